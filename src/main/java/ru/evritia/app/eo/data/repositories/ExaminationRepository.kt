/*
 * Examination questions are stored locally and exposed as a Flow. Results are sent to the server,
 * and the server's correct answers are written back into the same table. sendExaminationResult
 * emits Progress first, then exactly one Success or Error. The network step and the database step
 * both run on Dispatchers.IO.
 */
package ru.evritia.app.eo.data.repositories

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import ru.evritia.app.eo.data.db.AppDao
import ru.evritia.app.eo.data.db.QuestionEntity
import ru.evritia.app.eo.data.model.AnswerResult
import ru.evritia.app.eo.data.model.ExaminationResultRequest
import ru.evritia.app.eo.data.remote.Failure
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.data.remote.SafeCallResult
import ru.evritia.app.eo.data.remote.safeCall
import ru.evritia.app.eo.features.pp.open.OperationState

class ExaminationRepository(
    private val remoteApi: RemoteApi,
    private val networkHandler: NetworkHandler,
    private val local: AppDao
) {

    /**
     * The DAO's flow is returned as is, with no caching or mapping in this class.
     */
    fun getQuestions(): Flow<List<QuestionEntity>> {
        return local.getQuestionsFlow()
    }

    suspend fun updateQuestion(
        question: QuestionEntity
    ) {
        local.updateQuestion(question)
    }

    /**
     * Получаем список ответов и записываем их в БД
     */
    private fun updateResults(data: List<AnswerResult>): Either<Failure.DBError, Unit> {
        try {
            // Results with a null correct_answer_index are skipped. For example, with [q1: 2, q2:
            // null], only q1 is written. A DAO exception ends the loop and is returned as a
            // DBError without its message.
            data.forEach { result ->
                val correct = result.correct_answer_index ?: return@forEach
                local.updateQuestionById(
                    result.question_id,
                    result.answer_index,
                    correct
                )
            }
            return Unit.right()
        } catch (e: Exception) {
            return Failure.DBError().left()
        }
    }

    fun sendExaminationResult(request: ExaminationResultRequest): Flow<OperationState> =
        flow {
            // No-network cases, HTTP errors and exceptions from the call all arrive here as
            // NotSuccess, so this block does not rethrow them.
            when (val result = safeCall(networkHandler) { remoteApi.sendExaminationResult(request = request) }) {
                is SafeCallResult.Success -> {
                    // updateResults does blocking DAO writes; it runs here inside the flow body,
                    // which flowOn moves onto IO.
                    when (val updateResult = updateResults(result.data.data)) {
                        is Either.Right -> emit(OperationState.Success)
                        is Either.Left -> emit(OperationState.Error(updateResult.value))
                    }
                }
                is SafeCallResult.NotSuccess -> {
                    emit(OperationState.Error(result.error))
                }
            }
        }.onStart { emit(OperationState.Progress) }
            .flowOn(Dispatchers.IO)
}
