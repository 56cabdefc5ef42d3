package ru.evritia.app.eo.data.db

/**
 * Because the defaulted attachment comes before pp_id, callers relying on the default must pass
 * pp_id by name.
 */
data class MessageEntity(
    val id: Long,
    val tag: String,
    val content: String,
    val time: String,
    val attachment: String = "",
    val pp_id: Long
)
