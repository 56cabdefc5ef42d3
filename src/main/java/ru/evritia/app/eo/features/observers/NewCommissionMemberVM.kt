/*
 * Sends a member creation request to the repository and relays each state the repository emits
 * into one replayed shared flow that the screen observes. Because the replay holds one item, a
 * late or returning collector gets the most recent state first.
 */
package ru.evritia.app.eo.features.observers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.evritia.app.eo.data.model.CommissionMemberRequest
import ru.evritia.app.eo.data.repositories.CommissionMembersRepository
import ru.evritia.app.eo.features.pp.open.OperationState

class NewCommissionMemberVM(
    private val repository: CommissionMembersRepository
) : ViewModel() {
    /**
     * The last state is replayed, so one emitted while the screen is stopped reaches it on return.
     */
    private val _state = MutableSharedFlow<OperationState>(replay = 1)
    val state: SharedFlow<OperationState> = _state.asSharedFlow()

    /**
     * The coroutine lives in viewModelScope, so it is cancelled when the view model is cleared.
     * Calls are not serialized, so two overlapping sends both emit into the same flow.
     */
    fun createMember(memberRequest: CommissionMemberRequest): Job =
        viewModelScope.launch {
            repository.createCommissionMember(memberRequest)
                .collectLatest { state ->
                    _state.emit(state)
                }
        }
}
