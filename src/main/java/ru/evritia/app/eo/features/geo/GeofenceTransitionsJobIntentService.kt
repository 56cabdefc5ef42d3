package ru.evritia.app.eo.features.geo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils

import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import ru.evritia.app.eo.R
import ru.evritia.app.eo.data.repositories.GeoRepository
import ru.evritia.app.eo.features.pp.MainActivity

import timber.log.Timber

/**
 * Listener for geofence transition changes. Receives geofence transition events from Location
 * Services in the form of an Intent containing the transition type and geofence id(s) that triggered
 * the transition. Creates a notification as the output.
 */
class GeofenceTransitionsJobIntentService : JobIntentService(), KoinComponent {

    private val repository: GeoRepository by inject()

    private val serviceJob = Job()
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    /**
     * Handles incoming intents.
     * @param intent sent by Location Services.
     */
    override fun onHandleWork(intent: Intent) {

        // An error event ends the work item here, with no notification and no upload.
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        if (geofencingEvent.hasError()) {
            GeofenceErrorMessages.getErrorString(this, geofencingEvent.errorCode)
            return
        }

        // Get the transition type.
        val geofenceTransition = geofencingEvent.geofenceTransition

        // Test that the reported transition was of interest.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {

            // Get the geofences that were triggered. A single event can trigger multiple geofences.
            val triggeredGeofences = geofencingEvent.triggeringGeofences

            // Get the transition details as a String.
            val geofenceTransitionDetails = getGeofenceTransitionDetails(
                    geofenceTransition,
                    triggeredGeofences
            )

            // Send notification.
            sendNotification(geofenceTransitionDetails)

            // The request id ends with "_<id>" of the polling place.
            val pollingPlaceIds = mutableListOf<Long>()
            // Every request id must end in "_<digits>", as GeofenceVM builds them. With no "_" the
            // whole id is parsed. A non-numeric suffix throws NumberFormatException, which aborts
            // the handler before the upload.
            triggeredGeofences.forEach {
                pollingPlaceIds.add((it.requestId.substringAfterLast("_")).toLong())
            }

            // runCatching wraps only the launch call. The coroutine body runs later, so exceptions
            // thrown inside it are not caught by this block.
            kotlin.runCatching {
                // GlobalScope lets the upload outlive this work item. Cancelling serviceScope in
                // onDestroy does not stop it.
                GlobalScope.launch{
                    if (repository.sendLocations(pollingPlaceIds)) {
                        Timber.d("sendLocations success")
                    } else {
                        Timber.d("sendLocations not success")
                    }
                }
            }.onFailure {
                Timber.d("sendLocations Exception %s", it.message)
            }
        }
    }


    /**
     * Gets transition details and returns them as a formatted string.
     *
     * @param geofenceTransition    The ID of the geofence transition.
     * @param triggeringGeofences   The geofence(s) triggered.
     * @return                      The transition details formatted as String.
     */
    private fun getGeofenceTransitionDetails(
            geofenceTransition: Int,
            triggeringGeofences: List<Geofence>
    ): String {

        // Only ENTER reaches here, since onHandleWork filters on it and GeofenceVM registers ENTER
        // only.
        val geofenceTransitionString = getTransitionString(geofenceTransition)

        // Get the Ids of each geofence that was triggered.
        val triggeringGeofencesIdsList = ArrayList<String>()
        for (geofence in triggeringGeofences) {
            // Keeps the part before the first "_". For example, "УИК №12_345" is shown as "УИК
            // №12", and 345 is the id that gets uploaded.
            triggeringGeofencesIdsList.add(geofence.requestId.substringBefore("_"))
        }
        // For two geofences the title reads "<entered text>: УИК №12, УИК №7".
        val triggeringGeofencesIdsString = TextUtils.join(", ", triggeringGeofencesIdsList)

        return "$geofenceTransitionString: $triggeringGeofencesIdsString"
    }

    /**
     * Posts a notification in the notification bar when a transition is detected.
     * If the user clicks the notification, control goes to the MainActivity.
     */
    private fun sendNotification(notificationDetails: String) {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O. Creating a channel whose id already exists does not
        // add a second channel, so this can run on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )

        // Create an explicit content Intent that starts the main Activity.
        val notificationIntent = Intent(applicationContext, MainActivity::class.java)

        // Construct a task stack.
        val stackBuilder = TaskStackBuilder.create(this)

        // Add the main Activity to the task stack as the parent.
        stackBuilder.addParentStack(MainActivity::class.java)

        // Push the content Intent onto the stack.
        stackBuilder.addNextIntent(notificationIntent)

        // Get a PendingIntent containing the entire back stack.
        val notificationPendingIntent =
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

        // Get a notification builder.
        val builder = NotificationCompat.Builder(this)
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setContentTitle(notificationDetails)
            .setContentText(getString(R.string.geofence_transition_notification_text))
            .setContentIntent(notificationPendingIntent).apply {
                // The channel id is set only where the channel was created above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    setChannelId(CHANNEL_ID)
            }

        // Set autoCancel to true to allow the user to dismiss the notification.
        builder.setAutoCancel(true)

        // Issue the notification.
        notificationManager.notify(0, builder.build())
    }

    /**
     * Maps geofence transition types to their human-readable equivalents.
     *
     * @param transitionType    A transition type constant defined in Geofence
     * @return                  A String indicating the type of transition
     */
    private fun getTransitionString(transitionType: Int) = when (transitionType) {
        Geofence.GEOFENCE_TRANSITION_ENTER -> getString(R.string.geofence_transition_entered)
        Geofence.GEOFENCE_TRANSITION_EXIT -> getString(R.string.geofence_transition_exited)
        else -> getString(R.string.unknown_geofence_transition)
    }

    /**
     * This cancels serviceScope only. Work started on GlobalScope keeps running.
     */
    override fun onDestroy() {
        serviceScope.cancel()
        super.onDestroy()
    }

    companion object {

        /**
         * JobIntentService requires the same job id on every enqueue for this service class.
         */
        private const val JOB_ID = 573

        private const val TAG = "GeofenceTransitionsIS"

        private const val CHANNEL_ID = "channel_01"

        /**
         * Convenience method for enqueuing work in to this service.
         */
        fun enqueueWork(context: Context?, intent: Intent?) {
            // A null context or intent throws NullPointerException here rather than being ignored.
            enqueueWork(
                    context!!,
                    GeofenceTransitionsJobIntentService::class.java, JOB_ID,
                    intent!!
            )
        }
    }

}
