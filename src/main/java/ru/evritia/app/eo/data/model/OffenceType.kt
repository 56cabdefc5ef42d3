/*
 * An id and a display name, mapped to and from JSON by Moshi.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OffenceType(
    val id: Long,
    val name: String
)
