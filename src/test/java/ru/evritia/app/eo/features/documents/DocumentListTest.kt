/*
 * Signs in the observer, taps the ready switch on the dashboard, and opens the documents card. It
 * then checks the document list: each election's header followed by that election's documents, in
 * the asserted order. Tapping a document must start a chooser wrapping an ACTION_VIEW intent for
 * the document's link. Models are compared through their toString text, so the check depends on
 * the generated models printing their attributes.
 */
package ru.evritia.app.eo.features.documents

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.evritia.app.eo.R
import ru.evritia.app.eo.StandIn
import ru.evritia.app.eo.afterASecond
import ru.evritia.app.eo.card
import ru.evritia.app.eo.currentFragment
import ru.evritia.app.eo.dashboard
import ru.evritia.app.eo.modelTexts
import ru.evritia.app.eo.waitFor

@RunWith(RobolectricTestRunner::class)
class DocumentListTest {
    @get:Rule
    val standIn = StandIn()

    @Test
    fun documentsAreListedPerElectionAndOpenTheirLink() {
        standIn.signIn()
        val activity = standIn.launchMain()
        val cards = activity.dashboard()
        afterASecond()
        // The ready switch is tapped before the documents card. The pauses of a second before each
        // tap let the click guard accept both taps.
        cards.card("ObserverReadyCardModel_").findViewById<TextView>(R.id.ready_switcher)!!.performClick()
        afterASecond()
        cards.card("Документы").findViewById<View>(R.id.content)!!.performClick()
        waitFor("documents screen") { activity.currentFragment() is DocumentListFragment }

        val list = activity.currentFragment().requireView().findViewById<EpoxyRecyclerView>(R.id.recycler_view)!!
        // Waiting for one document's card makes sure the list's models are built before the whole
        // list is read.
        list.card("Памятка наблюдателя")
        // For each model, the regex takes either a header's title (up to the closing brace) or a
        // document's name (up to the next comma). Only one group matches and the other comes back
        // empty, so joining both groups gives the single value.
        assertEquals(
            listOf(
                "Выборы Губернатора Московской области", "Памятка наблюдателя", "Форма акта о нарушении",
                "Выборы депутатов Московской областной думы", "Порядок подсчёта голосов",
            ),
            list.modelTexts().map { Regex("title=([^}]*)|name=([^,]*)").find(it)!!.groupValues.drop(1).joinToString("") }
        )
        val card = list.card("Порядок подсчёта голосов")
        assertEquals("Порядок подсчёта голосов", card.findViewById<TextView>(R.id.name)!!.text.toString())
        afterASecond()
        card.performClick()

        // The click starts an ACTION_CHOOSER intent. Its EXTRA_INTENT holds the ACTION_VIEW
        // intent, with the document's link as data.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://example.org/docs/counting.pdf"), view.data)
    }
}
