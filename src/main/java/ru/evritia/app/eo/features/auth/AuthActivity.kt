/*
 * Runs a two-step phone login screen. It renders each AuthVM state by showing either the phone
 * step or the code step, a progress bar and an error card, and it points the single button at the
 * model call for the step on screen. While the screen is started, it registers an SMS receiver and
 * starts SMS Retriever user-consent listening. When the receiver hands over a consent intent, the
 * screen launches it and fills the code field from the approved message. On AuthSuccess it opens
 * the geolocation confirmation screen and finishes.
 */
package ru.evritia.app.eo.features.auth

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import com.google.android.gms.auth.api.phone.SmsRetriever
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.evritia.app.eo.common.dismissKeyboard
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.ActivityAuthBinding
import ru.evritia.app.eo.features.auth.receiver.SmsBroadcastReceiver
import ru.evritia.app.eo.features.geo.GeolocationConfirmationActivity
import timber.log.Timber

class AuthActivity : AppCompatActivity() {

    /**
     * Resolved lazily through Koin the first time it is used, which is the state collection in
     * onCreate.
     */
    val model: AuthVM by viewModel()

    lateinit var binding: ActivityAuthBinding

    /**
     * Assigned fresh in every onStart, so the unregister call in onStop always finds the instance
     * registered by the matching onStart.
     */
    private lateinit var smsBroadcastReceiver: SmsBroadcastReceiver

    /**
     * Registered while the activity is being constructed, because the Activity Result API needs
     * launchers registered before the activity reaches STARTED. The callback receives the outcome
     * of the system consent prompt.
     */
    private val smsResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                RESULT_OK -> {
                    // If the result carries no message extra, the code field is left unchanged.
                    val message = result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    message?.let {
                        // For example, "Code 123456 for login" yields "123456", and "1234567"
                        // yields "123456".
                        val code = fetchVerificationCode(it)
                        binding.password.setText(code)
                    }
                }
                else -> {
                    // Any other result code, such as the user declining consent, is only logged.
                    Timber.d("Canceled")
                }
            }
        }

    override fun onStart() {
        super.onStart()
        // A new receiver is registered and listening restarts on every start, which pairs with the
        // unregister in onStop.
        registerToSmsBroadcastReceiver()
        startSmsUserConsent()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(smsBroadcastReceiver)
        binding.root.dismissKeyboard()
    }

    private fun fetchVerificationCode(message: String): String {
        // Returns the first run of six consecutive digits, or an empty string when there is none.
        return Regex("(\\d{6})").find(message)?.value ?: ""
    }

    private fun registerToSmsBroadcastReceiver() {
        smsBroadcastReceiver = SmsBroadcastReceiver().also {
            it.smsBroadcastReceiverListener = (object : SmsBroadcastReceiver.SmsBroadcastReceiverListener {
                override fun onSuccess(intent: Intent?) {
                    // A null intent is ignored. Otherwise, launching it shows the system prompt
                    // asking the user to share the message.
                    intent?.let { smsResult.launch(it) }
                }

                override fun onFailure() {
                }
            })
        }

        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Passing SEND_PERMISSION limits delivery to broadcasters that hold that permission.
        registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
    }

    private fun startSmsUserConsent() {
        // A null sender number means a message from any sender can trigger the consent flow. The
        // success and failure listeners only log.
        SmsRetriever.getClient(this).startSmsUserConsent(null)
            .addOnSuccessListener {
                Timber.d("LISTENING_SUCCESS")
            }
            .addOnFailureListener {
                Timber.d("LISTENING_FAILURE")
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAuthBinding.inflate(layoutInflater)

        // The layout draws edge to edge, so the insets below are applied by hand.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContentView(binding.root)

        // Bottom margins keep the button above both the navigation bar and the on-screen keyboard.
        binding.button.applyInsetter {
            type(navigationBars = true) {
                margin(bottom = true)
            }
            type(ime = true) {
                margin(bottom = true)
            }
        }

        binding.errorCard.applyInsetter {
            type(statusBars = true) {
                margin(top = true)
            }
        }

        // States are collected only while the activity is at least STARTED, and collection resumes
        // when it starts again.
        addRepeatingJob(Lifecycle.State.STARTED) {
            model.state.collect {
                when (it) {
                    AuthState.Init -> {
                        binding.progressBar.visibility = View.GONE
                        binding.phoneContainer.visibility = View.VISIBLE
                        binding.passwordContainer.visibility = View.GONE
                        binding.button.visibility = View.VISIBLE
                        // Every visible state replaces the button listener, so a tap always calls
                        // the action for the step that is showing.
                        binding.button.setSafeOnClickListener { model.checkPhone(binding.phone.parsedText.orEmpty()) }
                    }
                    AuthState.PhoneSuccess -> {
                        binding.progressBar.visibility = View.GONE
                        binding.phoneContainer.visibility = View.GONE
                        binding.passwordContainer.visibility = View.VISIBLE
                        binding.button.visibility = View.VISIBLE
                        binding.button.setSafeOnClickListener { model.auth(binding.password.parsedText.orEmpty()) }
                    }
                    AuthState.AuthSuccess -> {
                        startActivity(Intent(this@AuthActivity, GeolocationConfirmationActivity::class.java))
                        finishAfterTransition()
                    }
                    is AuthState.PhoneError -> {
                        binding.progressBar.visibility = View.GONE
                        binding.phoneContainer.visibility = View.VISIBLE
                        binding.passwordContainer.visibility = View.GONE
                        binding.button.visibility = View.VISIBLE
                        binding.button.setSafeOnClickListener { model.checkPhone(binding.phone.parsedText.orEmpty()) }

                        binding.errorCard.visibility = View.VISIBLE
                        binding.error.setText(it.message)
                    }
                    is AuthState.AuthError -> {
                        binding.progressBar.visibility = View.GONE
                        binding.phoneContainer.visibility = View.GONE
                        binding.passwordContainer.visibility = View.VISIBLE
                        binding.button.visibility = View.VISIBLE
                        binding.button.setSafeOnClickListener { model.auth(binding.password.parsedText.orEmpty()) }

                        binding.errorCard.visibility = View.VISIBLE
                        binding.error.setText(it.message)
                    }
                    is AuthState.Progress -> {
                        binding.phoneContainer.visibility = View.GONE
                        binding.passwordContainer.visibility = View.GONE
                        binding.button.visibility = View.GONE
                        binding.progressBar.visibility = View.VISIBLE

                        binding.errorCard.visibility = View.GONE
                    }
                    is AuthState.PersistError -> {
                        binding.progressBar.visibility = View.GONE
                        binding.phoneContainer.visibility = View.GONE
                        binding.passwordContainer.visibility = View.VISIBLE
                        binding.button.visibility = View.VISIBLE
                        binding.button.setSafeOnClickListener { model.persist() }

                        binding.errorCard.visibility = View.VISIBLE
                        binding.error.setText(it.error.toErrorString())
                    }
                }
            }
        }
    }
}
