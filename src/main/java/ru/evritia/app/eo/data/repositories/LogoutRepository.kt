/*
 * Wipes local app state on logout and asks the server to delete the user's personal data, exposing
 * each as a cold Flow of progress, success and error states. Both flows emit Progress first.
 * clearDB turns any exception into a database error, while the deletion request maps the network
 * result and records a successful request in AuthPref.
 */
package ru.evritia.app.eo.data.repositories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

import ru.evritia.app.eo.DeletePersonalDataState
import ru.evritia.app.eo.data.db.AppDatabase
import ru.evritia.app.eo.data.remote.Failure
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.data.remote.SafeCallResult
import ru.evritia.app.eo.data.remote.safeCall
import ru.evritia.app.eo.features.auth.AuthPref
import ru.evritia.app.eo.features.geo.GeoPref
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState

class LogoutRepository(
    private val db: AppDatabase,
    private val remoteApi: RemoteApi,
    private val networkHandler: NetworkHandler
) {
    /**
     * Steps run in order, so an exception while clearing tables or any preference store skips the
     * remaining clears and Success, and collectors receive Error(DBError) instead.
     */
    suspend fun clearDB(): Flow<OperationState> = flow<OperationState> {
        db.clearAllTables()
        AuthPref.clear()
        PollingPlacePref.clear()
        GeoPref.clear()
        emit(OperationState.Success)
    }
        .onStart { emit(OperationState.Progress) }
        .catch { emit(OperationState.Error(Failure.DBError())) }

    /**
     * The request, the preference write and the Progress emission all run on Dispatchers.IO
     * because flowOn applies to everything upstream of it.
     */
    suspend fun requestForDeletePersonalData(): Flow<DeletePersonalDataState> = flow {
        val result = safeCall(networkHandler) {
            delay(1000)
            remoteApi.requestForDeletePersonalData()
        }
        when (result) {
            is SafeCallResult.NotSuccess -> {
                emit(DeletePersonalDataState.Error(result.error))
            }

            is SafeCallResult.Success -> {
                emit(DeletePersonalDataState.Success(result.data.success))
                // The flag is set on any Success result, even when the server's success field is
                // false.
                AuthPref.requestDeletePersonalDataDone = true
            }
        }
    }
        .onStart { emit(DeletePersonalDataState.Progress) }
        .flowOn(Dispatchers.IO)
}
