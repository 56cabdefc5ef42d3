/*
 * Holds a message as parsed from JSON. When attachments is absent, it defaults to an empty list.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass
import ru.evritia.app.eo.data.db.MessageEntity

@JsonClass(generateAdapter = true)
data class Message(
    val id: Long,
    val time: String,
    val tag: String,
    val content: String,
    val attachments: List<MessageAttachment> = listOf()
) {
    /**
     * The entity stores only the first attachment's string, or an empty string when there are
     * none, and pp_id goes in as the last field.
     */
    fun toEntity(pp_id: Long) =
        MessageEntity(
            id,
            tag,
            content,
            time,
            if (attachments.isNotEmpty()) attachments[0].attachment else "",
            pp_id
        )
}
