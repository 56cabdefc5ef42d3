/*
 * Covers the exit poll in two ways. The UI tests sign in the exit-poll observer, make them ready
 * on the dashboard, and open the survey or summary screen from the governor election's card. They
 * then compare what MonitoringServer stored and what Room holds. The model tests build
 * ExitPollSummaryVM and ExitPollSurveyVM directly over a repository whose RemoteApi is a proxy.
 * The proxy records the request and answers 500, so the exact request can be checked without the
 * server. twoBulletinElection gives those models one exit-poll election with bulletins 201 and
 * 202, which exercises the per-bulletin rules.
 */
package ru.evritia.app.eo.features.exitpoll

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import androidx.lifecycle.viewModelScope
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import ru.evritia.app.eo.R
import ru.evritia.app.eo.StandIn
import ru.evritia.app.eo.afterASecond
import ru.evritia.app.eo.card
import ru.evritia.app.eo.currentFragment
import ru.evritia.app.eo.dashboard
import ru.evritia.app.eo.data.db.AppDatabase
import ru.evritia.app.eo.data.model.ExitPollResult
import ru.evritia.app.eo.data.model.ExitPollSummaryRequest
import ru.evritia.app.eo.data.model.ExitPollSummaryRequestItem
import ru.evritia.app.eo.data.model.ExitPollSurveyRequest
import ru.evritia.app.eo.data.model.ExitPollSurveyRequestItem
import ru.evritia.app.eo.data.model.IdVotes
import ru.evritia.app.eo.data.model.LineType
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.data.repositories.ExitPollRepository
import ru.evritia.app.eo.databinding.ExitPollSummaryLineBinding
import ru.evritia.app.eo.features.pp.MainActivity
import ru.evritia.app.eo.features.pp.MainFragment
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState
import ru.evritia.app.eo.stub.MonitoringServer
import ru.evritia.app.eo.waitFor

@RunWith(RobolectricTestRunner::class)
class ExitPollTest {
    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server
    private val governor = "Выборы Губернатора Московской области"

    /**
     * Room keeps one instance across tests, reached through the test application. StandIn clears
     * its tables before each test.
     */
    private fun dao() = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dao()

    /** The exit-poll observer's dashboard after "ready"; [button] of the election's card tapped. */
    private fun MainActivity.openFromCard(button: Int) {
        val cards = dashboard()
        // Ready is tapped only while the server doesn't list the observer as ready. A second call,
        // such as reopening the summary, goes straight to the card. The wait makes sure the server
        // has recorded the tap before the test goes on.
        if (!server.readyObservers.contains(StandIn.EXIT_POLL_OBSERVER)) {
            afterASecond()
            cards.card("ObserverReadyCardModel_").findViewById<TextView>(R.id.ready_switcher)!!.performClick()
            waitFor("ready on the server") { server.readyObservers.contains(StandIn.EXIT_POLL_OBSERVER) }
        }
        cards.card("HeaderModel_{title=Экзитпол}")
        afterASecond()
        // The election's card is found by the start of its model text. [button] selects which
        // screen the tap opens (R.id.survey or R.id.summary).
        cards.card("ExitPollCardModel_{name=$governor").findViewById<View>(button)!!.performClick()
    }

    private fun MainActivity.summaryLines(): RecyclerView {
        waitFor("summary screen") { currentFragment() is ExitPollSummaryFragment }
        val list = currentFragment().requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Five lines in total: a header, three candidates and the refusals line, as the type check
        // below asserts.
        waitFor("summary lines") { list.adapter?.itemCount == 5 }
        return list
    }

    /** The summary line at [position], scrolled on screen and bound. */
    private fun RecyclerView.line(position: Int): ExitPollSummaryLineBinding {
        scrollToPosition(position)
        // The binding is looked up afresh on each call, because the view holder at this position
        // exists only once the scroll has laid it out.
        val binding = { findViewHolderForAdapterPosition(position)?.let { DataBindingUtil.getBinding<ExitPollSummaryLineBinding>(it.itemView) } }
        // The test waits until the holder exists and its data binding has nothing pending, so the
        // values read or written belong to the bound line.
        waitFor("summary line $position") { binding()?.hasPendingBindings() == false }
        return binding()!!
    }

    /** A RemoteApi that keeps the exit-poll request it is given and answers 500. */
    private fun recordingRepository(sent: MutableList<Any>): ExitPollRepository {
        // Every RemoteApi call ends up in this handler. It keeps the summary or survey request
        // among the call's arguments and answers with an HTTP 500 error. The request is therefore
        // captured even though the repository sees a failure.
        val api = Proxy.newProxyInstance(RemoteApi::class.java.classLoader, arrayOf(RemoteApi::class.java)) { _, _, args ->
            sent += args.first { it is ExitPollSummaryRequest || it is ExitPollSurveyRequest }
            Response.error<Any>(500, "".toResponseBody())
        } as RemoteApi
        // The repository is built directly, with the proxy API, a NetworkHandler on the test
        // application, and the shared DAO.
        return ExitPollRepository(api, NetworkHandler(RuntimeEnvironment.getApplication()), dao())
    }

    /** The seed's exit-poll election with the party bulletin added, as two bulletins of one poll. */
    private fun twoBulletinElection() = runBlocking {
        val all = dao().getAllElections()
        // The first election flagged exitpoll gets the bulletins of all elections. distinctBy on
        // id keeps each bulletin once when elections share bulletins.
        all.first { it.exitpoll }.copy(bulletins = all.flatMap { it.bulletins }.distinctBy { it.id })
    }

    @Test
    fun surveyAnswerChosenOnTheCardsScreenIsStoredByTheServer() {
        standIn.signIn(StandIn.EXIT_POLL_OBSERVER)
        val activity = standIn.launchMain()
        activity.openFromCard(R.id.survey)
        waitFor("survey screen") { activity.currentFragment() is ExitPollSurveyFragment }
        val survey = activity.currentFragment().requireView()
        val lines = survey.findViewById<EpoxyRecyclerView>(R.id.recycler_view)!!
        // The survey's question card must be present before an answer is tapped.
        lines.card("title=За кого вы проголосовали на выборах Губернатора?")
        afterASecond()
        lines.card("Кузнецова Елена Игоревна").performClick()
        val send = survey.findViewById<View>(R.id.send_btn)!!
        // After one candidate is chosen for the only bulletin, the send button becomes visible.
        waitFor("send button") { send.visibility == View.VISIBLE }
        afterASecond()
        send.performClick()

        waitFor("back on the dashboard") { activity.currentFragment() is MainFragment }
        // The server holds a single survey answer, for the current polling place and the exit-poll
        // observer. After sending, the screen returns to the dashboard.
        assertEquals(
            listOf(MonitoringServer.SurveyAnswer(PollingPlacePref.currentPollingPlaceId, StandIn.EXIT_POLL_OBSERVER, 201, 502, null, false)),
            server.exitPollSurvey
        )
    }

    @Test
    fun summaryIsStoredWithEmptyFieldsAsZeroAndShownFromTheStatusAgain() {
        standIn.signIn(StandIn.EXIT_POLL_OBSERVER)
        val activity = standIn.launchMain()
        activity.openFromCard(R.id.summary)
        val lines = activity.summaryLines()
        assertEquals(
            listOf(LineType.HEADER, LineType.CANDIDATE, LineType.CANDIDATE, LineType.CANDIDATE, LineType.REFUSALS),
            (0 until 5).map { lines.line(it).line!!.type }
        )
        // Positions 1 to 4 are the three candidates and the refusals line. The candidates start
        // empty and refusals start at "0".
        assertEquals(listOf("", "", "", "0"), (1 until 5).map { lines.line(it).value.text.toString() })
        lines.line(1).value.setText("120")
        // The second candidate's field is left empty. The stored summary below expects it as 0.
        lines.line(2).value.setText("")
        lines.line(4).value.setText("7")
        afterASecond()
        activity.currentFragment().requireView().findViewById<View>(R.id.send_btn)!!.performClick()

        waitFor("back on the dashboard") { activity.currentFragment() is MainFragment }
        // The server keys the summary by polling place, then by bulletin 201. It holds 120 votes
        // for 501, 0 for the emptied 502 and the untouched 503, and 7 refusals.
        val stored = MonitoringServer.ExitPollSummary(201, mapOf(501L to 120L, 502L to 0L, 503L to 0L), emptyMap(), 7)
        assertEquals(mapOf(201L to stored), server.exitPollSummary.getValue(PollingPlacePref.currentPollingPlaceId))
        // The sent summary is also written into the current polling place's stored status, with
        // the same values as ExitPollResult.
        assertEquals(
            listOf(ExitPollResult(201, emptyList(), listOf(IdVotes(501, 120), IdVotes(502, 0), IdVotes(503, 0)), 7)),
            runBlocking { dao().getCurrentPollingPlace() }.status!!.exitpoll
        )

        activity.openFromCard(R.id.summary)
        val again = activity.summaryLines()
        // On reopening, the fields are filled from that stored status. The emptied field now reads
        // "0".
        assertEquals(listOf("120", "0", "0", "7"), (1 until 5).map { again.line(it).value.text.toString() })
    }

    @Test
    fun summaryRequestDropsHeadersGivesOneItemPerBulletinWithEmptyFieldsAsZero() {
        standIn.signIn(StandIn.EXIT_POLL_OBSERVER)
        val sent = mutableListOf<Any>()
        val model = ExitPollSummaryVM(recordingRepository(sent), twoBulletinElection())
        waitFor("lines") { model.lines.value.isNotEmpty() }
        // Values are keyed by the line's id, or by "REFUSALS" plus the bulletin id for refusal
        // lines. Lines with no key keep their value. Here 202's refusals are set to an empty
        // string.
        val values = mapOf("501" to "120", "502" to "", "601" to "3", "REFUSALS201" to "7", "REFUSALS202" to "")
        model.lines.value.forEach { line ->
            (values[if (line.type == LineType.REFUSALS) "REFUSALS${line.bulletinId}" else "${line.id}"])?.let { line.value = it }
        }
        model.sendExitPollSummary()
        waitFor("request") { sent.isNotEmpty() }

        // Header lines are dropped and each bulletin becomes one item, with empty or untouched
        // fields sent as 0. Bulletin 201 gets 501 = 120, 502 and 503 at 0, and 7 refusals in its
        // second vote list. Bulletin 202 gets 601 = 3, 602 and 603 at 0 in its first list, and 0
        // refusals from the empty field.
        assertEquals(
            ExitPollSummaryRequest(listOf(
                ExitPollSummaryRequestItem(201, emptyList(), listOf(IdVotes(501, 120), IdVotes(502, 0), IdVotes(503, 0)), 7),
                ExitPollSummaryRequestItem(202, listOf(IdVotes(601, 3), IdVotes(602, 0), IdVotes(603, 0)), emptyList(), 0),
            )),
            sent.single()
        )
    }

    @Test
    fun summaryShowsTheErrorOfReadingTheStoredStatus() {
        standIn.signIn(StandIn.EXIT_POLL_OBSERVER)
        // The election is read from Room before the current polling-place id is changed.
        val election = twoBulletinElection()
        // No stored place under this id: reading its status fails as the model is made.
        PollingPlacePref.currentPollingPlaceId = 999
        val model = ExitPollSummaryVM(recordingRepository(mutableListOf()), election)
        var state: OperationState? = null
        // Only the first emitted state is kept. The test therefore needs the load error to be the
        // model's first state, and waitFor runs the looper until it arrives.
        model.viewModelScope.launch { state = model.state.first() }
        waitFor("load error") { state is OperationState.Error }
        // After the failed load, the model exposes no lines.
        assertTrue(model.lines.value.isEmpty())
    }

    @Test
    fun surveyNeedsAnAnswerPerBulletinKeepsOnePerBulletinAndSendsRefusals() {
        standIn.signIn(StandIn.EXIT_POLL_OBSERVER)
        val sent = mutableListOf<Any>()
        val model = ExitPollSurveyVM(recordingRepository(sent), twoBulletinElection())
        // Each tap picks the line by bulletin, type and id. A refusal line is matched with the
        // default id 0.
        fun tap(bulletin: Long, type: LineType, id: Long = 0) =
            model.update(model.lines.value.first { it.bulletinId == bulletin && it.type == type && it.id == id })

        tap(201, LineType.CANDIDATE, 501)
        // One answered bulletin out of two is not enough: valid stays false until every bulletin
        // has an answer.
        assertFalse(model.valid.value)
        tap(202, LineType.REFUSALS)
        // A refusal counts as the answer for bulletin 202.
        assertTrue(model.valid.value)
        // A second candidate on bulletin 201 replaces 501, because each bulletin keeps only one
        // answer.
        tap(201, LineType.CANDIDATE, 503)
        model.send()
        waitFor("request") { sent.isNotEmpty() }

        // One item per bulletin: candidate 503 for 201, and a refusal for 202.
        assertEquals(
            ExitPollSurveyRequest(listOf(
                ExitPollSurveyRequestItem(201, candidate = 503),
                ExitPollSurveyRequestItem(202, refusal = true),
            )),
            sent.single()
        )
    }
}
