/*
 * Builds a flat list of survey lines from the election's bulletins, keeps at most one chosen line
 * per bulletin, and sends the chosen ones. The screen reads lines and valid, calls update on each
 * tap and calls send to submit. update recomputes valid after every change, and send reports its
 * progress through state.
 */
package ru.evritia.app.eo.features.exitpoll

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.evritia.app.eo.data.db.ElectionEntity
import ru.evritia.app.eo.data.model.ExitPollSurveyLine
import ru.evritia.app.eo.data.model.ExitPollSurveyRequest
import ru.evritia.app.eo.data.model.LineType
import ru.evritia.app.eo.data.repositories.ExitPollRepository
import ru.evritia.app.eo.features.pp.open.OperationState

class ExitPollSurveyVM(private val repository: ExitPollRepository, private val election: ElectionEntity) : ViewModel() {

    /**
     * The last state is replayed, so one emitted while the screen is stopped reaches it on return.
     */
    private val _state = MutableSharedFlow<OperationState>(replay = 1)
    val state: SharedFlow<OperationState> = _state.asSharedFlow()

    /**
     * Holds every line of all bulletins in display order; each update replaces it with a new list.
     */
    private val _lines = MutableStateFlow<List<ExitPollSurveyLine>>(listOf())
    val lines: StateFlow<List<ExitPollSurveyLine>> = _lines.asStateFlow()

    /**
     * Starts false and changes only through update.
     */
    private val _valid = MutableStateFlow(false)
    val valid: StateFlow<Boolean> = _valid.asStateFlow()

    /**
     * Filled only during init.
     */
    private val section = mutableListOf<ExitPollSurveyLine>()

    init {
        // Each bulletin adds its header, then candidates, then parties, then a refusal line, all
        // with its bulletinId. For example, 2 candidates and 1 party give 5 lines.
        election.bulletins.forEach { b ->
            section.add(
                ExitPollSurveyLine(
                    id = 0,
                    bulletinId = b.id,
                    type = LineType.HEADER,
                    name = b.exit_poll_survey_hint,
                    value = false
                )
            )

            section.addAll(b.candidates.map {
                ExitPollSurveyLine(
                    id = it.id,
                    bulletinId = b.id,
                    type = LineType.CANDIDATE,
                    name = it.fullName,
                    value = false
                )
            })

            section.addAll(b.parties.map {
                ExitPollSurveyLine(
                    id = it.id,
                    bulletinId = b.id,
                    type = LineType.PARTY,
                    name = it.partyName,
                    value = false
                )
            })

            section.add(
                ExitPollSurveyLine(
                    id = 0,
                    bulletinId = b.id,
                    type = LineType.REFUSALS,
                    name = "Отказались отвечать",
                    value = false
                )
            )
        }

        _lines.value = section
    }

    fun update(item: ExitPollSurveyLine) {
        _lines.value = _lines.value.map {
            when {
                // Data-class equality compares every field, value included, so item must match the
                // line as it is now. Tapping a chosen line clears it.
                it == item -> {
                    it.copy(value = !it.value)
                }
                // Clears the other lines of the same bulletin, e.g. choosing candidate B when A
                // was chosen sets A false and B true.
                it.bulletinId == item.bulletinId -> {
                    it.copy(value = false)
                }
                else -> it
            }
        }

        isValid()
    }

    // Valid when every bulletin has at least one selected line
    private fun isValid() {
        // Headers are left out, so each bulletin needs a chosen candidate, party or refusal line.
        // An empty list gives true.
        _valid.value = _lines.value
            .filter { it.type != LineType.HEADER }
            .groupBy { it.bulletinId }
            .map { group -> group.value.count { it.value } != 0 }
            .all { it }
    }

    /**
     * Only chosen non-header lines are sent. Each OperationState from the repository is emitted to
     * state, which replays the latest one.
     */
    fun send() = viewModelScope.launch {
        val items = _lines.value
            .filter { it.type != LineType.HEADER && it.value }
            .map { it.toRequestItem() }

        repository.sendExitPollSurveyResult(ExitPollSurveyRequest(items)).collectLatest { _state.emit(it) }
    }
}
