/*
 * Keeps an exam screen's state: questions come from the repository and are cached while observed,
 * taps toggle a question's chosen answer and save it on the IO dispatcher, and send posts the
 * chosen answers and passes each returned operation state to observers.
 */
package ru.evritia.app.eo.features.examination

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.evritia.app.eo.data.db.QuestionEntity
import ru.evritia.app.eo.data.model.AnswerResult
import ru.evritia.app.eo.data.model.ExaminationResultRequest
import ru.evritia.app.eo.data.repositories.ExaminationRepository
import ru.evritia.app.eo.features.pp.open.OperationState

class ExaminationVM(private val repository: ExaminationRepository) : ViewModel() {

    /**
     * Starts as null until the repository first emits; send does nothing while it is null.
     */
    val questions = repository.getQuestions().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        null
    )

    // The last state is replayed, so one emitted while the screen is stopped reaches it on return.
    private val _state = MutableSharedFlow<OperationState>(replay = 1)
    val state = _state.asSharedFlow()

    fun update(q: QuestionEntity, i: Int) = viewModelScope.launch(Dispatchers.IO) {
        // Tapping the chosen answer again clears it, and any other index replaces it: with
        // answer_index 2, tapping 2 gives null and tapping 1 gives 1.
        val updated = q.copy(
            answer_index = if (q.answer_index == null || i != q.answer_index) {
                i
            } else null
        )
        repository.updateQuestion(updated)
    }

    fun send() = viewModelScope.launch {
        // Only answered questions whose correct answer is still unknown are sent, so the !! on
        // answer_index below follows from this filter.
        questions.value
            ?.filter { it.answer_index != null && it.correct_answer_index == null }
            ?.map { AnswerResult(it.id, it.answer_index!!) }
            ?.let { answers -> ExaminationResultRequest(answers) }
            ?.let { repository.sendExaminationResult(it) }
            ?.collectLatest { _state.emit(it) }
    }
}
