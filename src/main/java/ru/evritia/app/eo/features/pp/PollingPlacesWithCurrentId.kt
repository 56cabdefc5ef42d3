/*
 * Bundles polling-place entities with one Long id; equality compares both fields.
 */
package ru.evritia.app.eo.features.pp

import ru.evritia.app.eo.data.db.PollingPlaceEntity

data class PollingPlacesWithCurrentId(
    val list: List<PollingPlaceEntity>,
    val currentId: Long
)
