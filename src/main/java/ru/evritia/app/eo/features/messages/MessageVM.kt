/*
 * Relays message sending to the screen: sendMessage collects the repository's OperationState flow
 * in the view model's scope and re-emits each state into a replaying shared flow, while a
 * separately held Uri records the user's selection.
 */
package ru.evritia.app.eo.features.messages

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.evritia.app.eo.data.model.MessageRequest
import ru.evritia.app.eo.data.repositories.MessagesRepository
import ru.evritia.app.eo.features.pp.open.OperationState

class MessageVM(
    private val repository: MessagesRepository
) : ViewModel() {
    /**
     * Starts as null, and setting an equal Uri again does not notify collectors.
     */
    private val _uri = MutableStateFlow<Uri?>(null)
    val uri: StateFlow<Uri?> = _uri.asStateFlow()

    fun updateUri(it: Uri) {
        _uri.value = it
    }

    /**
     * The last state is replayed, so one emitted while the screen is stopped reaches it on return.
     */
    private val _state = MutableSharedFlow<OperationState>(replay = 1)
    val state: SharedFlow<OperationState> = _state.asSharedFlow()

    /**
     * Each call starts its own collection, so overlapping sends interleave their states in one
     * flow; the returned Job allows cancelling.
     */
    fun sendMessage(messageRequest: MessageRequest, file: File?): Job = viewModelScope.launch {
        repository.sendMessage(messageRequest, file).collectLatest {
            _state.emit(it)
        }
    }
}
