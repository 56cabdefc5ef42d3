/*
 * Room row for a profile keyed by id, with a nullable picture and a pp_id value.
 */
package ru.evritia.app.eo.data.db

import androidx.room.Entity

@Entity(tableName = "profile_table", primaryKeys = ["id"])
data class ProfileEntity(
    val id: Int,
    val last_name: String,
    val first_name: String,
    val patronymic: String,
    val status: String,
    val picture: String?,
    val pp_id: Long
)
