package ru.evritia.app.eo

import ru.evritia.app.eo.data.remote.Failure

/**
 * Outcome of a deletion request; Success.isRequested marks it as already requested.
 */
sealed class DeletePersonalDataState {
    data class Success(val isRequested: Boolean) : DeletePersonalDataState()
    data class Error(val error: Failure) : DeletePersonalDataState()
    object Progress : DeletePersonalDataState()
}
