/*
 * Merges the repository's polling place list with the current polling place id into one state for
 * the list screen.
 */
package ru.evritia.app.eo.features.pp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import ru.evritia.app.eo.common.currentPollingPlaceId
import ru.evritia.app.eo.data.repositories.MainRepository

class PollingPlaceListVM(private val repository: MainRepository) : ViewModel() {

    /**
     * The state stays null until both sources have emitted, and upstream collection stops once no
     * collectors remain.
     */
    val state: StateFlow<PollingPlacesWithCurrentId?> = combine(
        repository.getPollingPlacesFlow(),
        currentPollingPlaceId) { list, currentId ->

        PollingPlacesWithCurrentId(list, currentId)

    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        null)
}
