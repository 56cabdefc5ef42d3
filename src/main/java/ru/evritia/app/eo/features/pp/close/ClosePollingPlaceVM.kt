package ru.evritia.app.eo.features.pp.close

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.pp.open.OperationState

class ClosePollingPlaceVM(
    private val repository: MainRepository
): ViewModel() {
    /**
     * No replay and no buffer: states emitted while nothing collects are dropped, and emit
     * suspends until every current collector has taken the value.
     */
    private val _state = MutableSharedFlow<OperationState>()
    val state: SharedFlow<OperationState> = _state.asSharedFlow()

    /**
     * The returned Job lets the caller cancel the close. viewModelScope cancels it when the
     * ViewModel is cleared.
     */
    fun closePollingPlace(note: String): Job = viewModelScope.launch {
        // Forward every state reported by the repository to observers
        repository.closePollingPlace(note).collect {
            _state.emit(it)
        }
    }
}
