/*
 * Checks where StartActivity sends the user after its splash delay: to AuthActivity without a
 * stored access token, and to GeolocationConfirmationActivity with one. The StandIn rule clears
 * the stored prefs before each test, so the token set in the second test is the only difference.
 */
package ru.evritia.app.eo

import android.os.Looper
import java.time.Duration
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.evritia.app.eo.features.auth.AuthActivity
import ru.evritia.app.eo.features.auth.AuthPref
import ru.evritia.app.eo.features.geo.GeolocationConfirmationActivity

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * Advancing the main looper by exactly the splash duration runs the delayed navigation. The
     * intent the activity started is then taken from the shadow application, and is null if none
     * was started.
     */
    private fun screenAfterSplash(): String? {
        startFirebase()
        standIn.launch(StartActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartActivity.SPLASH_SCREEN_DURATION))
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className
    }

    @Test
    fun withoutTokenOpensSignIn() {
        assertEquals(AuthActivity::class.java.name, screenAfterSplash())
    }

    @Test
    fun withTokenOpensLocationConsent() {
        AuthPref.accessToken = "Bearer token"
        assertEquals(GeolocationConfirmationActivity::class.java.name, screenAfterSplash())
    }
}
