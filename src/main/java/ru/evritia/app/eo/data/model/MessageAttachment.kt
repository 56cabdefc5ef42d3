/*
 * Holds one attachment of a Message, made of an id and its attachment string.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageAttachment(
    val id: Long,
    val attachment: String
) {
}
