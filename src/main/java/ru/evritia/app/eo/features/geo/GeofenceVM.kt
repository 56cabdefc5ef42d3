package ru.evritia.app.eo.features.geo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.location.Geofence

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import ru.evritia.app.eo.data.repositories.MainRepository

class GeofenceVM constructor(
    private val repository: MainRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<List<Geofence>>(emptyList())
    val state = _state.asStateFlow()

    /**
     * Prepare google Geofence from the polling place list
     */
    fun prepareGeofences() = viewModelScope.launch {
        // Each call reloads the polling places and replaces the whole list in state.
        val geofences = repository.getPollingPlaceList().map {
            // The id format "УИК №<n>_<id>" is parsed by GeofenceTransitionsJobIntentService. The
            // part after the last "_" must be a Long. The radius is in metres, and 259200000 ms is
            // 72 hours.
            Geofence.Builder()
                // Set the request ID of the geofence. This is a string to identify this
                // geofence.
                .setRequestId("УИК №${it.n}_${it.id}")
                // Set the circular region of this geofence.
                .setCircularRegion(
                    it.lat,
                    it.lng,
                    it.proximity_distance.toFloat()
                )
                // Set the expiration duration of the geofence. This geofence gets automatically
                // removed after this period of time.
                .setExpirationDuration(259200000L)
                // Set the transition types of interest. Alerts are only generated for these
                // transition. Only entry transitions are tracked.
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                // Create the geofence.
                .build()
        }

        // StateFlow holds only the latest list, so collectors that start late receive just the
        // newest geofences.
        _state.emit(geofences)
    }

}
