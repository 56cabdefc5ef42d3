package ru.evritia.app.eo.data.services

import com.google.firebase.messaging.FirebaseMessagingService
import ru.evritia.app.eo.features.auth.AuthPref
import timber.log.Timber

class MessagingService: FirebaseMessagingService() {
    /**
     * Firebase calls this whenever a registration token is first issued or later rotated.
     */
    override fun onNewToken(token: String) {
        // The token is stored as the auth identity, so it is kept out of the log
        Timber.d("On new token")
        AuthPref.identity = token
    }
}
