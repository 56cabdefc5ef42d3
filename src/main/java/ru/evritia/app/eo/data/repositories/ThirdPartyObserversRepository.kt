/*
 * Keeps a local table of third-party observer quantities in step with the server. Reads go
 * straight to the DAO, either as an observable stream or as a one-off list. An update first sends
 * the request to the server, then fetches the full list back and writes each entry's quantity into
 * the local table. The whole update is reported as a cold flow of OperationState values on the IO
 * dispatcher, so nothing runs until the flow is collected.
 */
package ru.evritia.app.eo.data.repositories

import arrow.core.Either

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

import ru.evritia.app.eo.data.db.AppDao
import ru.evritia.app.eo.data.db.ThirdPartyObserverEntity
import ru.evritia.app.eo.data.db.ThirdPartyObserverType
import ru.evritia.app.eo.data.model.ThirdPartyObserversResult
import ru.evritia.app.eo.data.remote.Failure
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.data.remote.SafeCallResult
import ru.evritia.app.eo.data.remote.safeCall
import ru.evritia.app.eo.features.pp.open.OperationState

class ThirdPartyObserversRepository(
    private val remoteApi: RemoteApi,
    private val networkHandler: NetworkHandler,
    private val local: AppDao
) {
    fun getThirdPartyObserversFlow() =
        local.getThirdPartyObserversFlow()

    suspend fun getThirdPartyObservers(): List<ThirdPartyObserverEntity> =
        local.getThirdPartyObservers()

    /**
     * Returns Right only after every fetched entry has been handled. Any exception thrown inside
     * the try, including one from a DAO write, is reported as DBError, whatever its real cause.
     */
    private suspend fun saveThirdPartyObservers(): Either<Failure, Unit> {
        try {
            val result = safeCall(networkHandler) { remoteApi.getThirdPartyObservers() }
            when (result) {
                is SafeCallResult.Success -> {
                    result.data.data.forEach {
                        // The first non-null authoriser field chooses the type, checked in the
                        // order candidate, party, then public organization. For example, an entry
                        // with candidate null and party 5 updates Party id 5. An entry with none
                        // of the three set is skipped without error.
                        when {
                            it.authorised_by_candidate != null ->
                                local.update(
                                    type = ThirdPartyObserverType.Candidate.name,
                                    id = it.authorised_by_candidate,
                                    quantity = it.quantity
                                )
                            it.authorised_by_party != null ->
                                local.update(
                                    type = ThirdPartyObserverType.Party.name,
                                    id = it.authorised_by_party,
                                    quantity = it.quantity
                                )
                            it.authorised_by_public_organization != null ->
                                local.update(
                                    type = ThirdPartyObserverType.PublicOrganization.name,
                                    id = it.authorised_by_public_organization,
                                    quantity = it.quantity
                                )
                        }


                    }
                    return Either.Right(Unit)
                }
                is SafeCallResult.NotSuccess ->
                    return Either.Left(result.error)
            }
        } catch (e: Exception) {
            return Either.Left(Failure.DBError())
        }

    }

    /**
     * Progress is emitted first by onStart, then exactly one Success or Error. If the server
     * update fails, no refetch happens. If the update succeeds but the refetch or save fails,
     * Error is still emitted.
     */
    fun updateThirdPartyObservers(request: ThirdPartyObserversResult): Flow<OperationState> =
        flow {
            val resultCall =
                safeCall(networkHandler) { remoteApi.updateThirdPartyObservers(request) }
            when (resultCall) {
                is SafeCallResult.Success ->
                    when (val result = saveThirdPartyObservers()) {
                        is Either.Right -> emit(OperationState.Success)
                        is Either.Left ->
                            emit(OperationState.Error(result.value))
                    }
                is SafeCallResult.NotSuccess -> emit(OperationState.Error(resultCall.error))
            }
        }.onStart { emit(OperationState.Progress) }.flowOn(Dispatchers.IO)
}
