/*
 * Moshi response model whose defaults cover missing JSON keys: false, 0, "".
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttachmentResponse (
    val success: Boolean = false,
    val id: Long = 0,
    val attachment: String = ""
)
