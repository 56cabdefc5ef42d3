package ru.evritia.app.eo.features.pp

import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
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
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
    }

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
        waitFor("ready on the server") { standIn.server.readyObservers.contains(StandIn.OBSERVER) }
        cards.card("Открыть участок")

        standIn.server.statuses.getValue(PollingPlacePref.currentPollingPlaceId).opened = true
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe)!!
        afterASecond()
        pullToRefresh(swipe)
        cards.card("Закрыть участок")
        assertEquals(PollingPlaceOperatingMode.OPENED, currentStatus())
    }
}
