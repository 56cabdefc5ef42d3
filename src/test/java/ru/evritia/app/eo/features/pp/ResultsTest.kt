/*
 * Robolectric tests of the result stage: votes typed into each bulletin's screen are checked
 * against the bulletin's control rules and sent, and protocol copies are taken with the camera and
 * uploaded. processingResults prepares the server first (the current place opened, closed and with
 * its final turnout) and only then launches MainActivity, so the dashboard starts in
 * PROCESSING_RESULTS. Helpers find a bulletin line by scrolling its RecyclerView, answer the
 * camera intent by writing a JPEG themselves, and read the snackbar. Outcomes are read from the
 * server's votingResults and uploads and from the app's database.
 */
package ru.evritia.app.eo.features.pp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.evritia.app.eo.R
import ru.evritia.app.eo.StandIn
import ru.evritia.app.eo.afterASecond
import ru.evritia.app.eo.card
import ru.evritia.app.eo.currentFragment
import ru.evritia.app.eo.dashboard
import ru.evritia.app.eo.data.db.AppDatabase
import ru.evritia.app.eo.data.model.PollingPlaceOperatingMode
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.pp.results.BulletinResultsFragment
import ru.evritia.app.eo.modelTexts
import ru.evritia.app.eo.waitFor

@RunWith(RobolectricTestRunner::class)
class ResultsTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * FileProvider keeps each authority's root folders in a static cache, while Robolectric gives
     * every test its own data folder: the cache of an earlier test would refuse this one's files.
     */
    @Before
    fun forgetEarlierFileRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private val dao get() = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dao()

    /** Signed in, ready, the place closed with its final turnout: the dashboard of PROCESSING_RESULTS. */
    private fun processingResults(): MainActivity {
        standIn.signIn()
        // Sent through the MainRepository taken from Koin rather than through the ready switch; it
        // comes after signIn because the server answers /ready with 401 without a valid token.
        runBlocking { GlobalContext.get().get<MainRepository>().readyRequest() }
        // Changed before launch, so the first status the app fetches already has final_turnout and
        // votingresults true, which the server reports once finalTurnout is set.
        standIn.server.statuses.getValue(PollingPlacePref.currentPollingPlaceId).apply {
            opened = true
            closed = true
            finalTurnout = true
        }
        return standIn.launchMain()
    }

    /** The dashboard's cards once its first models are built (the adapter comes with them). */
    private fun MainActivity.cards(): EpoxyRecyclerView =
        dashboard().also { list -> waitFor("dashboard cards") { list.adapter != null } }

    private fun currentStatus() = runBlocking { dao.getCurrentPollingPlace() }.checkStatus()

    private fun MainActivity.openBulletin(name: String): BulletinResultsFragment {
        afterASecond()
        cards().card("BulletinCardModel_{name=$name").performClick()
        waitFor("results of $name") { currentFragment() is BulletinResultsFragment }
        return currentFragment() as BulletinResultsFragment
    }

    /** Types [votes] into the line whose title holds [name], as the keyboard does. */
    private fun BulletinResultsFragment.enter(name: String, votes: String) {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // RecyclerView binds holders only for rows on screen, so each position is scrolled to and
        // waited for before its title is read; first throws when no title holds the name.
        val position = (0 until list.adapter!!.itemCount).first { p ->
            list.scrollToPosition(p)
            waitFor("line $p") { list.findViewHolderForAdapterPosition(p) != null }
            // Part of the title is enough, as with "Число избирателей, внесённых" below.
            list.findViewHolderForAdapterPosition(p)!!.itemView.findViewById<TextView>(R.id.name)!!.text.contains(name)
        }
        // setText fires the field's text watchers as typing would, so the fragment sees the value.
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<EditText>(R.id.value)!!.setText(votes)
    }

    private fun BulletinResultsFragment.send() =
        requireView().findViewById<View>(R.id.send_btn)!!.performClick()

    private fun Activity.snackbarText(): String {
        var text: TextView? = null
        waitFor("snackbar") {
            text = window.decorView.findViewById(com.google.android.material.R.id.snackbar_text)
            text != null
        }
        return text!!.text.toString()
    }

    @Test
    fun resultsOfEachBulletinCheckedByItsRulesSentAndTheDashboardFinishes() {
        val activity = processingResults()
        val ppId = PollingPlacePref.currentPollingPlaceId

        val governor = activity.openBulletin("Губернатор Московской области")
        // The view made again (the fragment kept) shows the bulletin's lines once.
        governor.parentFragmentManager.beginTransaction().detach(governor).commitNow()
        governor.parentFragmentManager.beginTransaction().attach(governor).commitNow()
        // 13 is the bulletin's full line count; lines added again on the new view would show here
        // as a larger count.
        assertEquals(13, governor.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!.adapter!!.itemCount)
        governor.enter("Орлов Дмитрий Андреевич", "600")
        governor.enter("Кузнецова Елена Игоревна", "410")
        governor.enter("Васильев Павел Николаевич", "100")
        governor.send()
        assertEquals("Ошибка валидации\n 10 = СУММА_ГОЛОСОВ", activity.snackbarText())
        // Nothing reaches the server while a rule fails.
        assertTrue(standIn.server.votingResults.getValue(ppId).isEmpty())

        governor.enter("Васильев Павел Николаевич", "200")
        governor.send()
        waitFor("dashboard again") { activity.currentFragment() is MainFragment }
        // Votes are stored by candidate line id, and the bulletin's card leaves once the bulletin
        // has results.
        assertEquals(mapOf(501L to 600L, 502L to 410L, 503L to 200L), standIn.server.votingResults.getValue(ppId).getValue(201).candidates)
        waitFor("governor card gone") { activity.cards().modelTexts().none { it.contains("BulletinCardModel_{name=Губернатор") } }

        val duma = activity.openBulletin("Областная дума, единый округ")
        duma.enter("Партия Зелёных Городов", "500")
        duma.enter("Союз Трудовых Коллективов", "450")
        duma.enter("Народная Партия Регионов", "240")
        duma.send()
        waitFor("dashboard after the last bulletin") { activity.currentFragment() is MainFragment }
        assertEquals(mapOf(601L to 500L, 602L to 450L, 603L to 240L), standIn.server.votingResults.getValue(ppId).getValue(202).parties)
        // After the last bulletin, none is left without results, and the local status reaches
        // FINISHED_RESULTS.
        waitFor("finished results") { currentStatus() == PollingPlaceOperatingMode.FINISHED_RESULTS }
    }

    @Test
    fun controlRatioRulesTransformedToHeaderValuesAndVoteSumThenEvaluatedByMxparser() {
        val activity = processingResults()
        val fragment = activity.openBulletin("Губернатор Московской области")
        // Private methods reached by reflection: transform puts values in place of protocol line
        // numbers and СУММА_ГОЛОСОВ, and validateResult gives the failing rule's text, or "" when
        // every rule holds.
        val transform = BulletinResultsFragment::class.java.getDeclaredMethod("transform", String::class.java)
            .apply { isAccessible = true }
        val validate = BulletinResultsFragment::class.java.getDeclaredMethod("validateResult")
            .apply { isAccessible = true }

        assertEquals("2150 >= 50 + 1150 + 30", transform.invoke(fragment, "1 >= 3 + 4 + 5"))
        assertNull(transform.invoke(fragment, "11 = 1"))
        fragment.enter("Орлов Дмитрий Андреевич", "1000")
        assertEquals("1210 = 1000", transform.invoke(fragment, "10 = СУММА_ГОЛОСОВ"))
        assertEquals("10 = СУММА_ГОЛОСОВ", validate.invoke(fragment))
        fragment.enter("Кузнецова Елена Игоревна", "210")
        assertEquals("", validate.invoke(fragment))
        fragment.enter("Число избирателей, внесённых", "")
        // A cleared voters line makes "1 >= 3 + 4 + 5" the rule that fails.
        assertEquals("1 >= 3 + 4 + 5", validate.invoke(fragment))
    }

    /**
     * Answers the camera intent as the camera does: a JPEG written to the given uri, RESULT_OK;
     * with [rotated], to the activity made again while the camera was open. Gives the picture and
     * the activity that took the answer.
     */
    private fun MainActivity.takePicture(rotated: Boolean = false): Pair<File, MainActivity> {
        val shadow = shadowOf(this)
        var request: Intent? = null
        waitFor("camera intent") {
            // Peeks so the wait does not consume the intent; the next line takes it off the queue.
            request = shadow.peekNextStartedActivityForResult()?.intent
            request != null
        }
        val started = shadow.nextStartedActivityForResult
        val camera = started.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val uri = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The provider's "files" root is filesDir.
        val picture = File(filesDir, uri.path!!.removePrefix("/files/"))
        picture.outputStream().use {
            // An 8×8 JPEG is enough for a non-empty upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it)
        }
        if (!rotated) {
            shadow.receiveResult(camera, Activity.RESULT_OK, null)
            return picture to this
        }
        // Recreated while the camera is open; the request code is kept in the registry's saved
        // state, which lets the new activity's registry route the result to the screen's callback.
        val again = standIn.recreate(this)
        again.activityResultRegistry.dispatchResult(started.requestCode, Activity.RESULT_OK, null)
        return picture to again
    }

    @Test
    fun protocolCopiesTakenByCameraUploadedStoredAndCounted() {
        var activity = processingResults()
        val ppId = PollingPlacePref.currentPollingPlaceId

        repeat(2) { n ->
            afterASecond()
            activity.cards().card("Копии протоколов").findViewById<View>(R.id.content)!!.performClick()
            // After the rotated shot, the earlier activity is replaced, so later taps go to the
            // returned one.
            activity = activity.takePicture(rotated = n == 1).second
            waitFor("upload ${n + 1}") { standIn.server.uploads.count { it.kind == "protocol" } == n + 1 }
        }
        activity.cards().card("name=Копии протоколов, count=2")
        val uploads = standIn.server.uploads
        // The ids the server gave the uploads match the protocol entries the app stored for this
        // place.
        assertEquals(uploads.map { it.id }.toSet(), runBlocking { dao.getPollingPlaceAggregatorsFlow().first() }
            .first { it.pollingPlace.id == ppId }.protocol.map { it.id }.toSet())
        assertTrue(uploads.all { it.pollingPlace == ppId && it.bytes.isNotEmpty() })
    }

    @Test
    fun protocolCopyUploadFailureShowsItsErrorAndRemovesThePicture() {
        val activity = processingResults()
        afterASecond()
        val card = activity.cards().card("Копии протоколов")
        // Stopped before the tap, so the upload that follows the picture cannot connect.
        standIn.server.stop()
        card.findViewById<View>(R.id.content)!!.performClick()
        val (picture) = activity.takePicture()

        assertTrue(activity.snackbarText().contains("ConnectException"))
        waitFor("picture removed") { !picture.exists() }
        // No card shows a count of one, so the failed picture was not counted.
        assertFalse(activity.cards().modelTexts().any { it.contains("count=1") })
    }
}
