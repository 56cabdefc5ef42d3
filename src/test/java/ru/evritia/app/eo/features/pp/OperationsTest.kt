/*
 * Robolectric tests that take the polling place through opening, current turnout, closing and
 * final turnout by tapping the dashboard's cards. Each test then checks the result on the server
 * held by the StandIn rule (the status of place 101 and its turnout records) and in the app
 * database's current polling place. A test that needs a server status sets it first.
 * readyDashboard then signs in, launches MainActivity and switches "ready" on; tap opens a card's
 * screen and waits for its fragment, and press clicks a button. Tests that depend on the schedule
 * call clockAt first, which moves the JVM's default time zone, and restoreZone puts back the zone
 * saved at construction after each test.
 */
package ru.evritia.app.eo.features.pp

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyRecyclerView
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.evritia.app.eo.R
import ru.evritia.app.eo.StandIn
import ru.evritia.app.eo.afterASecond
import ru.evritia.app.eo.card
import ru.evritia.app.eo.currentFragment
import ru.evritia.app.eo.dashboard
import ru.evritia.app.eo.data.db.AppDatabase
import ru.evritia.app.eo.data.db.PollingPlaceEntity
import ru.evritia.app.eo.data.model.PollingPlaceOperatingMode
import ru.evritia.app.eo.databinding.ClosePollingPlaceFragmentBinding
import ru.evritia.app.eo.databinding.OpenPollingPlaceFragmentBinding
import ru.evritia.app.eo.databinding.TurnoutFragmentBinding
import ru.evritia.app.eo.features.auth.AuthPref
import ru.evritia.app.eo.features.geo.GeoPref
import ru.evritia.app.eo.features.pp.close.ClosePollingPlaceFragment
import ru.evritia.app.eo.features.pp.open.OpenPollingPlaceFragment
import ru.evritia.app.eo.features.pp.turnout.PollingPlaceTurnoutFragment
import ru.evritia.app.eo.waitFor

/** Opening the polling place, sending the turnout and closing the place, from the dashboard's cards. */
@RunWith(RobolectricTestRunner::class)
class OperationsTest {
    @get:Rule
    val standIn = StandIn()
    /**
     * A getter, so each use reads the server the rule holds at that moment rather than one
     * captured when the test object is built.
     */
    private val server get() = standIn.server
    /**
     * Captured when JUnit builds the test instance, before any clockAt call, so it is the zone the
     * test started with.
     */
    private val zone: TimeZone = TimeZone.getDefault()
    /** The seed's first polling place, current after sign-in. */
    private val place get() = server.statuses.getValue(101)

    /**
     * TimeZone.setDefault changes the whole JVM, so without this a zone set by clockAt would carry
     * into later tests in the same process.
     */
    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * The schedule screens compare Calendar.getInstance() (the wall clock in the default zone)
     * with the seed's 08:00/20:00: the zone is moved so that the local clock shows [time] now.
     */
    private fun clockAt(time: String) {
        // Epoch milliseconds count from midnight UTC, so this is the minute of the current UTC
        // day, 0 to 1439.
        val utcMinutes = System.currentTimeMillis() / 60_000 % (24 * 60)
        // Minutes after midnight of the wanted local time; "08:05" gives 485.
        val target = time.substringBefore(":").toInt() * 60 + time.substringAfter(":").toInt()
        // Adding 36 hours keeps the value positive before %, and subtracting 12 hours brings the
        // offset into -720..719 minutes; at 10:00 UTC (600) with target 485, (485 - 600 + 2160) %
        // 1440 - 720 = -115, and 10:00 minus 1:55 is 08:05.
        val offset = ((target - utcMinutes + 36 * 60) % (24 * 60)) - 12 * 60
        // SimpleTimeZone takes its raw offset in milliseconds and has no daylight saving, so the
        // shift holds all day.
        TimeZone.setDefault(SimpleTimeZone((offset * 60_000).toInt(), "schedule $time"))
    }

    /** Signed in, on the dashboard, "ready" switched on as the observer does it. */
    private fun readyDashboard(): Pair<MainActivity, EpoxyRecyclerView> {
        standIn.signIn()
        val activity = standIn.launchMain()
        val cards = activity.dashboard()
        afterASecond()
        // The switch is clicked on its card, the way the observer sets "ready", instead of writing
        // the preference directly.
        cards.card("ObserverReadyCardModel_").findViewById<TextView>(R.id.ready_switcher)!!.performClick()
        // The test goes on only once the preference says ready, so the cards tapped next are those
        // of a ready observer.
        waitFor("ready") { PollingPlacePref.observerReady }
        return activity to cards
    }

    /**
     * reified lets the check on currentFragment() use T at run time; in "name=…," the comma ends
     * the name, so a name that is the start of a longer one does not match.
     */
    private inline fun <reified T> MainActivity.tap(cards: EpoxyRecyclerView, name: String): T {
        afterASecond()
        cards.card("name=$name,").findViewById<View>(R.id.content)!!.performClick()
        waitFor("$name screen") { currentFragment() is T }
        return currentFragment() as T
    }

    private fun press(button: View) {
        afterASecond()
        button.performClick()
    }

    /**
     * runBlocking because the DAO call suspends; the database is read on each call, so the result
     * shows what the app has stored by then.
     */
    private fun currentPlace(): PollingPlaceEntity = runBlocking {
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dao().getCurrentPollingPlace()
    }

    /**
     * Collects the text of every TextView under the view, depth first; views that are neither a
     * TextView nor a ViewGroup add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Searches the whole window's decor view, so text outside the fragment, such as a snackbar's,
     * also counts.
     */
    private fun MainActivity.shows(text: String) =
        waitFor("\"$text\" shown") { window.decorView.texts().any { it.contains(text) } }

    @Test
    fun openCardOpensPlaceOnScheduleWithPlaceholderLocation() {
        // Five minutes after the seed's 08:00, so the opening is on schedule and needs no note.
        clockAt("08:05")
        val (activity, cards) = readyDashboard()
        val open = OpenPollingPlaceFragmentBinding.bind(
            activity.tap<OpenPollingPlaceFragment>(cards, "Открыть участок").requireView())
        // GeoPref.foregroundGranted is not set here, so the screen reports location as off and
        // still lets the place open.
        assertEquals("Определение местоположения отключено", open.locationStatus.text.toString())
        assertTrue(open.confirmOpenBtn.isEnabled)
        assertEquals(View.GONE, open.noteLbl.visibility)

        press(open.confirmOpenBtn)
        waitFor("opened on the server") { place.opened }
        // With no location, the app sends -1 for both coordinates, and the server stores them as
        // sent.
        assertEquals(-1.0, place.openLatitude!!, 0.0)
        assertEquals(-1.0, place.openLongitude!!, 0.0)
        // The results are unused: these lines only check that the turnout and close cards can be
        // found once the place is open.
        activity.dashboard().card("name=Явка,")
        activity.dashboard().card("name=Закрыть участок,")
        assertEquals(PollingPlaceOperatingMode.OPENED, currentPlace().checkStatus())
    }

    @Test
    fun offScheduleOpeningNeedsNote() {
        clockAt("14:00")
        val (activity, cards) = readyDashboard()
        val open = OpenPollingPlaceFragmentBinding.bind(
            activity.tap<OpenPollingPlaceFragment>(cards, "Открыть участок").requireView())
        // Off schedule, the button follows the note: an empty note disables it, any text enables
        // it, and clearing the note disables it again.
        assertFalse(open.confirmOpenBtn.isEnabled)
        open.note.setText("Комиссия опоздала")
        assertTrue(open.confirmOpenBtn.isEnabled)
        open.note.setText("")
        assertFalse(open.confirmOpenBtn.isEnabled)

        open.note.setText("Комиссия опоздала")
        press(open.confirmOpenBtn)
        waitFor("opened on the server") { place.opened }
        assertEquals("Комиссия опоздала", place.openNote)
        activity.dashboard().card("name=Закрыть участок,")
    }

    @Test
    fun grantedLocationWithoutPlayServicesShowsErrorAndServerRefusalIsShown() {
        clockAt("08:00")
        // Set before sign-in, so the open screen tries to locate the device; Robolectric has no
        // Play Services, which leads to the error text below.
        GeoPref.foregroundGranted = true
        val (activity, cards) = readyDashboard()
        val open = OpenPollingPlaceFragmentBinding.bind(
            activity.tap<OpenPollingPlaceFragment>(cards, "Открыть участок").requireView())
        waitFor("location error") {
            open.locationStatus.text.toString() == "не могу определить местоположение"
        }
        assertEquals(View.VISIBLE, open.confirmOpenBtn.visibility)

        // The server already counts the place as open while the app does not, so PUT /action
        // answers with success false.
        place.opened = true
        press(open.confirmOpenBtn)
        activity.shows("Возможно УИК уже закрыт")
        // The refusal leaves the button enabled for another try.
        assertTrue(open.confirmOpenBtn.isEnabled)
        // The server returns before storing the note when the place is already open, so openNote
        // stays null.
        assertNull(place.openNote)
    }

    @Test
    fun turnoutCardSendsCurrentTurnout() {
        // Opened on the server before sign-in, so the first status the app reads offers the
        // turnout card.
        place.opened = true
        val (activity, cards) = readyDashboard()
        val turnout = TurnoutFragmentBinding.bind(
            activity.tap<PollingPlaceTurnoutFragment>(cards, "Явка").requireView())
        assertEquals("Текущая явка", turnout.toolbar.title.text.toString())
        waitFor("form") { turnout.content.visibility == View.VISIBLE }
        turnout.currentTurnoutVal.setText("120")
        press(turnout.confirmTurnoutBtn)

        waitFor("turnout on the server") { place.turnout == 120 }
        // The server marks a turnout final only once the place is closed, so this single record is
        // a current turnout.
        assertFalse(server.turnouts.single().final)
        activity.dashboard().card("name=Закрыть участок,")
        assertEquals(120, currentPlace().status!!.turnout)
        assertEquals(PollingPlaceOperatingMode.OPENED, currentPlace().checkStatus())
    }

    @Test
    fun turnoutBelowLastOrAboveMaxCannotBeSent() {
        place.opened = true
        place.turnout = 120
        val (activity, cards) = readyDashboard()
        val turnout = TurnoutFragmentBinding.bind(
            activity.tap<PollingPlaceTurnoutFragment>(cards, "Явка").requireView())
        waitFor("form") { turnout.content.visibility == View.VISIBLE }

        turnout.currentTurnoutVal.setText("100")
        // A bad value hides the button rather than disabling it, and the error names the bound:
        // 100 is below the last 120, and 2151 is above 2150.
        assertEquals(View.GONE, turnout.confirmTurnoutBtn.visibility)
        assertEquals("Явка не может быть меньше предыдущей (120)", turnout.currentTurnout.error)
        turnout.currentTurnoutVal.setText("2151")
        assertEquals(View.GONE, turnout.confirmTurnoutBtn.visibility)
        assertEquals("Явка не может быть больше максимальной (2150)", turnout.currentTurnout.error)
        turnout.currentTurnoutVal.setText("130")
        assertEquals(View.VISIBLE, turnout.confirmTurnoutBtn.visibility)
        assertNull(turnout.currentTurnout.error)
        assertTrue(server.turnouts.isEmpty())
    }

    @Test
    fun outdoorTurnoutKeepsTheIndoorRules() {
        place.opened = true
        place.closed = true
        place.turnout = 120
        val (activity, cards) = readyDashboard()
        // Added after sign-in but before the final turnout screen opens, which is then filled
        // through remoteTurnoutVal, the outdoor field.
        AuthPref.permissions.add("reversed_turnout")
        val final = TurnoutFragmentBinding.bind(
            activity.tap<PollingPlaceTurnoutFragment>(cards, "Финальная явка").requireView())
        waitFor("form") { final.content.visibility == View.VISIBLE }

        // Indoor 100 plus outdoor 30 makes 130, above 120, yet the button stays hidden: the indoor
        // value alone must not fall below the last turnout.
        final.currentTurnoutVal.setText("100")
        final.remoteTurnoutVal.setText("30")
        assertEquals(View.GONE, final.confirmTurnoutBtn.visibility)
        final.currentTurnoutVal.setText("")
        final.remoteTurnoutVal.setText("40")
        assertEquals(View.GONE, final.confirmTurnoutBtn.visibility)
        // A cleared outdoor field counts as none.
        final.currentTurnoutVal.setText("130")
        final.remoteTurnoutVal.setText("")
        final.currentTurnoutVal.setText("140")
        press(final.confirmTurnoutBtn)
        waitFor("final turnout on the server") { place.finalTurnout }
        // TurnoutRecord keeps reversed_turnout as the app sent it, so 0 shows that the cleared
        // field went out as 0 rather than being left out.
        assertEquals(0, server.turnouts.single().reversedTurnout)
    }

    @Test
    fun closeCardClosesWithNoteThenFinalTurnoutIsStored() {
        // Off schedule for closing as well, so the close screen requires a note.
        clockAt("14:00")
        place.opened = true
        place.turnout = 120
        val (opened, cards) = readyDashboard()
        val close = ClosePollingPlaceFragmentBinding.bind(
            opened.tap<ClosePollingPlaceFragment>(cards, "Закрыть участок").requireView())
        assertFalse(close.confirmCloseBtn.isEnabled)
        close.note.setText("Закрыт раньше")
        press(close.confirmCloseBtn)

        // The answer comes while the app is in the background; the screen leaves on return.
        standIn.inBackground(opened) {
            waitFor("closed in the app") { currentPlace().checkStatus() == PollingPlaceOperatingMode.CLOSED }
            Thread.sleep(200)
            afterASecond()
        }
        assertEquals("Закрыт раньше", place.closeNote)
        opened.tap<PollingPlaceTurnoutFragment>(opened.dashboard(), "Финальная явка")
        // A rotation keeps the final turnout screen.
        val activity = standIn.recreate(opened)
        waitFor("turnout screen again") { activity.currentFragment() is PollingPlaceTurnoutFragment }
        val final = TurnoutFragmentBinding.bind(activity.currentFragment().requireView())
        assertEquals("Финальная явка", final.toolbar.title.text.toString())
        waitFor("form") { final.content.visibility == View.VISIBLE }
        final.currentTurnoutVal.setText("1500")
        press(final.confirmTurnoutBtn)

        waitFor("final turnout on the server") { place.finalTurnout }
        assertEquals(1500, place.turnout)
        // The earlier 120 was set directly on the server, so the only record is this final one.
        assertTrue(server.turnouts.single().final)
        // With the final turnout in, the dashboard offers protocol copies and the local status
        // becomes PROCESSING_RESULTS.
        activity.dashboard().card("name=Копии протоколов,")
        assertEquals(PollingPlaceOperatingMode.PROCESSING_RESULTS, currentPlace().checkStatus())
    }
}
