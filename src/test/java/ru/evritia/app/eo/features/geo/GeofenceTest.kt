/*
 * Tests the geofence flow end to end under Robolectric. After sign-in, with fine location granted
 * and both GeoPref grants set, MainActivity builds one geofence per polling place. An enter
 * transition is then built by hand and passed through GeofenceBroadcastReceiver and
 * GeofenceTransitionsJobIntentService. The test expects exactly one notification naming the
 * entered place and a location confirmation for that place on the StandIn server.
 */
package ru.evritia.app.eo.features.geo

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.core.app.JobIntentService
import com.google.android.gms.location.Geofence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.evritia.app.eo.StandIn
import ru.evritia.app.eo.features.pp.MainActivity
import ru.evritia.app.eo.waitFor

@RunWith(RobolectricTestRunner::class)
class GeofenceTest {
    @get:Rule
    val standIn = StandIn()

    private val app get() = RuntimeEnvironment.getApplication()

    /** What Play services delivers to the app's PendingIntent when the device enters [fence]. */
    private fun enterTransition(fence: Geofence): Intent {
        // The fence is written to a parcel and marshalled to bytes so that the receiver can
        // rebuild it from the intent. The parcel is recycled only after marshall has returned the
        // bytes.
        val parcel = Parcel.obtain()
        (fence as Parcelable).writeToParcel(parcel, 0)
        val bytes = parcel.marshall().also { parcel.recycle() }
        // The two extras carry the transition type and a list that holds one marshalled fence.
        return Intent(app, GeofenceBroadcastReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
    }

    @Suppress("UNCHECKED_CAST")
    private fun MainActivity.geofences(): List<Geofence> =
        MainActivity::class.java.getDeclaredField("geofenceList").apply { isAccessible = true }.get(this) as List<Geofence>

    @Test
    fun placesBecomeGeofencesAndArrivalIsNotifiedAndConfirmed() {
        standIn.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        GeoPref.foregroundGranted = true
        GeoPref.backgroundGranted = true
        val activity = standIn.launchMain()
        waitFor("geofences") { activity.geofences().size == 2 }
        // Each request id is the place name, then "_", then the place id. Sorting the ids makes
        // the check independent of the order the fences were built in.
        assertEquals(listOf("УИК №1501_101", "УИК №1502_102"), activity.geofences().map { it.requestId }.sorted())
        // Play services cannot run here: the request fails and the app's failure path runs.
        assertFalse(GeoPref.taskAdded)

        // The fence for place 102 is picked by its id suffix.
        val intent = enterTransition(activity.geofences().first { it.requestId.endsWith("_102") })
        GeofenceBroadcastReceiver().onReceive(app, intent)
        // The system runs the enqueued work.
        val service = Robolectric.buildService(GeofenceTransitionsJobIntentService::class.java).create().get()
        // onHandleWork is protected in JobIntentService, so it is made accessible and called
        // directly with the same intent.
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, intent)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        // The title ends with the place name only, without the "_102" suffix that the request id
        // carries.
        assertEquals(true, shadowOf(notifications[0]).contentTitle.toString().endsWith(": УИК №1502"))
        waitFor("arrival confirmed") { standIn.server.locationConfirmations.any { it.pollingPlace == 102L } }
    }
}
