/*
 * Runs the open-polling-place request and hands its progress to the screen: every state the
 * repository flow emits is passed on to one shared flow that the screen collects.
 */
package ru.evritia.app.eo.features.pp.open

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.evritia.app.eo.data.repositories.MainRepository

class OpenPollingPlaceVM(private val repository: MainRepository) : ViewModel() {

  /**
   * The last state is replayed, so one emitted while the screen is stopped reaches it on return.
   */
  private val _state = MutableSharedFlow<OperationState>(replay = 1)
  val state: SharedFlow<OperationState> = _state.asSharedFlow()

  /**
   * Each call starts a new coroutine in viewModelScope, which is cancelled when the ViewModel is
   * cleared; the returned Job lets the caller cancel just this request.
   */
  fun openPollingPlace(note: String, location: LatLng): Job = viewModelScope.launch {
    repository.openPollingPlace(note, location).collect {
      _state.emit(it)
    }
  }
}
