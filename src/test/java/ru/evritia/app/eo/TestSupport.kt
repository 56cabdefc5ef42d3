package ru.evritia.app.eo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import arrow.core.Either
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.firebase.FirebaseApp
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import ru.evritia.app.eo.data.db.AppDatabase
import ru.evritia.app.eo.data.repositories.AuthRepository
import ru.evritia.app.eo.features.auth.AuthPref
import ru.evritia.app.eo.features.geo.GeoPref
import ru.evritia.app.eo.features.pp.MainActivity
import ru.evritia.app.eo.features.pp.MainFragment
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.stub.MonitoringServer

/**
 * A fresh server stand-in for each test, which the app reaches through the base-URL setting, and
 * the app's stored state of earlier tests cleared (Kotpref models and the Room instance outlive
 * Robolectric's per-test application).
 */
class StandIn : ExternalResource() {
    lateinit var server: MonitoringServer
    private val launched = mutableListOf<ActivityController<*>>()

    override fun before() {
        server = MonitoringServer().start()
        System.setProperty("eo.baseUrl", server.baseUrl)
        AuthPref.clear()
        GeoPref.clear()
        PollingPlacePref.clear()
        thread { AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables() }.join()
    }

    override fun after() {
        // Activities left running would go on reacting to the next test's cleared state.
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        stopKoin()
        server.stop()
    }

    fun lastCode(phone: String) =
        Regex("\\d{6}").find(server.smsOutbox.last { it.phone == phone }.text)!!.value

    /** Signs in through AuthRepository as AuthVM does: phone, the SMS code, persist. */
    fun signIn(phone: String = OBSERVER) {
        val repository = GlobalContext.get().get<AuthRepository>()
        runBlocking {
            repository.checkPhone(phone)
            AuthPref.phone = phone
            val data = (repository.auth(phone, lastCode(phone)) as Either.Right).value
            repository.persist(data).collect()
        }
    }

    /** Launches an activity as the system does, to be closed after the test. */
    fun <T : Activity> launch(activity: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activity, intent).also { launched.add(it) }.setup().get()

    /** MainActivity as the app opens it after sign-in and location consent. */
    fun launchMain(): MainActivity = launch(MainActivity::class.java)

    /** Recreates [activity] with its saved state, as a rotation does, and gives the new one. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T =
        (launched.first { it.get() === activity } as ActivityController<T>).recreate().get()

    /** Keeps [activity] in the background (paused and stopped) while [during] runs. */
    fun inBackground(activity: Activity, during: () -> Unit) {
        val controller = launched.first { it.get() === activity }
        controller.pause().stop()
        during()
        controller.start().resume()
    }

    companion object {
        /** The seed's observer with the observer and examination permissions. */
        const val OBSERVER = "9161234567"
        /** The seed's observer with the observer and exitpoll permissions. */
        const val EXIT_POLL_OBSERVER = "9267654321"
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

/** Lets the one-tap-a-second click guard (SafeClickListener) take the next tap. */
fun afterASecond() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** The fragment the nav host of MainActivity shows now. */
fun MainActivity.currentFragment(): Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()

/** The Epoxy models a list shows, as text (generated models print their attributes). */
fun EpoxyRecyclerView.modelTexts(): List<String> =
    (adapter as? EpoxyControllerAdapter)?.copyOfModels?.map { it.toString() }.orEmpty()

/** The card whose model shows [text], scrolled on screen. */
fun EpoxyRecyclerView.card(text: String): View {
    var position = -1
    waitFor("card $text") {
        position = modelTexts().indexOfFirst { it.contains(text) }
        position >= 0
    }
    scrollToPosition(position)
    waitFor("card $text on screen") { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** MainFragment's card list. */
fun MainActivity.dashboard(): EpoxyRecyclerView {
    waitFor("dashboard") { currentFragment() is MainFragment }
    return currentFragment().requireView().findViewById<EpoxyRecyclerView>(R.id.recycler_view)!!
}
