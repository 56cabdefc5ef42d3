/*
 * Reply to a sent message; every property has a default, so any can be omitted.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageResponse(
    val success: Boolean = false,
    val id: Long = 0,
    val time: String = "",
    val tag: String = "",
    val content: String = ""
)
