package ru.evritia.app.eo

import android.os.Looper
import java.time.Duration
import com.google.firebase.FirebaseApp
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.evritia.app.eo.stub.MonitoringServer

/** One server stand-in for the test run; the app reaches it through the base-URL setting. */
object StandIn {
    val server: MonitoringServer by lazy {
        MonitoringServer().start().also { System.setProperty("eo.baseUrl", it.baseUrl) }
    }
}

/**
 * The host's part that Robolectric leaves out: Firebase's init provider, declared in the
 * manifest, starts FirebaseApp before the first activity.
 */
fun startFirebase() {
    FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
}

/**
 * Runs the main looper (its clock moves on, as it does on a phone) while the server and the
 * database answer on their own threads, until [condition] holds.
 */
fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
