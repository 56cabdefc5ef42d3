/*
 * Room row pairing a protocol copy id with a pp_id value.
 */
package ru.evritia.app.eo.data.db

import androidx.room.Entity

@Entity(tableName = "protocol_copy_table", primaryKeys = ["id"])
data class ProtocolCopyEntity(
    val id: Long,
    val pp_id: Long
)
