/*
 * Result of locationFlow: countdown seconds, a found coordinate, or an error with a default
 * coordinate.
 */
package ru.evritia.app.eo.common

import com.google.android.gms.maps.model.LatLng

sealed class LocationRes {
    data class Progress(val progress: Long): LocationRes()
    data class Success(val loc: LatLng): LocationRes()
    data class Error(val loc: LatLng = LatLng(-1.0, -1.0)): LocationRes()
}
