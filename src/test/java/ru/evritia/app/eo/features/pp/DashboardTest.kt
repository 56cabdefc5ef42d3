/*
 * Tests the dashboard, MainFragment, and where it leads. After sign-in it shows the observer's
 * name and cards. The ready switch unlocks the card that opens the place. A pull-to-refresh picks
 * up a status changed on the server and stores it. Picking a place from the list makes it current.
 * The logout screen sends a data deletion request. After logout, the start screen must lead to
 * AuthActivity, with the access token and the stored places gone.
 */
package ru.evritia.app.eo.features.pp

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.airbnb.epoxy.EpoxyRecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import ru.evritia.app.eo.StartActivity
import ru.evritia.app.eo.LogoutFragment
import ru.evritia.app.eo.features.auth.AuthActivity
import ru.evritia.app.eo.features.auth.AuthPref
import ru.evritia.app.eo.startFirebase
import ru.evritia.app.eo.currentFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import ru.evritia.app.eo.data.db.AppDatabase
import ru.evritia.app.eo.data.model.PollingPlaceOperatingMode
import org.robolectric.RobolectricTestRunner
import ru.evritia.app.eo.R
import ru.evritia.app.eo.StandIn
import ru.evritia.app.eo.afterASecond
import ru.evritia.app.eo.card
import ru.evritia.app.eo.dashboard
import ru.evritia.app.eo.waitFor

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule
    val standIn = StandIn()

    /** The pull gesture's end: SwipeRefreshLayout calls its listener. */
    private fun pullToRefresh(swipe: SwipeRefreshLayout) {
        // The listener sits in the private mListener field. Calling onRefresh directly does what
        // the end of a pull would do, without simulating touch events.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
    }

    /**
     * Reads the current place from the database and turns it into an operating mode with
     * checkStatus.
     */
    private fun currentStatus() = runBlocking {
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dao().getCurrentPollingPlace()
    }.checkStatus()

    @Test
    fun dashboardShowsObserverAndPlaceReadyUnlocksOperationsRefreshStoresStatus() {
        standIn.signIn()
        val activity = standIn.launchMain()
        val cards = activity.dashboard()
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.requireView()
        waitFor("observer's name") {
            main.findViewById<TextView>(R.id.title)!!.text.toString() == "Иванов Сергей Петрович"
        }
        cards.card("Члены ИК")
        cards.card("Наблюдатели")

        afterASecond()
        cards.card("ObserverReadyCardModel_").findViewById<TextView>(R.id.ready_switcher)!!.performClick()
        // Waits until the server records the signed-in observer as ready. After that, the "Открыть
        // участок" card is expected.
        waitFor("ready on the server") { standIn.server.readyObservers.contains(StandIn.OBSERVER) }
        cards.card("Открыть участок")

        // The status changes only on the server. The app can learn of it only through the refresh
        // below.
        standIn.server.statuses.getValue(PollingPlacePref.currentPollingPlaceId).opened = true
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe)!!
        afterASecond()
        pullToRefresh(swipe)
        cards.card("Закрыть участок")
        // The refreshed status must also be written to the local database, not only shown on the
        // card.
        assertEquals(PollingPlaceOperatingMode.OPENED, currentStatus())
    }

    @Test
    fun choosingAnotherPollingPlaceMakesItCurrent() {
        standIn.signIn()
        val activity = standIn.launchMain()
        afterASecond()
        activity.dashboard().card("PollingPlaceInfoCardModel_").performClick()
        waitFor("place list") { activity.currentFragment() is PollingPlaceListFragment }
        val places = activity.currentFragment().requireView().findViewById<EpoxyRecyclerView>(R.id.recycler_view)!!
        afterASecond()
        // The list card for "n=1502" is place 102, as the next assertion confirms.
        places.card("n=1502").performClick()

        val cards = activity.dashboard()
        assertEquals(102L, PollingPlacePref.currentPollingPlaceId)
        waitFor("place 2 on the dashboard") {
            cards.card("PollingPlaceInfoCardModel_").findViewById<TextView>(R.id.pp_name)!!.text.contains("1502")
        }
    }

    @Test
    fun deletionRequestIsSentOnceAndLogoutReturnsToSignIn() {
        standIn.signIn()
        val activity = standIn.launchMain()
        activity.dashboard()
        afterASecond()
        activity.findViewById<View>(R.id.button)!!.performClick()
        waitFor("logout screen") { activity.currentFragment() is LogoutFragment }
        val logout = activity.currentFragment().requireView()

        afterASecond()
        val request = logout.findViewById<Button>(R.id.request_delete_personal_data_btn)!!
        request.performClick()
        // The button's new text signals that the request is done. The server must then hold
        // exactly one request, for the signed-in phone.
        waitFor("deletion done") { request.text.toString() == "Запрос на удаление данных отправлен" }
        assertEquals(listOf(StandIn.OBSERVER), standIn.server.deletionRequests.map { it.phone })
        assertFalse(request.isEnabled)

        afterASecond()
        logout.findViewById<View>(R.id.logout_btn)!!.performClick()
        // The clearing ends while the app is in the background; the screen closes on return.
        standIn.inBackground(activity) {
            waitFor("data cleared") { AuthPref.accessToken.isEmpty() }
            Thread.sleep(200)
            afterASecond()
            assertFalse(activity.isFinishing)
        }
        waitFor("dashboard closed") { activity.isFinishing }
        // The next start opens sign-in.
        startFirebase()
        standIn.launch(StartActivity::class.java)
        afterASecond()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(AuthActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(AuthPref.accessToken.isEmpty())
        // An empty polling place list shows that logout cleared the database as well as the token.
        assertTrue(runBlocking { AppDatabase.getInstance(app).dao().getPollingPlaceList() }.isEmpty())
    }
}
