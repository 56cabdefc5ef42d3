/*
 * Tests GeolocationConfirmationActivity. Agreeing makes the screen request fine location from the
 * system. Refusing, either in the dialog or with the screen's reject button, goes on without the
 * permission. In every case the next started activity is MainActivity. Answers stored in GeoPref
 * make later launches go straight on. The third test follows the policy button to
 * ConfidentialActivity and checks that its text is non-blank and holds URL spans.
 */
package ru.evritia.app.eo.features.geo

import android.Manifest
import android.content.pm.PackageManager
import android.text.style.URLSpan
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.evritia.app.eo.R
import ru.evritia.app.eo.StandIn
import ru.evritia.app.eo.afterASecond
import ru.evritia.app.eo.features.pp.MainActivity

@RunWith(RobolectricTestRunner::class)
class LocationConsentTest {
    @get:Rule
    val standIn = StandIn()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Takes the newest started activity from Robolectric's queue, so each call sees only what was
     * started since the previous call. Returns null when nothing was started.
     */
    private fun nextScreen() = shadowOf(app).nextStartedActivity?.component?.className

    /** The system's permission dialog, answered by the user. */
    private fun answerPermissionDialog(activity: GeolocationConfirmationActivity, grant: Boolean) {
        // Reads the last permission request the activity made. The only requirement is that fine
        // location is among the permissions asked for.
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // The permission is granted on the application shadow before the callback runs, so later
        // permission checks agree with the result passed in.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) {
                if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            }
        )
    }

    @Test
    fun allowingLocationAsksTheSystemStoresTheAnswerAndOpensDashboard() {
        val activity = standIn.launch(GeolocationConfirmationActivity::class.java)
        activity.findViewById<TextView>(R.id.foreground_confirm_btn)!!.performClick()
        answerPermissionDialog(activity, grant = true)
        assertEquals(MainActivity::class.java.name, nextScreen())
        // The user's answer is persisted in GeoPref as well as being acted on.
        assertTrue(GeoPref.foregroundGranted)

        // The stored grant skips the question next time (background counts as refused).
        standIn.launch(GeolocationConfirmationActivity::class.java)
        assertEquals(MainActivity::class.java.name, nextScreen())
    }

    @Test
    fun refusingInTheDialogOrOnTheScreenStillOpensDashboard() {
        val activity = standIn.launch(GeolocationConfirmationActivity::class.java)
        activity.findViewById<TextView>(R.id.foreground_confirm_btn)!!.performClick()
        answerPermissionDialog(activity, grant = false)
        assertEquals(MainActivity::class.java.name, nextScreen())
        assertEquals(false, GeoPref.foregroundGranted)

        val other = standIn.launch(GeolocationConfirmationActivity::class.java)
        other.findViewById<TextView>(R.id.foreground_reject_btn)!!.performClick()
        assertEquals(MainActivity::class.java.name, nextScreen())
        // The on-screen refusal is stored separately from the dialog refusal, as
        // foregroundRejected.
        assertTrue(GeoPref.foregroundRejected)
        // A stored refusal goes straight on.
        standIn.launch(GeolocationConfirmationActivity::class.java)
        assertEquals(MainActivity::class.java.name, nextScreen())
    }

    @Test
    fun policyButtonShowsPrivacyTextWithLinks() {
        val activity = standIn.launch(GeolocationConfirmationActivity::class.java)
        afterASecond()
        activity.findViewById<TextView>(R.id.button2)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ConfidentialActivity::class.java.name, intent.component!!.className)
        // The captured intent is passed on, so ConfidentialActivity starts with whatever extras
        // the button put into it.
        val policy = standIn.launch(ConfidentialActivity::class.java, intent)
        val text = policy.findViewById<TextView>(R.id.textView4)!!
        assertTrue(text.text.isNotBlank())
        // The text must be a Spanned that holds at least one URLSpan, so the links are real spans
        // and not plain text.
        assertTrue((text.text as android.text.Spanned).getSpans(0, text.text.length, URLSpan::class.java).isNotEmpty())
    }
}
