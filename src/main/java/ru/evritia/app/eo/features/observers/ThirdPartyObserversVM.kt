/*
 * Loads third-party observer records from the repository and groups them by type into one flat
 * list, each group led by a header line, then sends the edited figures back. The list is loaded
 * once at construction into lines. thirdPartyObservers builds the same shape from the repository's
 * flow. updateThirdPartyObservers sends whatever lines holds when it is called and publishes each
 * result to state.
 */
package ru.evritia.app.eo.features.observers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import okhttp3.internal.toLongOrDefault
import ru.evritia.app.eo.data.db.ThirdPartyObserverType
import ru.evritia.app.eo.data.model.ObserverLine
import ru.evritia.app.eo.data.model.ThirdPartyObserversInfo
import ru.evritia.app.eo.data.model.ThirdPartyObserversResult
import ru.evritia.app.eo.data.repositories.ThirdPartyObserversRepository
import ru.evritia.app.eo.features.pp.open.OperationState

class ThirdPartyObserversVM(
    private val repository: ThirdPartyObserversRepository,
) : ViewModel() {
    /**
     * The last state is replayed, so one emitted while the screen is stopped reaches it on return.
     */
    private val _state = MutableSharedFlow<OperationState>(replay = 1)
    val state = _state.asSharedFlow()

    /**
     * Starts empty and is filled by the private loader, so an update sent before loading finishes
     * would carry an empty data list.
     */
    private var _lines = MutableStateFlow<List<ObserverLine>>(listOf())
    val lines = _lines.asStateFlow()

    init {
        // Runs in viewModelScope, so loading is cancelled if the ViewModel is cleared first.
        thirdPartyObservers()
    }

    /**
     * Built on first subscription and stopped when the last subscriber leaves; it holds an empty
     * list until the flow emits.
     */
    val thirdPartyObservers = repository.getThirdPartyObserversFlow().map {
        // groupBy keeps the order in which keys first appear: Party A, Candidate B, Party C
        // becomes party header, A, C, candidate header, B. Any type other than Candidate or Party
        // gets the third label.
        it.groupBy { it.type }.map {
            listOf(
                ObserverLine(
                    name = when (it.key) {
                        ThirdPartyObserverType.Candidate -> "От кандидата"
                        ThirdPartyObserverType.Party -> "От партии"
                        else -> "Общественные организации"
                    },
                    type = ThirdPartyObserverType.Header,
                ),
            ) + it.value.map {
                ObserverLine(
                    value = it.quantity.toString(),
                    type = it.type,
                    name = it.name,
                    id = it.id
                )
            }
        }.flatten()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())

    private fun thirdPartyObservers() = viewModelScope.launch {
        // Does the same grouping as thirdPartyObservers, but from a single repository read rather
        // than a flow.
        _lines.value = repository.getThirdPartyObservers().groupBy {
            it.type
        }.map { group ->
            listOf(
                ObserverLine(
                    name = when (group.key) {
                        ThirdPartyObserverType.Candidate -> "От кандидата"
                        ThirdPartyObserverType.Party -> "От партии"
                        else -> "Общественные организации"
                    },
                    type = ThirdPartyObserverType.Header,
                )
            ) + group.value.map {
                ObserverLine(
                    name = it.name,
                    id = it.id,
                    type = it.type,
                    value = it.quantity.toString(),
                )
            }
        }.flatten()
    }

    fun updateThirdPartyObservers() = viewModelScope.launch {
        repository.updateThirdPartyObservers(
            ThirdPartyObserversResult(
                data = _lines.value.filter { it.type != ThirdPartyObserverType.Header }.map {
                    // Each quantity is parsed from the line's text value, and a non-number such as
                    // "12a" is sent as 0.
                    when (it.type) {
                        // For a candidate, the id goes in the second positional constructor
                        // argument.
                        ThirdPartyObserverType.Candidate -> ThirdPartyObserversInfo(
                            null,
                            it.id,
                            null,
                            it.value.toLongOrDefault(0)
                        )
                        // Party and other lines set the id by name, so each id goes in the field
                        // that matches its type.
                        ThirdPartyObserverType.Party -> ThirdPartyObserversInfo(
                            authorised_by_party = it.id,
                            quantity = it.value.toLongOrDefault(0)
                        )
                        else -> ThirdPartyObserversInfo(
                            authorised_by_public_organization = it.id,
                            quantity = it.value.toLongOrDefault(0)
                        )
                    }
                }
            )
        ).collectLatest {
            // Each state the repository's flow yields is emitted to _state.
            _state.emit(it)
        }
    }
}
