/*
 * Room row for organization_table, keyed by id, with mutable names.
 */
package ru.evritia.app.eo.data.db

import androidx.room.Entity

@Entity(tableName = "organization_table", primaryKeys = ["id"])
data class OrganizationEntity(
    val id: Long,
    var name: String,
    var short_name: String
)
