/*
 * Joins the polling-place aggregators, the current polling-place id and the question list into one
 * nullable Wrapper state with answer counts. The UI also gets one-shot operation states and a flag
 * that asks for re-authorization. Creating the view model starts refreshStatus, which fetches the
 * status and saves it. Status, upload and ready calls report Progress, Success or Error through
 * operationState. An unauthorized status reply or a missing current polling place sets needAuth
 * instead.
 */
package ru.evritia.app.eo.features.pp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.evritia.app.eo.common.currentPollingPlaceId
import ru.evritia.app.eo.data.db.QuestionEntity
import ru.evritia.app.eo.data.remote.Failure
import ru.evritia.app.eo.data.repositories.ExaminationRepository
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.pp.open.OperationState
import timber.log.Timber

class MainVM(
    private val repository: MainRepository,
    private val examinationRepository: ExaminationRepository
) : ViewModel() {

    var _progress = MutableSharedFlow<Boolean>()
    val progress: SharedFlow<Boolean> = _progress.asSharedFlow()

    /**
     * The one-slot buffer lets the non-suspending tryEmit in refreshStatus hand Progress to a slow
     * collector; with no replay, states emitted while nobody collects are lost.
     */
    private val _operationState = MutableSharedFlow<OperationState>(extraBufferCapacity = 1)
    val operationState: SharedFlow<OperationState> = _operationState.asSharedFlow()

    /**
     * A StateFlow keeps only the latest value, so repeated true emissions reach collectors once
     * until the value changes.
     */
    private val _needAuth = MutableStateFlow(false)
    val needAuth: StateFlow<Boolean> = _needAuth.asStateFlow()

    val state: StateFlow<Wrapper?> = run {
        combine(
            repository.getPollingPlaceAggregatorsFlow(),
            currentPollingPlaceId,
            examinationRepository.getQuestions()
        ) { aggregators, _, questions ->
            try {
                // The combined id value is ignored; its emission only triggers recomputation, and
                // the match reads PollingPlacePref. If nothing matches, first throws and the catch
                // below handles it.
                val current = aggregators.first { it.pollingPlace.id == PollingPlacePref.currentPollingPlaceId }
                Wrapper(
                    state = current,
                    correct = questions.correctQuestions(),
                    wrong = questions.wrongQuestions(),
                    left = questions.leftQuestions()
                )
            } catch (e: Exception) {
                // The current polling place is not available: ask for authorization again
                _needAuth.emit(true)
                // A null state here means no current polling place, paired with needAuth being
                // true.
                null
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    }

    init {
        refreshStatus()
    }

    private fun List<QuestionEntity>.leftQuestions(): Int {
        // Example: 5 questions, 3 with a correct index, 2 of those answered matching: left 2,
        // correct 2, wrong 1.
        return this.size - this.count { it.correct_answer_index != null }
    }

    private fun List<QuestionEntity>.correctQuestions(): Int {
        return this.count { it.correct_answer_index != null && it.answer_index == it.correct_answer_index }
    }

    private fun List<QuestionEntity>.wrongQuestions(): Int {
        // A question with a correct index but no answer_index counts as wrong here.
        return this.count { it.correct_answer_index != null && it.answer_index != it.correct_answer_index }
    }

    fun refreshStatus(): Job = viewModelScope.launch {
        _operationState.tryEmit(OperationState.Progress)
        when (val status = repository.getStatus()) {
            is Either.Right -> {
                when (val saveResult = repository.saveStatus(status.value)) {
                    is Either.Right -> {
                        _operationState.emit(OperationState.Success)
                    }
                    is Either.Left -> {
                        _operationState.emit(OperationState.Error(saveResult.value))
                    }
                }
            }
            is Either.Left -> {
                val failure = status.value
                Timber.d("getting status error")
                // On unauthorized, no Error is emitted, so the last operation state seen stays
                // Progress.
                if (failure is Failure.HttpErrorUnauthorized) {
                    _needAuth.emit(true)
                } else {
                    _operationState.emit(OperationState.Error(failure))
                }
            }
        }
    }

    fun sendProfilePicture(picturePath: String): Job = viewModelScope.launch {
        // Forwards every state of the upload flow; the job ends when that flow completes.
        repository.uploadProfilePicture(picturePath).collect {
            _operationState.emit(it)
        }
    }

    fun sendProtocolPicture(picturePath: String): Job = viewModelScope.launch {
        repository.uploadProtocolPicture(picturePath).collect {
            _operationState.emit(it)
        }
    }

    /**
     * The callback runs only on success; a failure is logged and shown as an error state.
     */
    fun ready(function: () -> Unit): Job = viewModelScope.launch {
        when (val result = repository.readyRequest()) {
            is Either.Right -> {
                function()
            }
            is Either.Left -> {
                Timber.d("ERROR READY")
                _operationState.emit(OperationState.Error(result.value))
            }
        }
    }
}
