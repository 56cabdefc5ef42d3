package ru.evritia.app.eo.data.model

/**
 * Built empty and filled in as the user picks a tag and types the text.
 */
data class MessageRequest(
    var tag: String = "",
    var content: String = ""
)
