/*
 * safeCall wraps one Retrofit request. It checks the network first, then turns the response into
 * SafeCallResult: Success carries a non-null body, and every other outcome carries a typed
 * Failure. Any exception thrown along the way also becomes a Failure. toErrorString maps a Failure
 * to its display text.
 */
package ru.evritia.app.eo.data.remote

import retrofit2.Response

/**
 * Вызывает функцию с проверкой доступности сети
 */
suspend fun <T : Any> safeCall(
    networkHandler: NetworkHandler,
    block: suspend () -> Response<T>,
): SafeCallResult<T> {
    // The try covers both isNetworkAvailable and block, so an exception from either becomes
    // GenericError holding its text instead of reaching the caller.
    return try {
        when (networkHandler.isNetworkAvailable()) {
            false -> SafeCallResult.NotSuccess(Failure.NoNetworkConnection)
            true -> {
                val response = block()
                when (response.isSuccessful) {
                    true -> when (val body = response.body()) {
                        // A 2xx response with no body, for example 204, counts as a failure
                        // because Success must hold a non-null value.
                        null -> SafeCallResult.NotSuccess(Failure.GenericError())
                        else -> SafeCallResult.Success(body)
                    }
                    false -> SafeCallResult.NotSuccess(
                        when (response.code()) {
                            // 401 gets its own type so callers can tell an authorization failure
                            // apart from other errors; a 500 becomes HttpErrorOther("Код ошибки
                            // 500").
                            401 -> Failure.HttpErrorUnauthorized()
                            else -> Failure.HttpErrorOther("Код ошибки ${response.code()}")
                        }
                    )
                }
            }
        }
    } catch (e: Exception) {
        SafeCallResult.NotSuccess(Failure.GenericError(e.toString()))
    }
}

fun Failure.toErrorString(): String {
    // This when is an expression with no else branch, so adding a new Failure subtype breaks
    // compilation here until that subtype is mapped.
    return when (this) {
        Failure.NoNetworkConnection -> "Нет сети"
        is Failure.DBError -> this.error ?: ""
        is Failure.ClearDBError -> this.error
        is Failure.NoPhoneRegistered -> this.error
        is Failure.GenericError -> this.error
        is Failure.HttpErrorOther -> this.error
        is Failure.HttpErrorUnauthorized -> this.error
        is Failure.PictureUploadError -> this.error
        is Failure.PollingPlaceStatusNotSuccess -> this.error
        is Failure.NoValidPhone -> this.error
        is Failure.RegistrationError -> this.error
        is Failure.TurnoutError -> this.error
        is Failure.CreateProtocolCopyError -> this.error
        is Failure.SuccessError -> this.error
    }
}
