package ru.evritia.app.eo.features.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.evritia.app.eo.data.db.MessageEntity
import ru.evritia.app.eo.data.repositories.MessagesRepository
import ru.evritia.app.eo.features.pp.open.OperationState

class MessagesVM(
    private val repository: MessagesRepository
) : ViewModel() {

    /**
     * The last state is replayed, so the states of the load started in init reach the screen that
     * collects later.
     */
    private val _state: MutableSharedFlow<OperationState> = MutableSharedFlow(replay = 1)
    val state: SharedFlow<OperationState> = _state.asSharedFlow()

    /**
     * Empty until the repository emits; upstream collection stops once no one subscribes.
     */
    val messages: StateFlow<List<MessageEntity>> = repository.getMessagesFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())

    init {
        getMessages()
    }

    // Forwards the repository's loading states to state.
    fun getMessages(): Job = viewModelScope.launch {
        // Each call launches a separate collector; init starts the first.
        repository.getMessages().collect { _state.emit(it) }
    }
}
