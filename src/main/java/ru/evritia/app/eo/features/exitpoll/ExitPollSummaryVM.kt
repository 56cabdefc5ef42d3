/*
 * Backs the exit-poll summary screen. On creation it loads the stored status, then builds an
 * editable list of lines for each bulletin of the election, filling in vote counts it finds.
 * `sendExitPollSummary` turns the possibly edited lines back into one request item per bulletin
 * and sends it. Load failures and sending progress reach the screen through the shared `state`
 * flow.
 */
package ru.evritia.app.eo.features.exitpoll

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import okhttp3.internal.toLongOrDefault
import ru.evritia.app.eo.data.db.ElectionEntity
import ru.evritia.app.eo.data.model.BulletinLine
import ru.evritia.app.eo.data.model.ExitPollSummaryRequest
import ru.evritia.app.eo.data.model.ExitPollSummaryRequestItem
import ru.evritia.app.eo.data.model.IdVotes
import ru.evritia.app.eo.data.model.LineType
import ru.evritia.app.eo.data.remote.Failure
import ru.evritia.app.eo.data.repositories.ExitPollRepository
import ru.evritia.app.eo.features.pp.open.OperationState

class ExitPollSummaryVM(private val repository: ExitPollRepository, private val election: ElectionEntity):ViewModel() {
    // The last state is replayed: the load error from init comes before the screen collects.
    private val _state = MutableSharedFlow<OperationState>(replay = 1)
    val state = _state.asSharedFlow()

    /**
     * Collects the lines while they are built in init; the finished list is then published through
     * `_lines`.
     */
    private val section = mutableListOf<BulletinLine>()

    private var _lines = MutableStateFlow<List<BulletinLine>>(listOf())
    val lines = _lines.asStateFlow()

    init {
        viewModelScope.launch {
            val current = repository.getCurrentStatus()
            when (current){
                is Either.Left -> {
                    _state.tryEmit(OperationState.Error(current.value))
                }
                is Either.Right -> {
                    val data = current.value

                    // Each bulletin adds its lines in this order: header, candidates, parties,
                    // then one refusals line. For example, 2 candidates and 1 party give 5 lines.
                    election.bulletins.forEach { bulletin-> 
                        val bulletinData = data?.firstOrNull { bulletin.id == it.bulletin }
                        val parties = bulletinData?.parties ?: emptyList()
                        val candidates = bulletinData?.candidates ?: emptyList()
                        val refusals = bulletinData?.refusals ?: 0

                        section.add(BulletinLine(bulletin.id, type = LineType.HEADER, name = bulletin.name))
                        section.addAll(bulletin.candidates.map { candidate ->
                            val candidateData = candidates.firstOrNull { it.id == candidate.id }
                            // With no stored votes for this entry the field is left empty.
                            // When sending, toLongOrDefault(0) turns that into 0.
                            BulletinLine(bulletin.id, candidate.id, LineType.CANDIDATE, candidate.n.toString(), candidate.fullName, candidateData?.votes?.toString().orEmpty())
                        })
                        section.addAll(bulletin.parties.map { party ->
                            val partyData = parties.firstOrNull { it.id == party.id }
                            BulletinLine(bulletin.id, party.id, LineType.PARTY, party.n.toString(), party.partyName, partyData?.votes?.toString().orEmpty())
                        })
                        // The refusals line always starts with numeric text, since `refusals`
                        // defaults to 0 rather than to an empty field.
                        section.add(BulletinLine(bulletin.id, type = LineType.REFUSALS, name = "Отказались отвечать", value = refusals.toString()))
                    }
                    _lines.value = section
                }
            }

        }
    }

    fun sendExitPollSummary() = viewModelScope.launch {
        try {
            // Headers carry no votes, so they are dropped before grouping. Each remaining line is
            // grouped under its `bulletinId`, giving one request item per bulletin.
            val request = _lines.value.filter { it.type != LineType.HEADER }.groupBy {
                it.bulletinId
            }.map {
                // Lines are split by type. For example, a candidate line whose value is "12"
                // becomes IdVotes(id, 12), and a party line whose value is "" becomes IdVotes(id,
                // 0).
                val parties = it.value.filter { item -> item.type == LineType.PARTY }.map{ item ->
                    IdVotes(item.id, item.value.toLongOrDefault(0))
                }
                val candidates = it.value.filter { item -> item.type == LineType.CANDIDATE }.map{ item ->
                    IdVotes(item.id, item.value.toLongOrDefault(0))
                }
                // Empty refusal fields count as zero; non-numeric input fails the whole request
                val refusals = it.value.filter { item -> item.type == LineType.REFUSALS }.map{ item ->
                    if (item.value.isEmpty()) 0L else item.value.toLong()
                }.sum()
                ExitPollSummaryRequestItem(it.key, parties, candidates, refusals)
            }

            // Every state emitted by the send flow is passed on to the screen; `collectLatest`
            // cancels handling of a state when a newer one arrives.
            repository.sendExitPollSummary(ExitPollSummaryRequest(request)).collectLatest {
                _state.emit(it)
            }
        } catch (ex: Exception){
            _state.emit(OperationState.Error(Failure.GenericError()))
        }
    }
}
