package ru.evritia.app.eo.data.remote

/**
 * Результат вызова функции с проверкой доступности сети
 */
sealed class SafeCallResult<out R> {
    /**
     * NotSuccess is typed Nothing, so it fits any SafeCallResult<T>.
     */
    data class Success<out T>(val data: T) : SafeCallResult<T>()
    data class NotSuccess(val error: Failure) : SafeCallResult<Nothing>()
}
