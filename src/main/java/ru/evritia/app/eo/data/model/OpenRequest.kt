package ru.evritia.app.eo.data.model

/**
 * Body of the open action; the coordinates are where the observer stands when opening.
 */
data class OpenRequest(
    val active: Boolean = true,
    val latitude: Double,
    val longitude: Double,
    val note: String? = ""
)
