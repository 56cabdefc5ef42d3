/*
 * Backs the bulletin results screen with two independent operations. persist writes a bulletin's
 * edited candidates, parties and protocol items back into its stored election on the IO dispatcher
 * of the injected scope. Because that scope is not viewModelScope, the write is not cancelled
 * along with it. sendResult forwards each OperationState from the repository's send flow into
 * state.
 */
package ru.evritia.app.eo.features.pp.results

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.evritia.app.eo.data.model.Bulletin
import ru.evritia.app.eo.data.model.BulletinResultRequest
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.pp.open.OperationState

class BulletinResultsVM(private val repository: MainRepository, private val scope: CoroutineScope) :
    ViewModel() {
    /**
     * The last state is replayed, so one emitted while the screen is stopped reaches it on return.
     */
    private val _state = MutableSharedFlow<OperationState>(replay = 1)
    val state: SharedFlow<OperationState> = _state.asSharedFlow()

    fun persist(bulletin: Bulletin?): Job =
        scope.launch(Dispatchers.IO) {
            // A null bulletin ends the job without touching the repository.
            if (bulletin == null) return@launch
            val election = repository.getElection(bulletin.election_id)
            // The whole election is read and then written back as a copy in which only the
            // bulletin with a matching id changes. All of that bulletin's other fields keep their
            // stored values, and if no id matches, the election is written back unchanged.
            repository.updateElection(
                election.copy(
                    bulletins = election.bulletins.map {
                        if (it.id == bulletin.id) it.copy(
                            candidates = bulletin.candidates,
                            parties = bulletin.parties,
                            protocol_items = bulletin.protocol_items
                        ) else it
                    }
                )
            )
        }

    fun sendResult(request: BulletinResultRequest): Job =
        viewModelScope.launch {
            // Each emission replaces the single replayed value, so a late subscriber sees only the
            // newest state.
            repository.sendResults(request).collect { _state.emit(it) }
        }
}
