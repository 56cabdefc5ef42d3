/*
 * The three outcomes an operation reports: in progress, failed with a Failure, or succeeded.
 */
package ru.evritia.app.eo.features.pp.open

import ru.evritia.app.eo.data.remote.Failure

sealed class OperationState {
  object Progress : OperationState()
  data class Error(val error: Failure) : OperationState()
  object Success : OperationState()
}
