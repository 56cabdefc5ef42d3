package ru.evritia.app.eo

import android.os.Looper
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import ru.evritia.app.eo.stub.MonitoringServer

/** One server stand-in for the test run; the app reaches it through the base-URL setting. */
object StandIn {
    val server: MonitoringServer by lazy {
        MonitoringServer().start().also { System.setProperty("eo.baseUrl", it.baseUrl) }
    }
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
