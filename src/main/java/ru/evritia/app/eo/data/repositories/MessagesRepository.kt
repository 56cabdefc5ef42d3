/*
 * Fetches messages from the remote API into the local database, and sends new messages with an
 * optional JPEG attachment. Each operation is reported as a cold flow of OperationState that emits
 * Progress first, then a Success or an Error, and runs on Dispatchers.IO. Network calls go through
 * safeCall with the network handler. A response whose success flag is false becomes a
 * GenericError. Rows written to the database are stamped with the current polling place id. The UI
 * reads stored messages from the DAO's flow rather than from these operation flows.
 */
package ru.evritia.app.eo.data.repositories

import arrow.core.Either
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.evritia.app.eo.data.db.AppDao
import ru.evritia.app.eo.data.db.MessageEntity
import ru.evritia.app.eo.data.model.Message
import ru.evritia.app.eo.data.model.MessageRequest
import ru.evritia.app.eo.data.remote.Failure
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.data.remote.SafeCallResult
import ru.evritia.app.eo.data.remote.safeCall
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState

class MessagesRepository(
    private val remoteApi: RemoteApi,
    private val networkHandler: NetworkHandler,
    private val local: AppDao
) {
    suspend fun getMessages(): Flow<OperationState> = flow {
        val result = safeCall(networkHandler) { remoteApi.getMessages() }
        when(result) {
            is SafeCallResult.NotSuccess -> emit(OperationState.Error(result.error))
            is SafeCallResult.Success -> {
                // A call can succeed at the transport level and still fail here. Messages are
                // saved only when the body's own success flag is true.
                if (!result.data.success) emit(OperationState.Error(Failure.GenericError()))
                else {
                    when(val res = saveMessages(result.data.messages)) {
                        is Either.Right -> emit(OperationState.Success)
                        is Either.Left -> emit(OperationState.Error(res.value))
                    }
                }
            }
        }
    }
        .onStart { emit(OperationState.Progress) }
        .flowOn(Dispatchers.IO)


    /**
     * Maps every message to an entity tied to the current polling place, then writes them all in
     * one DAO call. Any exception from the mapping or the write is returned as a DBError instead
     * of escaping the flow.
     */
    private suspend fun saveMessages(messages: List<Message>): Either<Failure.DBError, Unit> {
        return try {
            val messagesEntity = messages.map { it.toEntity(PollingPlacePref.currentPollingPlaceId) }
            local.createMessages(messagesEntity)
            Either.Right(Unit)
        } catch (ex: Exception) {
            Either.Left(Failure.DBError())
        }
    }

    /**
     * Returns the DAO's flow directly, so observers see whatever getMessages and sendMessage
     * write.
     */
    fun getMessagesFlow() = local.getMessagesFlow()

    /**
     * Unlike getMessages, this flow catches exceptions thrown upstream, such as from the DAO
     * writes, and reports them as DBError.
     */
    fun sendMessage(messageRequest: MessageRequest, file: File?): Flow<OperationState> = flow {
        val result = trySendMessage(messageRequest)
        when(result) {
            is Either.Left -> emit(OperationState.Error(result.value))
            is Either.Right -> {
                val message = result.value
                // The message is stored before the picture upload. If the upload fails, the row
                // stays without an attachment and the flow still reports Error.
                local.createMessage(message)
                if (file == null) emit(OperationState.Success)
                else {
                    // The file is always labelled image/jpeg, whatever its real content.
                    val body = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
                    when(val res = trySendMessagePicture(message, body)) {
                        is Either.Left -> emit(OperationState.Error(res.value))
                        is Either.Right -> {
                            // Replaces the stored row with the copy that carries the server's
                            // attachment value.
                            local.updateMessage(res.value)
                            emit(OperationState.Success)
                        }
                    }
                }
            }
        }
    }
        .onStart { emit(OperationState.Progress) }
        .catch { emit(OperationState.Error(Failure.DBError())) }
        .flowOn(Dispatchers.IO)

    /**
     * Builds the local entity from the server's response fields (id, tag, content, time), not from
     * the request, and stamps it with the current polling place id.
     */
    private suspend fun trySendMessage(messageRequest: MessageRequest): Either<Failure, MessageEntity> {
        val result = safeCall(networkHandler) { remoteApi.sendMessage(messageRequest = messageRequest) }
        return when (result) {
            is SafeCallResult.Success -> {
                if (result.data.success) {
                    Either.Right(MessageEntity(
                        result.data.id,
                        tag = result.data.tag,
                        content = result.data.content,
                        time = result.data.time,
                        pp_id = PollingPlacePref.currentPollingPlaceId
                    ))
                }
                else Either.Left(Failure.GenericError())
            }
            is SafeCallResult.NotSuccess -> Either.Left(result.error)
        }
    }

    private suspend fun trySendMessagePicture(
        message: MessageEntity,
        requestBody: RequestBody
    ): Either<Failure, MessageEntity> {
        val result = safeCall(networkHandler) {
            remoteApi.sendAttachment(id = message.id, requestBody = requestBody)
        }
        return when (result) {
            is SafeCallResult.Success -> {
                // copy keeps every other field of the stored message and sets only attachment from
                // the response.
                if (result.data.success) Either.Right(message.copy(attachment = result.data.attachment))
                else Either.Left(Failure.GenericError())
            }
            is SafeCallResult.NotSuccess -> Either.Left(result.error)
        }
    }

}
