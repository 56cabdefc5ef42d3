/*
 * Connects a remote API with a local DAO for the current polling place. Read methods pass straight
 * through to the DAO. Each write operation calls the server through safeCall with the network
 * handler, checks the response, and then stores the result locally. Operation methods return cold
 * flows that emit a progress state from onStart and then exactly one Success or Error. Status and
 * profile writes look up rows by PollingPlacePref.currentPollingPlaceId, so that id must be set
 * before these calls. Picture uploads delete the local file when the network call fails and on
 * some database outcomes.
 */
package ru.evritia.app.eo.data.repositories

import arrow.core.Either
import com.google.android.gms.maps.model.LatLng
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import ru.evritia.app.eo.data.db.AppDao
import ru.evritia.app.eo.data.db.ElectionEntity
import ru.evritia.app.eo.data.db.ProtocolCopyEntity
import ru.evritia.app.eo.data.model.BulletinResultRequest
import ru.evritia.app.eo.data.model.StatusResponse
import ru.evritia.app.eo.data.model.closePollingPlaceRequest
import ru.evritia.app.eo.data.model.emitClosePollingPlaceProgress
import ru.evritia.app.eo.data.model.emitOpenPollingPlaceProgress
import ru.evritia.app.eo.data.model.emitSendResultsProgress
import ru.evritia.app.eo.data.model.emitTurnoutProgress
import ru.evritia.app.eo.data.model.emitUploadProfilePictureProgress
import ru.evritia.app.eo.data.model.openPollingPlaceRequest
import ru.evritia.app.eo.data.model.sendResultsRequest
import ru.evritia.app.eo.data.model.turnoutRequest
import ru.evritia.app.eo.data.model.uploadProfilePictureRequest
import ru.evritia.app.eo.data.remote.Failure
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.data.remote.SafeCallResult
import ru.evritia.app.eo.data.remote.safeCall
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState

/**
 * The class keeps no state of its own. remoteApi is internal, so other code in the same module can
 * call the API directly as well as through these methods.
 */
class MainRepository(
    internal val remoteApi: RemoteApi,
    private val networkHandler: NetworkHandler,
    private val local: AppDao
) {
    /**
     * These three reads delegate to the DAO unchanged; the two flows come straight from the DAO.
     */
    fun getPollingPlaceAggregatorsFlow() = local.getPollingPlaceAggregatorsFlow()
    fun getPollingPlacesFlow() = local.getPollingPlacesFlow()
    suspend fun getPollingPlaceList() = local.getPollingPlaceList()

    /**
     * A transport success still becomes Left(PollingPlaceStatusNotSuccess) when the body's success
     * flag is false. A transport failure passes its Failure through as is. Nothing is saved here;
     * callers use saveStatus for that.
     */
    suspend fun getStatus(): Either<Failure, StatusResponse> =
        when (val result = safeCall(networkHandler) { remoteApi.pollingPlaceStatus() }) {
            is SafeCallResult.Success ->
                if (result.data.success) Either.Right(result.data)
                else Either.Left(Failure.PollingPlaceStatusNotSuccess())
            is SafeCallResult.NotSuccess -> Either.Left(result.error)
        }

    /**
     * Reads the current polling place row, copies it with only the status replaced, and writes it
     * back. An exception from either DAO call becomes a bare DBError, and its cause is dropped.
     * Open, close, sendResults and turnout all persist their results through this method.
     */
    suspend fun saveStatus(statusResponse: StatusResponse): Either<Failure.DBError, Unit> = try {
        val pp = local.getCurrentPollingPlace(PollingPlacePref.currentPollingPlaceId)
            .copy(status = statusResponse)
        local.updatePollingPlace(pp)
        Either.Right(Unit)
    } catch (e: Exception) {
        Either.Left(Failure.DBError())
    }

    /**
     * Progress is emitted by onStart, which sits downstream of flowOn, so it reaches the collector
     * on the collector's own context before the upload starts. Only the upload and its database
     * write run on Dispatchers.IO.
     */
    suspend fun uploadProfilePicture(picturePath: String) = flow<OperationState> {
        // Three outcomes are possible. On a network failure the file is deleted right away. On a
        // body success, updateProfile stores the returned URL and deletes the file. On a body
        // failure, PictureUploadError is emitted.
        when (val result = safeCall(networkHandler) { uploadProfilePictureRequest(remoteApi, picturePath) }) {
            is SafeCallResult.Success -> {
                if (result.data.success) {
                    when (val update = updateProfile(result.data.userpic, picturePath)) {
                        is Either.Right -> emit(OperationState.Success)
                        is Either.Left -> emit(OperationState.Error(update.value))
                    }
                } else {
                    emit(OperationState.Error(Failure.PictureUploadError()))
                }
            }
            is SafeCallResult.NotSuccess -> {
                File(picturePath).delete()
                emit(OperationState.Error(result.error))
            }
        }
    }.flowOn(Dispatchers.IO).onStart { emitUploadProfilePictureProgress() }

    /**
     * The profile row is looked up with the current polling place id as its key. The finally block
     * deletes the local picture whether the update succeeds or throws. The Boolean result is only
     * ever true.
     */
    private suspend fun updateProfile(pictureUrl: String, picturePath: String): Either<Failure.DBError, Boolean> = try {
        val oldProfile = local.getProfileById(PollingPlacePref.currentPollingPlaceId)
        val newProfile = oldProfile.copy(picture = pictureUrl)
        local.updateProfile(newProfile)
        Either.Right(true)
    } catch (e: Exception) {
        Either.Left(Failure.DBError())
    } finally {
        File(picturePath).delete()
    }

    /**
     * Unlike the profile upload, a successful copy record leaves the local file in place. The file
     * is deleted only on a network failure or inside createProtocolCopy's catch.
     */
    suspend fun uploadProtocolPicture(picturePath: String) = flow<OperationState> {
        when (val result = safeCall(networkHandler) { uploadPictureCall(picturePath) }) {
            is SafeCallResult.Success -> {
                if (result.data.success) {
                    when (val copy = createProtocolCopy(result.data, picturePath)) {
                        is Either.Right -> emit(OperationState.Success)
                        is Either.Left -> emit(OperationState.Error(copy.value))
                    }
                } else {
                    emit(OperationState.Error(Failure.PictureUploadError()))
                }
            }
            is SafeCallResult.NotSuccess -> {
                File(picturePath).delete()
                emit(OperationState.Error(result.error))
            }
        }
    }.flowOn(Dispatchers.IO).onStart { uploadProtocolPictureProgress() }

    /**
     * If status.id is null, the !! throws inside the try. The catch turns that into
     * CreateProtocolCopyError carrying the status and deletes the file, just as it does for a DAO
     * failure.
     */
    private suspend fun createProtocolCopy(
        status: StatusResponse,
        picturePath: String
    ): Either<Failure.CreateProtocolCopyError, StatusResponse> = try {
        local.createProtocolCopy(
            ProtocolCopyEntity(status.id!!, PollingPlacePref.currentPollingPlaceId)
        )
        Either.Right(status)
    } catch (e: Exception) {
        File(picturePath).delete()
        Either.Left(Failure.CreateProtocolCopyError(status = status))
    }

    /**
     * The observerReady flag is set on any transport success. The response body is not inspected.
     */
    suspend fun readyRequest(): Either<Failure, Boolean> =
        when (val result = safeCall(networkHandler) { remoteApi.readyRequest() }) {
            is SafeCallResult.Success -> {
                PollingPlacePref.observerReady = true
                Either.Right(true)
            }
            is SafeCallResult.NotSuccess -> Either.Left(result.error)
        }

    /**
     * There is no flowOn here, so safeCall and saveStatus run in the collector's context. A body
     * success flag of false produces a fixed user-facing GenericError message instead of a saved
     * status.
     */
    suspend fun openPollingPlace(note: String, location: LatLng) = flow<OperationState> {
        when (val result = safeCall(networkHandler) {
            openPollingPlaceRequest(remoteApi, location, note)
        }) {
            is SafeCallResult.Success -> {
                if (result.data.success) {
                    when (val saved = saveStatus(result.data)) {
                        is Either.Right -> emit(OperationState.Success)
                        is Either.Left -> emit(OperationState.Error(saved.value))
                    }
                } else {
                    emit(
                        OperationState.Error(
                            Failure.GenericError("Возможно УИК уже закрыт. Обновите главную страницу для получения текущего статуса")
                        )
                    )
                }
            }
            is SafeCallResult.NotSuccess -> {
                emit(OperationState.Error(result.error))
            }
        }
    }.onStart { emitOpenPollingPlaceProgress() }

    /**
     * This method has the same shape as openPollingPlace. It uses the same fixed message when the
     * body reports failure.
     */
    suspend fun closePollingPlace(note: String) = flow<OperationState> {
        when (val result = safeCall(networkHandler) { closePollingPlaceRequest(remoteApi, note) }) {
            is SafeCallResult.Success -> {
                if (result.data.success) {
                    when (val saved = saveStatus(result.data)) {
                        is Either.Right -> emit(OperationState.Success)
                        is Either.Left -> emit(OperationState.Error(saved.value))
                    }
                } else {
                    emit(
                        OperationState.Error(
                            Failure.GenericError("Возможно УИК уже закрыт. Обновите главную страницу для получения текущего статуса")
                        )
                    )
                }
            }
            is SafeCallResult.NotSuccess -> {
                emit(OperationState.Error(result.error))
            }
        }
    }.onStart { emitClosePollingPlaceProgress() }

    /**
     * These election reads and writes are plain DAO calls with no mapping of errors.
     */
    suspend fun getElection(electionId: Long) = local.getElection(electionId)
    suspend fun updateElection(election: ElectionEntity) {
        local.updateElection(election)
    }
    /**
     * Unlike open, close and turnout, this method does not check the body's success flag. Any
     * transport success saves the returned status and emits Success unless the database write
     * fails.
     */
    suspend fun sendResults(request: BulletinResultRequest) = flow<OperationState> {
        when (val result = safeCall(networkHandler) { sendResultsRequest(remoteApi, request) }) {
            is SafeCallResult.Success -> {
                when (val saved = saveStatus(result.data)) {
                    is Either.Right -> emit(OperationState.Success)
                    is Either.Left -> emit(OperationState.Error(saved.value))
                }
            }
            is SafeCallResult.NotSuccess -> {
                emit(OperationState.Error(result.error))
            }
        }
    }.onStart { emitSendResultsProgress() }

    /**
     * This takes an explicit id rather than reading PollingPlacePref.currentPollingPlaceId.
     */
    fun getPollingPlaceFlow(ppId: Long) = local.getPollingPlaceFlow(ppId)

    /**
     * This is the only operation here that is not declared suspend. The flow is still cold and
     * does nothing until it is collected. count and a possibly null remoteCount are forwarded to
     * the request unchanged. A body failure yields GenericError with its default arguments.
     */
    fun turnout(count: Int, remoteCount: Int?) = flow<OperationState> {
        when (val result = safeCall(networkHandler) { turnoutRequest(remoteApi, count, remoteCount) }) {
            is SafeCallResult.Success -> {
                if (result.data.success) {
                    when (val saved = saveStatus(result.data)) {
                        is Either.Right -> emit(OperationState.Success)
                        is Either.Left -> emit(OperationState.Error(saved.value))
                    }
                } else {
                    emit(OperationState.Error(Failure.GenericError()))
                }
            }
            is SafeCallResult.NotSuccess -> {
                emit(OperationState.Error(result.error))
            }
        }
    }.onStart { emitTurnoutProgress() }
}
