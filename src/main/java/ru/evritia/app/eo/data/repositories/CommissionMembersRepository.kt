/*
 * Keeps the local store of commission members in step with the remote API, and reports each
 * operation's outcome as a cold Flow of OperationState. Each operation calls the API through
 * safeCall with the network handler and checks the response's success flag. If that passes, it
 * writes members to the DAO through saveMembers. Collectors see Progress first and then exactly
 * one Success or Error, and the work runs on the IO dispatcher only once the flow is collected.
 * Saved members reach observers through the separate DAO flow, not through these result states.
 */
package ru.evritia.app.eo.data.repositories

import arrow.core.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import ru.evritia.app.eo.data.db.AppDao
import ru.evritia.app.eo.data.db.MemberEntity
import ru.evritia.app.eo.data.model.CommissionMemberPresenceRequest
import ru.evritia.app.eo.data.model.CommissionMemberRequest
import ru.evritia.app.eo.data.remote.Failure
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.data.remote.SafeCallResult
import ru.evritia.app.eo.data.remote.safeCall
import ru.evritia.app.eo.features.pp.open.OperationState

class CommissionMembersRepository constructor(
        private val remoteApi: RemoteApi,
        private val networkHandler: NetworkHandler,
        private val local: AppDao
) {

    fun getCommissionMembers(): Flow<OperationState> =
            flow<OperationState> {
                // A NotSuccess result already carries its Failure, which is passed straight to the
                // collector without any change.
                when (val res = safeCall(networkHandler) { remoteApi.commissionMembers() }) {
                    is SafeCallResult.Success -> {
                        val resultsModel = res.data
                        // A success flag that is null or false is treated the same way, and both
                        // produce a GenericError with no message.
                        if (resultsModel.success == true) {
                            // Every member the server returns is converted to an entity and saved
                            // as a single batch.
                            when (val dbRes = saveMembers(resultsModel.data.map { it.toEntity() })) {
                                is Either.Left -> emit(OperationState.Error(dbRes.value))
                                is Either.Right -> emit(OperationState.Success)
                            }
                        } else {
                            emit(OperationState.Error(Failure.GenericError()))
                        }
                    }
                    is SafeCallResult.NotSuccess -> emit(OperationState.Error(res.error))
                }
            }.onStart {
                // onStart emits Progress before the block above runs, so Progress always comes
                // before the terminal state.
                emit(OperationState.Progress)
            }.flowOn(Dispatchers.IO)

    /**
     * Any exception thrown by the DAO write becomes Left(DBError), so callers can turn it into an
     * Error state without a try block of their own.
     */
    private suspend fun saveMembers(members: List<MemberEntity>) = try {
        local.createMembers(members)
        Either.Right(Unit)
    } catch (e: Exception) {
        Either.Left(Failure.DBError())
    }

    /**
     * This is a direct pass-through, and observers of this flow pick up whatever the other methods
     * save.
     */
    fun getCommissionMembersFlow() = local.getCommissionMembersFlow()

    fun sendMembersPresence(list: List<MemberEntity>) = flow<OperationState> {
        // Only the ids of present members are sent. For example, a list of three members with two
        // marked present sends those two ids.
        val presentMembers = list.filter { it.is_present }
        val presenceRequest = CommissionMemberPresenceRequest(presentMembers.map { it.id })
        when (val sendRequest = safeCall(networkHandler) {
            remoteApi.updateMembersPresence(request = presenceRequest)
        }) {
            is SafeCallResult.Success -> {
                val resultModel = sendRequest.data
                if (resultModel.success == true) {
                    // Once the server accepts the request, the whole list is saved, including
                    // absent members, so their local flags match what the user set.
                    when (val attendanceRes = saveMembers(list)) {
                        is Either.Left -> emit(OperationState.Error(attendanceRes.value))
                        is Either.Right -> emit(OperationState.Success)
                    }
                } else {
                    emit(OperationState.Error(Failure.GenericError()))
                }
            }
            is SafeCallResult.NotSuccess -> emit(OperationState.Error(sendRequest.error))
        }
    }.onStart { emit(OperationState.Progress) }
            .flowOn(Dispatchers.IO)

    fun createCommissionMember(memberRequest: CommissionMemberRequest) =
            flow<OperationState> {
                when (val apiRes = safeCall(networkHandler) { remoteApi.createCommissionMember(request = memberRequest) }) {
                    is SafeCallResult.Success -> {
                        val resultsModel = apiRes.data
                        if (resultsModel.success == true) {
                            // already_exists has to be exactly false to save. A null value falls
                            // through to the duplicate message.
                            if (resultsModel.already_exists == false) {
                                when (val dbRes = saveMembers(resultsModel.data.map { it.toEntity() })) {
                                    is Either.Left -> emit(OperationState.Error(dbRes.value))
                                    is Either.Right -> emit(OperationState.Success)
                                }
                            } else {
                                // This is a fixed, user-facing message for a member who is already
                                // registered.
                                emit(OperationState.Error(Failure.GenericError("\u0422\u0430\u043a\u043e\u0439 \u0447\u043b\u0435\u043d \u043a\u043e\u043c\u0438\u0441\u0438\u0438 \u0443\u0436\u0435 \u0437\u0430\u0432\u0435\u0434\u0435\u043d")))
                            }
                        } else {
                            emit(OperationState.Error(Failure.GenericError()))
                        }
                    }
                    is SafeCallResult.NotSuccess -> emit(OperationState.Error(apiRes.error))
                }
            }.onStart {
                emit(OperationState.Progress)
            }.flowOn(Dispatchers.IO)
}
