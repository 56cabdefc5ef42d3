package ru.evritia.app.eo.data.db

/**
 * name and short_name are mutable yet feed equals/hashCode, so changing them breaks hash lookups.
 */
data class OrganizationEntity(
    val id: Long,
    var name: String,
    var short_name: String
)
