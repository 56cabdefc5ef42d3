package ru.evritia.app.eo.common

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.getAndUpdate
import ru.evritia.app.eo.data.db.PollingPlaceEntity
import ru.evritia.app.eo.features.pp.PollingPlacePref

/**
 * Shares the selected polling place id as a StateFlow seeded from PollingPlacePref. One setter
 * also saves the place to the preferences, while the other only updates the flow.
 */
private var _currentPollingPlaceId: MutableStateFlow<Long> =
        MutableStateFlow(PollingPlacePref.currentPollingPlaceId)

val currentPollingPlaceId: StateFlow<Long> = _currentPollingPlaceId

fun setCurrentPollingPlace(pp: PollingPlaceEntity) {
    // MutableStateFlow.tryEmit never fails, so the preferences are written on every call.
    if (_currentPollingPlaceId.tryEmit(pp.id)) {
        PollingPlacePref.currentPollingPlaceId = pp.id
        PollingPlacePref.openingTime = pp.opening_time
        PollingPlacePref.closingTime = pp.closing_time
        PollingPlacePref.ppNumber = pp.n
    }
}

fun setCurrentPollingPlaceId(ppId: Long) {
    _currentPollingPlaceId.getAndUpdate { ppId }
}
