/*
 * Exposes one polling place from the repository and passes the states of a turnout submission to
 * the screen. currentPollingPlace backs the maxTurnout and lastTurnout getters, and turnout()
 * pipes repository states into the replayed state stream.
 */
package ru.evritia.app.eo.features.pp.turnout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.evritia.app.eo.data.db.PollingPlaceEntity
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.pp.open.OperationState

class TurnoutVM(
    private val repository: MainRepository,
    private val currentPollingPlaceId: Long
) : ViewModel() {

    /**
     * The last state is replayed, so one emitted while the screen is stopped reaches it on return.
     */
    private val _state: MutableSharedFlow<OperationState> = MutableSharedFlow(replay = 1)
    val state: SharedFlow<OperationState> = _state.asSharedFlow()

    /**
     * The value is null until the repository emits. The upstream stays active for 5 seconds after
     * the last collector leaves, so a quick stop such as a rotation does not restart it.
     */
    val currentPollingPlace: StateFlow<PollingPlaceEntity?> = repository
        .getPollingPlaceFlow(currentPollingPlaceId)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            null
        )

    /**
     * Reads only the current snapshot and gives 0 while nothing is loaded or the value is null.
     */
    val maxTurnout: Long get() = currentPollingPlace.value?.max_turnout ?: 0

    val lastTurnout: Int get() = currentPollingPlace.value?.status?.turnout ?: 0

    fun turnout(count: Int, remoteCount: Int?): Job = viewModelScope.launch {
        repository.turnout(count, remoteCount).collectLatest {
            _state.emit(it)
        }
    }
}
