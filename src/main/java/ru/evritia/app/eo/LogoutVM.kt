/*
 * Exposes two data-removal operations to the UI: clearing the local database and requesting
 * deletion of personal data. Each one launches a coroutine that collects a repository flow and
 * re-emits every value into a flow the screen observes.
 */
package ru.evritia.app.eo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.evritia.app.eo.data.repositories.LogoutRepository
import ru.evritia.app.eo.features.auth.AuthPref
import ru.evritia.app.eo.features.pp.open.OperationState

class LogoutVM(
    private val repository: LogoutRepository,
    private val scope: CoroutineScope
) : ViewModel() {

    /**
     * The last result is replayed, so one emitted while the screen is stopped reaches it on return.
     */
    private val _state =
        MutableSharedFlow<OperationState>(replay = 1)
    val state: SharedFlow<OperationState> = _state.asSharedFlow()

    /**
     * Runs in the injected scope rather than viewModelScope, so it lasts as long as that scope
     * does, not this ViewModel; each call starts a separate collection.
     */
    fun clearDB(): Job = scope.launch {
        repository.clearDB().collectLatest { _state.emit(it) }
    }

    /**
     * Статус запроса на удаление данных пользователя
     */
    fun requestForDeletePersonalData(): Job = viewModelScope.launch {
        repository.requestForDeletePersonalData().collect {
            _requestDeletePersonalDataDone.emit(it)
        }
    }


    /**
     * Seeded once, at construction, with the saved AuthPref value wrapped in Success; as a
     * StateFlow it skips a value equal to the current one.
     */
    private val _requestDeletePersonalDataDone =
        MutableStateFlow<DeletePersonalDataState>(
            DeletePersonalDataState.Success(
                AuthPref.requestDeletePersonalDataDone
            )
        )

    val requestDeletePersonalDataDone: StateFlow<DeletePersonalDataState> = _requestDeletePersonalDataDone
        .asStateFlow()

}
