/*
 * Registers the geofences supplied by GeofenceVM with Play Services location once location
 * permission is recorded in GeoPref. onCreate obtains the client and calls initGeofence, which
 * collects non-empty geofence lists while the activity is started. Each list is stored and passed
 * to performPendingGeofenceTask, which adds or removes geofences. The shared PendingIntent targets
 * GeofenceBroadcastReceiver. onComplete records the outcome in GeoPref.taskAdded.
 */
package ru.evritia.app.eo.features.pp

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.evritia.app.eo.R
import ru.evritia.app.eo.features.geo.GeoPref
import ru.evritia.app.eo.features.geo.GeofenceBroadcastReceiver
import ru.evritia.app.eo.features.geo.GeofenceErrorMessages
import ru.evritia.app.eo.features.geo.GeofenceVM

class MainActivity : AppCompatActivity(), OnCompleteListener<Void>  {

    private val model by viewModel<GeofenceVM>()

    private var geofencingClient: GeofencingClient? = null
    private var geofenceList: List<Geofence> = emptyList()
    private var geofencePendingIntent: PendingIntent? = null

    /**
     * Starts as NONE. performPendingGeofenceTask sets it to ADD while GeoPref.taskAdded is false,
     * and onComplete resets it to NONE.
     */
    private var pendingGeofenceTask = PendingGeofenceTask.NONE

    override fun onStart() {
        super.onStart()
    }

    private fun initGeofence() {
        // From Android Q on, geofences need background location permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // If the relevant permission flag is false, nothing is collected, so no geofences are
            // registered on this screen.
            if (GeoPref.backgroundGranted) {
                model.prepareGeofences()
                addRepeatingJob(Lifecycle.State.STARTED) {
                    // Empty lists are skipped because GeofencingRequest.Builder.build rejects a
                    // request with no geofences. The repeating job restarts collection each time
                    // the activity reaches STARTED again.
                    model.state.filter { it.isNotEmpty() }
                        .collectLatest { result ->
                            geofenceList = result
                            performPendingGeofenceTask()
                        }
                }
            }

        } else {
            if (GeoPref.foregroundGranted) {
                model.prepareGeofences()
                addRepeatingJob(Lifecycle.State.STARTED) {
                    model.state.filter { it.isNotEmpty() }
                        .collectLatest { result ->
                            geofenceList = result
                            performPendingGeofenceTask()
                        }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        geofenceList = emptyList()
        geofencePendingIntent = null
        geofencingClient = LocationServices.getGeofencingClient(this)
        initGeofence()
    }


    /**
     * Trace: with taskAdded false, this sets ADD and calls addGeofence. On success, onComplete
     * sets taskAdded to true and the task to NONE, so a later emission does nothing.
     */
    internal fun performPendingGeofenceTask() {
        if (!GeoPref.taskAdded){
            pendingGeofenceTask = PendingGeofenceTask.ADD
        }

        when (pendingGeofenceTask) {
            PendingGeofenceTask.ADD -> addGeofence()
            PendingGeofenceTask.REMOVE -> removeGeofence()
            else -> {}
        }
    }

    private fun getGeofencingRequest(): GeofencingRequest = GeofencingRequest.Builder().apply {
        // The enter trigger also fires at registration if the device is already inside a geofence.
        setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        addGeofences(geofenceList)
    }.build()



    @SuppressLint("MissingPermission")
    private fun addGeofence() {
        geofencingClient?.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())
            ?.addOnCompleteListener(this)
    }

    fun removeGeofence() {
        geofencingClient?.removeGeofences(getGeofencePendingIntent())
            ?.addOnCompleteListener(this)
    }


    /**
     * The intent is cached so add and remove use the same PendingIntent, because removeGeofences
     * drops only the geofences registered with that intent.
     */
    private fun getGeofencePendingIntent(): PendingIntent {
        geofencePendingIntent?.let {
            return it
        }
        val intent = Intent(this, GeofenceBroadcastReceiver::class.java)
        geofencePendingIntent = PendingIntent.getBroadcast(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        return geofencePendingIntent!!
    }

    override fun onComplete(task: Task<Void>) {
        pendingGeofenceTask = PendingGeofenceTask.NONE
        if (task.isSuccessful) {
            // The flag is toggled, so a successful add sets it to true and a successful remove
            // sets it to false. A failure leaves it unchanged.
            GeoPref.taskAdded = !GeoPref.taskAdded
        } else {
            GeofenceErrorMessages.getErrorString(this, task.exception)
        }
    }

    private enum class PendingGeofenceTask {
        ADD, REMOVE, NONE
    }



}
