/*
 * Tests the commission members screen and the third-party observers screen, both reached from
 * dashboard cards. The helpers open a card's screen, tap after afterASecond, and go back to the
 * dashboard. They walk RecyclerView lines by scrolling each position into view and waiting until
 * it is bound. The member tests mark people present, add a member, and check the server records
 * and the dashboard counts. A duplicate name must show its own message and change nothing. The
 * observer tests enter counts per candidate, party and organisation, send them, then check what
 * the server stores and what the screens show.
 */
package ru.evritia.app.eo.features.observers

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evritia.app.eo.R
import ru.evritia.app.eo.StandIn
import ru.evritia.app.eo.afterASecond
import ru.evritia.app.eo.card
import ru.evritia.app.eo.currentFragment
import ru.evritia.app.eo.dashboard
import ru.evritia.app.eo.modelTexts
import ru.evritia.app.eo.data.remote.Failure
import ru.evritia.app.eo.features.pp.MainActivity
import ru.evritia.app.eo.features.pp.MainFragment
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.waitFor

@RunWith(RobolectricTestRunner::class)
class ObserversTest {
    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server
    /**
     * The current place is read again on every use, so it follows a change of current place.
     */
    private val place get() = PollingPlacePref.currentPollingPlaceId

    private fun MainActivity.open(card: String): View {
        afterASecond()
        dashboard().card(card).findViewById<View>(R.id.content)!!.performClick()
        // Waits only until some fragment other than MainFragment is on top. It does not check
        // which screen that is.
        waitFor("screen of $card") { currentFragment() !is MainFragment }
        return currentFragment().requireView()
    }

    private fun View.tap() {
        afterASecond()
        performClick()
    }

    private fun MainActivity.back() {
        onBackPressed()
        waitFor("dashboard") { currentFragment() is MainFragment }
    }

    private fun MainActivity.cardText(card: String, label: Int) =
        dashboard().card(card).findViewById<TextView>(label)!!.text.toString()

    private fun openMembers(activity: MainActivity): EpoxyRecyclerView {
        val members = activity.open("Члены ИК").findViewById<EpoxyRecyclerView>(R.id.recycler_view)!!
        // Waits until the adapter holds exactly as many items as the server has members for the
        // current place.
        waitFor("members listed") { members.adapter!!.itemCount == server.members.count { it.pollingPlace == place } }
        return members
    }

    private fun MainActivity.addMember(name: String): View {
        afterASecond()
        currentFragment().requireView().findViewById<View>(R.id.add_member)!!.performClick()
        waitFor("new member form") { currentFragment() is NewCommissionMemberFragment }
        val form = currentFragment().requireView()
        form.findViewById<EditText>(R.id.fio)!!.setText(name)
        return form
    }

    /** The observer line at [position], scrolled on screen and bound. */
    private fun RecyclerView.row(position: Int): View {
        // RecyclerView binds only rows near the visible area, so an off-screen position has no
        // view holder until it is scrolled to.
        scrollToPosition(position)
        waitFor("line $position") { findViewHolderForAdapterPosition(position) != null }
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        // A view holder can exist before its data is bound, so the helper also waits for a
        // non-empty name.
        waitFor("line $position bound") { row.findViewById<TextView>(R.id.name)!!.text.isNotEmpty() }
        return row
    }

    private fun View.lineName() = findViewById<TextView>(R.id.name)!!.text.toString()

    /** The observer line named [name], scrolled on screen. */
    private fun RecyclerView.line(name: String): View =
        (0 until adapter!!.itemCount).asSequence().map { row(it) }.firstOrNull { it.lineName() == name }
            ?: throw AssertionError("no line $name")

    private fun RecyclerView.set(name: String, count: String) =
        line(name).findViewById<EditText>(R.id.value)!!.setText(count)

    private fun openObservers(activity: MainActivity): View {
        val screen = activity.open("Наблюдатели")
        val lines = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor("observer lines") { (lines.adapter?.itemCount ?: 0) > 0 }
        return screen
    }

    private fun send(screen: View) {
        screen.findViewById<View>(R.id.send_btn)!!.tap()
    }

    @Test
    fun membersListedTwoMarkedPresentOneAddedAndDashboardCounts() {
        standIn.signIn()
        val activity = standIn.launchMain()
        val members = openMembers(activity)

        val present = setOf("Петрова Ольга Сергеевна", "Морозова Татьяна Ивановна")
        present.forEach { name ->
            members.card(name).tap()
            // A visible tag view marks a member as present. The card is looked up again on every
            // poll, so a rebound row is seen.
            waitFor("$name marked present") { members.card(name).findViewById<View>(R.id.tag)!!.visibility == View.VISIBLE }
        }
        // Exactly the two tapped members are present on the server for this place.
        assertEquals(present, server.members.filter { it.pollingPlace == place && it.isPresent }.map { it.fullname }.toSet())

        val form = activity.addMember("Григорьев Олег Петрович")
        val send = form.findViewById<View>(R.id.send_member_btn)!!
        // With a name filled in, sending is enabled, and clearing the name disables it.
        assertTrue(send.isEnabled)
        form.findViewById<EditText>(R.id.fio)!!.setText("")
        assertFalse(send.isEnabled)
        form.findViewById<EditText>(R.id.fio)!!.setText("Григорьев Олег Петрович")
        form.findViewById<CheckBox>(R.id.checkBox)!!.isChecked = true
        send.tap()

        waitFor("member added") { activity.currentFragment() is CommissionMembersFragment }
        val added = server.members.single { it.fullname == "Григорьев Олег Петрович" }
        // A member added with the checkbox ticked is stored as present, with status 1, at the
        // current place.
        assertTrue(added.isPresent && added.status == 1 && added.pollingPlace == place)
        val list = activity.currentFragment().requireView().findViewById<EpoxyRecyclerView>(R.id.recycler_view)!!
        waitFor("new member listed") { list.modelTexts().any { it.contains("Григорьев Олег Петрович") } }

        activity.back()
        waitFor("members card counts") {
            // "На участке: 3" is the two members marked present plus the new one. "Всего: 5"
            // includes the new member.
            activity.cardText("Члены ИК", R.id.all_lbl) == "Всего: 5" &&
                activity.cardText("Члены ИК", R.id.present_count) == "На участке: 3"
        }
    }

    @Test
    fun existingMemberIsRefusedWithMessageAndFormStaysOpen() {
        standIn.signIn()
        val activity = standIn.launchMain()
        openMembers(activity)
        val before = server.members

        val form = activity.addMember("Петрова Ольга Сергеевна")
        val send = form.findViewById<View>(R.id.send_member_btn)!!
        send.tap()
        var shown: String? = null
        waitFor("error shown") {
            // Polls the Material snackbar's text view, which stays null until a snackbar is shown.
            shown = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
            shown != null
        }
        // Not the generic failure: the server's "already exists" answer has its own message.
        assertTrue(shown!!.isNotEmpty() && shown != Failure.GenericError().error)
        assertTrue(send.isEnabled)
        assertTrue(activity.currentFragment() is NewCommissionMemberFragment)
        assertEquals(before, server.members)
    }

    @Test
    fun countsPerCandidatePartyAndOrganisationStoredAndShownOnDashboard() {
        standIn.signIn()
        val activity = standIn.launchMain()
        val screen = openObservers(activity)
        val lines = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
        lines.set("Орлов Дмитрий Андреевич", "3")
        lines.set("Союз Трудовых Коллективов", "2")
        lines.set("Ассоциация независимых наблюдателей", "1")
        send(screen)

        waitFor("dashboard after sending") { activity.currentFragment() is MainFragment }
        // Keys each stored entry by kind and reference id. For example, ("candidate", 501) maps to
        // 3.
        val stored = server.thirdPartyObservers.getValue(place).associate { (it.kind to it.refId) to it.quantity }
        assertEquals(3L, stored["candidate" to 501L])
        assertEquals(2L, stored["party" to 2L])
        assertEquals(1L, stored["public_organization" to 2L])
        waitFor("observers card counts") {
            // The total is 6, which is 3 + 2 + 1, the three counts entered above.
            activity.cardText("Наблюдатели", R.id.all_lbl) == "Всего: 6" &&
                activity.cardText("Наблюдатели", R.id.candidate_count) == "От кандидатов: 3" &&
                activity.cardText("Наблюдатели", R.id.party_count) == "От партий: 2" &&
                activity.cardText("Наблюдатели", R.id.observer_count) == "От общественных организаций: 1"
        }
    }

    @Test
    fun everyLineButHeadersIsSentOnceBlankAsZeroAndServerCountsComeBackToLines() {
        standIn.signIn()
        val activity = standIn.launchMain()
        var screen = openObservers(activity)
        var lines = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Header lines are the ones whose value field is not visible. Exactly these three group
        // names must be headers.
        assertEquals(listOf("От кандидата", "От партии", "Общественные организации").toSet(),
            (0 until lines.adapter!!.itemCount).mapNotNull { position ->
                lines.row(position).takeIf { it.findViewById<View>(R.id.value)!!.visibility != View.VISIBLE }?.lineName()
            }.toSet())
        lines.set("Народная Партия Регионов", "7")
        // A candidate whose field is cleared is expected on the server as 0.
        lines.set("Васильев Павел Николаевич", "")
        send(screen)

        waitFor("dashboard after sending") { activity.currentFragment() is MainFragment }
        val stored = server.thirdPartyObservers.getValue(place)
        // 3 candidates, 3 parties, 2 organisations; no header reached the server.
        assertEquals(8, stored.size)
        assertEquals(7L, stored.single { it.kind == "party" && it.refId == 3L }.quantity)
        assertEquals(0L, stored.single { it.kind == "candidate" && it.refId == 503L }.quantity)

        // On reopening, each line shows the count the server stored: 7 for the party and 0 for the
        // cleared candidate.
        screen = openObservers(activity)
        lines = screen.findViewById(R.id.recycler_view)!!
        assertEquals("7", lines.line("Народная Партия Регионов").findViewById<EditText>(R.id.value)!!.text.toString())
        assertEquals("0", lines.line("Васильев Павел Николаевич").findViewById<EditText>(R.id.value)!!.text.toString())
    }
}
