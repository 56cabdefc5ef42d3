/*
 * Defines a sealed set of failure outcomes for remote and database work, each carrying a default
 * Russian message that callers can replace, so a `when` over Failure must cover every subtype
 * listed here.
 */
package ru.evritia.app.eo.data.remote

import ru.evritia.app.eo.data.model.StatusResponse

sealed class Failure {
    /**
     * A singleton with no message, so callers must supply their own text for it.
     */
    object NoNetworkConnection : Failure()
    class HttpErrorUnauthorized(val error: String = "Неавторизованный доступ") : Failure()
    class HttpErrorOther(val error: String = "") : Failure()
    class GenericError(val error: String = "Что-то пошло не так") : Failure()
    class SuccessError(val error: String = "Сервер ответил отказом") : Failure()
    class NoPhoneRegistered(val error: String = "Данный номер не зарегистрирован в системе") : Failure()
    class NoValidPhone(val error: String = "Невалидный номер телефона") : Failure()
    class RegistrationError(val error: String = "ошибка регистрации") : Failure()
    /**
     * Unlike the others, the message here is nullable, so readers must handle null.
     */
    class DBError(val error: String? = "Ошибка в работе БД") : Failure()
    class ClearDBError(val error: String = "Ошибка закрытия базы") : Failure()
    class PollingPlaceStatusNotSuccess(val error: String = "Ошибка обновления статуса") : Failure()
    class PictureUploadError(val error: String = "Ошибка загрузки картинки") : Failure()
    /**
     * The status has no default, so a caller keeping the default message must pass it by name, for
     * example `status = response`.
     */
    class CreateProtocolCopyError(
        val error: String = "Ошибка записи протокола",
        val status: StatusResponse
    ) : Failure()

    class TurnoutError(
        val error: String = "Ошибка отсылки явки",
        val status: StatusResponse
    ) : Failure()
}
