/*
 * Shows a splash for one second, then opens geolocation confirmation when an access token is
 * stored, or the auth screen otherwise, and finishes itself either way. Meanwhile it requests the
 * Firebase messaging token and saves it to AuthPref.identity, independently of the routing.
 */
package ru.evritia.app.eo

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.google.firebase.messaging.FirebaseMessaging
import ru.evritia.app.eo.features.auth.AuthActivity
import ru.evritia.app.eo.features.auth.AuthPref
import ru.evritia.app.eo.features.geo.GeolocationConfirmationActivity
import timber.log.Timber

class StartActivity : AppCompatActivity() {

    companion object{
        const val SPLASH_SCREEN_DURATION = 1000L
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)


        // The callback may come before or after the redirect; on failure identity keeps whatever
        // value it had.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.d("Token fetching error ")
                return@addOnCompleteListener;
            }

            AuthPref.identity = task.result
            Timber.d("Token fetching result received ")
        }



        handler.postDelayed({
            // Read when the delay fires, not in onCreate, so a token saved during that second
            // counts.
            if (AuthPref.accessToken.isNotEmpty()) {
                startActivity(Intent(this, GeolocationConfirmationActivity::class.java))
                overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                finish()
            } else {
                startActivity(Intent(this, AuthActivity::class.java))
                overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                finish()
            }
        }, SPLASH_SCREEN_DURATION)
    }

    override fun onDestroy() {
        // A splash left within the delay opens nothing.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
