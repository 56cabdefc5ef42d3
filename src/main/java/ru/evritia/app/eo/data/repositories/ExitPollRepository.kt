/*
 * Sends exit poll survey and summary results to the remote API and keeps the returned status on
 * the current polling place in the local database. Each send method returns a cold flow that first
 * emits Progress and then exactly one Success or Error. A successful upload is only reported as
 * Success after the status from the response has been saved. Database exceptions are caught and
 * turned into Failure.DBError values instead of being thrown.
 */
package ru.evritia.app.eo.data.repositories

import arrow.core.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import ru.evritia.app.eo.data.db.AppDao
import ru.evritia.app.eo.data.model.ExitPollResult
import ru.evritia.app.eo.data.model.ExitPollSummaryRequest
import ru.evritia.app.eo.data.model.ExitPollSurveyRequest
import ru.evritia.app.eo.data.model.StatusResponse
import ru.evritia.app.eo.data.remote.Failure
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.data.remote.SafeCallResult
import ru.evritia.app.eo.data.remote.safeCall
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState

class ExitPollRepository(
    private val remoteApi: RemoteApi,
    private val networkHandler: NetworkHandler,
    private val local: AppDao
) {
    /**
     * Returns Right(null) when the stored place has no status, and turns any DAO exception into
     * Left(DBError), so callers never see it thrown.
     */
    suspend fun getCurrentStatus(): Either<Failure.DBError, List<ExitPollResult>?> {
        return try {
            Either.Right(local.getCurrentPollingPlace().status?.exitpoll)
        } catch (e: Exception) {
            Either.Left(Failure.DBError())
        }
    }

    /**
     * Called only after a successful network response, so the stored status always matches what
     * the server last returned.
     */
    private suspend fun saveStatus(statusResponse: StatusResponse): Either<Failure.DBError, Unit> =
        try {
            local.run {
                // The place is looked up by the id held in PollingPlacePref and copied with only
                // its status replaced, so its other fields are written back as read.
                val pollingPlace = getCurrentPollingPlace(PollingPlacePref.currentPollingPlaceId)
                updatePollingPlace(pollingPlace.copy(status = statusResponse))
            }
            Either.Right(Unit)
        } catch (e: Exception) {
            Either.Left(Failure.DBError())
        }


    /**
     * Nothing is sent until the flow is collected, and each new collection sends the request
     * again.
     */
    fun sendExitPollSurveyResult(exitPollSurveyRequest: ExitPollSurveyRequest): Flow<OperationState> {
        // onStart sits before flowOn, so the Progress emission, the network call and the database
        // write all run on the IO dispatcher.
        return flow {
            safeCall(networkHandler) {
                remoteApi.sendExitPollSurveyResult(exitPollSurveyRequest = exitPollSurveyRequest)
            }.apply {
                // A successful call still ends in Error if saving the status fails, with the
                // DBError carried as the cause.
                when (this) {
                    is SafeCallResult.Success -> {
                        val result = saveStatus(this.data)
                        when (result) {
                            is Either.Right -> emit(OperationState.Success)
                            is Either.Left -> emit(OperationState.Error(result.value))
                        }
                    }
                    is SafeCallResult.NotSuccess -> {
                        // The network or server failure from safeCall is passed through, and
                        // nothing is saved locally.
                        emit(OperationState.Error(this.error))
                    }
                }
            }
        }.onStart { emit(OperationState.Progress) }.flowOn(Dispatchers.IO)
    }

    /**
     * Follows the same Progress, upload, save and result order as the survey upload, but against
     * the summary endpoint.
     */
    fun sendExitPollSummary(request: ExitPollSummaryRequest): Flow<OperationState> {
        return flow {
            safeCall(networkHandler) {
                remoteApi.sendExitPollSummaryResult(request = request)
            }.apply {
                when (this) {
                    is SafeCallResult.Success -> {
                        val result = saveStatus(this.data)
                        when (result) {
                            is Either.Right -> emit(OperationState.Success)
                            is Either.Left -> emit(OperationState.Error(result.value))
                        }
                    }
                    is SafeCallResult.NotSuccess -> {
                        emit(OperationState.Error(this.error))
                    }
                }
            }
        }.onStart { emit(OperationState.Progress) }.flowOn(Dispatchers.IO)
    }
}
