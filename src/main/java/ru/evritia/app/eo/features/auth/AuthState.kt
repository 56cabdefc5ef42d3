/*
 * Sealed auth screen states covering idle, loading, phone or code success, and errors carrying a
 * message or a Failure.
 */
package ru.evritia.app.eo.features.auth

import ru.evritia.app.eo.data.remote.Failure

sealed class AuthState {
    object Init : AuthState()
    object Progress : AuthState()

    object PhoneSuccess : AuthState()
    object AuthSuccess : AuthState()

    /**
     * The message is nullable, so passing null replaces the default text with no message.
     */
    data class PhoneError(val message: String? = "Невалидный телефонный номер") : AuthState()
    data class AuthError(val message: String? = "Неверный код") : AuthState()

    data class PersistError(val error: Failure) : AuthState()
}
