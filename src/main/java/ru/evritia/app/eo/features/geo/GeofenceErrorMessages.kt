/*
 * Turns a Location Services geofence failure into a user-facing message and logs that message with
 * Timber at debug level. The Exception overload reduces to the status-code overload.
 */
package ru.evritia.app.eo.features.geo

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.GeofenceStatusCodes
import timber.log.Timber

/**
 * Geofence errors as text; each is also logged.
 */
object GeofenceErrorMessages {

    /**
     * A null exception, or one that is not an ApiException, is reported as the generic
     * GeofenceStatusCodes.ERROR code and so falls to the else branch.
     */
    fun getErrorString(context: Context, e: Exception?): String =
        getErrorString(context, (e as? ApiException)?.statusCode ?: GeofenceStatusCodes.ERROR)

    fun getErrorString(context: Context, errorCode: Int): String = when (errorCode) {
        GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> "Геозоны недоступны"
        GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> "Слишком много геозон"
        GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> "Слишком много PendingIntent"
        else -> "Ошибка геозон: $errorCode"
    }.also { Timber.d(it) }
}
