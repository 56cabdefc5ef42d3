/*
 * Exposes the member list as a StateFlow that starts empty and collects the repository only while
 * subscribed, and forwards each OperationState of a load or presence update into one replayed
 * state flow. A load starts on creation; presence toggles build on the current members value.
 */
package ru.evritia.app.eo.features.observers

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
import ru.evritia.app.eo.data.db.MemberEntity
import ru.evritia.app.eo.data.repositories.CommissionMembersRepository
import ru.evritia.app.eo.features.pp.open.OperationState

class CommissionMembersVM(private val repository: CommissionMembersRepository) : ViewModel() {
    /**
     * The last state is replayed, so the states of the load started in init reach the screen that
     * collects later.
     */
    private val _state = MutableSharedFlow<OperationState>(replay = 1)
    val state: SharedFlow<OperationState> = _state.asSharedFlow()
    /**
     * Before any subscriber starts collection, value is the empty list, so a toggle then maps over
     * no members.
     */
    val members: StateFlow<List<MemberEntity>> = repository.getCommissionMembersFlow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())

    init {
        getCommissionMembers()
    }

    /**
     * Each call starts another collector; earlier ones keep running and emit into the same state
     * flow.
     */
    fun getCommissionMembers(): Job = viewModelScope.launch {
        repository.getCommissionMembers().collectLatest {
            _state.emit(it)
        }
    }

    fun sendMembersPresence(member: MemberEntity): Job = viewModelScope.launch {
        // send the whole list with the given member's presence toggled
        repository.sendMembersPresence(members.value.map {
            // Matching is by id: toggling member 3 flips only the entry with id 3.
            if (member.id == it.id)
                it.copy(is_present = !it.is_present)
            else it
        }).collectLatest {
            _state.emit(it)
        }
    }
}
