package ru.evritia.app.eo

import android.os.Looper
import java.time.Duration
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.evritia.app.eo.stub.MonitoringServer

/**
 * The start command (see README): runs the app as its host does, with Robolectric as the host.
 * Robolectric creates ObserverApp from the manifest and launches StartActivity; after the splash
 * this prints the screen the app shows. Without -Deo.baseUrl it starts the server stand-in first
 * and points the app at it. Not a test: it asserts nothing and the test run leaves it out.
 */
object AppLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        if (System.getProperty("eo.baseUrl") == null) {
            val server = MonitoringServer().start()
            System.setProperty("eo.baseUrl", server.baseUrl)
            println("Server stand-in: ${server.baseUrl}")
        }
        val result = JUnitCore.runClasses(Host::class.java)
        result.failures.forEach { println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    class Host {
        @Test
        fun run() {
            startFirebase()
            Robolectric.buildActivity(StartActivity::class.java).setup()
            println("Screen: StartActivity")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StartActivity.SPLASH_SCREEN_DURATION))
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val screen = Class.forName(next.component!!.className)
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(screen as Class<android.app.Activity>, next).setup()
            println("Screen: ${screen.simpleName}")
        }
    }
}
