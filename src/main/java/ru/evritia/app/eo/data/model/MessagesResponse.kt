/*
 * Holds a success flag and a message list, and Moshi generates its JSON adapter.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessagesResponse(
    val success: Boolean,
    val messages: List<Message>
)
