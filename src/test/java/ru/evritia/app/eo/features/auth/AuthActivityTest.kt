/*
 * Drives AuthActivity through its two steps, phone number and then SMS code, against
 * MonitoringServer. Codes are read from the server's SMS outbox. One test checks the effects of a
 * successful sign-in: polling places and elections in Room, a token on the server, a stored access
 * token, and GeolocationConfirmationActivity started next. Another checks the error texts for an
 * empty phone, an unregistered phone and a wrong code. The last checks that a device token
 * received before sign-in reaches the server as the device key.
 */
package ru.evritia.app.eo.features.auth

import android.view.View
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.evritia.app.eo.StandIn
import ru.evritia.app.eo.afterASecond
import ru.evritia.app.eo.data.db.AppDatabase
import ru.evritia.app.eo.data.services.MessagingService
import ru.evritia.app.eo.features.geo.GeolocationConfirmationActivity
import ru.evritia.app.eo.waitFor

@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server
    private val phone = StandIn.OBSERVER

    private fun open(): AuthActivity = standIn.launch(AuthActivity::class.java)

    /**
     * The button's click guard takes one tap a second, so the looper is advanced a second before
     * every tap. Waiting for the button to be visible first avoids tapping one that isn't shown.
     */
    private fun AuthActivity.press() {
        waitFor("button") { binding.button.visibility == View.VISIBLE }
        afterASecond()
        binding.button.performClick()
    }

    /**
     * The check passes only when the error card is visible and shows exactly the expected text. A
     * stale message on a visible card doesn't match.
     */
    private fun AuthActivity.showsError(text: String) = waitFor("error: $text, shown: ${binding.error.text}") {
        binding.errorCard.visibility == View.VISIBLE && binding.error.text.toString() == text
    }

    private fun lastCode() = standIn.lastCode(phone)

    @Test
    fun signInWithSmsCodeStoresObserverDataAndOpensLocationConsent() {
        val activity = open()
        activity.binding.phone.setText(phone)
        activity.press()
        // The code field appears only once the phone step succeeds. Putting the shown error into
        // the wait message tells why it didn't.
        waitFor("code field, error: ${activity.binding.error.text}") { activity.binding.passwordContainer.visibility == View.VISIBLE }
        activity.binding.password.setText(lastCode())
        activity.press()

        val app = RuntimeEnvironment.getApplication()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below can still
        // take it.
        waitFor("next screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(GeolocationConfirmationActivity::class.java.name,
            shadowOf(app).nextStartedActivity.component!!.className)
        val places = runBlocking { AppDatabase.getInstance(app).dao().getPollingPlaceList() }
        assertTrue(places.isNotEmpty())
        assertTrue(runBlocking { AppDatabase.getInstance(app).dao().getAllElections() }.isNotEmpty())
        assertTrue(server.tokens.isNotEmpty())
        assertTrue(AuthPref.accessToken.isNotEmpty())
    }

    @Test
    fun phoneAndCodeErrorsAreShownAndRetryWorks() {
        val activity = open()
        // With the phone field still empty, the first press must give the invalid-number error.
        activity.press()
        activity.showsError("Невалидный телефонный номер")

        // The test expects the server to report this number as unregistered.
        activity.binding.phone.setText("9000000000")
        activity.press()
        activity.showsError("Данный номер не зарегистрирован в системе")

        activity.binding.phone.setText(phone)
        activity.press()
        waitFor("code field") { activity.binding.passwordContainer.visibility == View.VISIBLE }
        // The wrong code can never equal the real one. If the last SMS code happens to be 000000,
        // 111111 is sent instead.
        activity.binding.password.setText("000000".takeIf { it != lastCode() } ?: "111111")
        activity.press()
        activity.showsError("ошибка регистрации")
    }

    @Test
    fun newDeviceTokenIsSentAsDeviceKeyAtSignIn() {
        // onNewToken stores the token in AuthPref.identity before anyone is signed in. The sign-in
        // below must send that stored value, and the test waits for the server's deviceKeys to
        // hold it under the phone.
        Robolectric.buildService(MessagingService::class.java).create().get().onNewToken("device-20")
        assertEquals("device-20", AuthPref.identity)

        val activity = open()
        activity.binding.phone.setText(phone)
        activity.press()
        waitFor("code field") { activity.binding.passwordContainer.visibility == View.VISIBLE }
        activity.binding.password.setText(lastCode())
        activity.press()
        waitFor("sign-in") { server.deviceKeys[phone] == "device-20" }
    }
}
