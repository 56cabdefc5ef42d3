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
     * The last state is replayed, so one emitted while the screen is stopped reaches it on return.
     */
    private val _state = MutableSharedFlow<OperationState>(replay = 1)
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
