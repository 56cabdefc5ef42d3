/*
 * Wraps the fused location client in coroutines. awaitLastLocation suspends until the client's
 * cached last location arrives, or rethrows the task's failure. In locationFlow a callback object
 * owns a 30-second CountDownTimer that sends Progress each second and Error when it expires, while
 * the first delivered location sends Success. Either outcome closes the channel, which runs
 * awaitClose to stop the timer and unregister the callback, so updates stop once a result is out
 * or the collector cancels.
 */
package ru.evritia.app.eo.common

import android.location.Location
import android.os.CountDownTimer
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

suspend fun FusedLocationProviderClient.awaitLastLocation() = suspendCancellableCoroutine<Location> { cont ->
    lastLocation
        .addOnSuccessListener {
            // The lambda runs only when the value cannot be delivered because the coroutine was
            // already cancelled.
            cont.resume(it) {Timber.d("Location SUPER ERROR")}
        }
        .addOnFailureListener {
            cont.resumeWithException(it)
        }
}


fun FusedLocationProviderClient.locationFlow() = callbackFlow<LocationRes> {
    val callback = object : LocationCallback() {
        var timer: CountDownTimer? = null
        init {
            // если геопозиция не отображается в течение 30 секунд, то пробрасываем ошибку
            timer = object : CountDownTimer(30000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    Timber.d("Осталось %s", millisUntilFinished / 1000)
                    // Remaining whole seconds, for example 29400 ms left emits Progress(29).
                    trySend( LocationRes.Progress( millisUntilFinished / 1000 ) )
                }
                override fun onFinish() {
                    // After 30 s with no location the collector receives Error and then the flow
                    // completes.
                    trySend( LocationRes.Error() )
                    close()
                }
            }
            timer?.start()
        }
        override fun onLocationResult(locationResult: LocationResult?) {
            if ( locationResult == null ) {
                // A null result is handled like a timeout: Error is sent and the channel is
                // closed.
                timer?.onFinish()
            }
            locationResult ?: return
            for (location in locationResult.locations) {
                try {
                    trySend( LocationRes.Success(  LatLng(location.latitude, location.longitude) ) )
                    // Closing right after the first location makes this Success the last value the
                    // collector receives.
                    close()
                } catch (t: Throwable) {
                    Timber.d("Location couldn't be sent to the flow")
                }
            }
        }
        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            Timber.d("Location is %s", locationAvailability.isLocationAvailable)
            super.onLocationAvailability(locationAvailability)
        }
    }
    // Request location updates
    requestLocationUpdates(createLocationRequest(), callback, Looper.getMainLooper())
        .addOnFailureListener { e ->
            close(e) // in case of exception, close the Flow
        }

    // Remove location updates when the Flow collection ends
    awaitClose {
        // Runs on every kind of close: success, timeout, failed request or collector cancellation;
        // awaitClose also keeps the producer suspended until then.
        callback.timer?.cancel()
        callback.timer = null
        removeLocationUpdates(callback)
        Timber.d("Закрываем канал и чистим")
    }
}

// Функция для создания запроса на получение геолокации
private fun createLocationRequest(): LocationRequest {
    // Asks for high-accuracy fixes about every 2 s, never faster than 1 s, and lets the provider
    // batch them for up to 10 s before delivery.
    return LocationRequest.create().apply {
        interval = 2000        // Интервал обновления местоположения в миллисекундах
        fastestInterval = 1000     // Минимальный интервал обновления
        maxWaitTime = 10000
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY // Приоритет
    }
}
