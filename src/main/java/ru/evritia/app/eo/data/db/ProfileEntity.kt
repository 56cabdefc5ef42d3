package ru.evritia.app.eo.data.db

/**
 * Only picture may be null; every other field must be present.
 */
data class ProfileEntity(
    val id: Int,
    val last_name: String,
    val first_name: String,
    val patronymic: String,
    val status: String,
    val picture: String?,
    val pp_id: Long
)
