/*
 * Room row for messages_table, keyed by id. The time property is stored in a column named date,
 * and pp_id ties the message to a polling place.
 */
package ru.evritia.app.eo.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "messages_table", primaryKeys = ["id"])
data class MessageEntity(
    val id: Long,
    val tag: String,
    val content: String,
    @ColumnInfo(name = "date")
    val time: String,
    val attachment: String = "",
    val pp_id: Long,
    val is_read: Boolean = false
)
