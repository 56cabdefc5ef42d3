/*
 * Exercises the examination screen reached from the dashboard's test card. Answers are chosen per
 * question, sent to MonitoringServer, graded, and counted again on the dashboard card. The state
 * of each choice is read from the Epoxy models' text, which lists the answer's index, its
 * QuestionEntity and the chosen answer_index. The first test checks grading and the counts. The
 * second checks that a second tap clears a choice, that only chosen answers are sent, and that
 * graded answers can no longer be tapped.
 */
package ru.evritia.app.eo.features.examination

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.airbnb.epoxy.EpoxyRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import ru.evritia.app.eo.features.pp.MainActivity
import ru.evritia.app.eo.modelTexts
import ru.evritia.app.eo.waitFor

@RunWith(RobolectricTestRunner::class)
class ExaminationTest {
    @get:Rule
    val standIn = StandIn()

    private fun openExamination(): MainActivity {
        standIn.signIn()
        val activity = standIn.launchMain()
        afterASecond()
        // The card is tapped a second after MainActivity opens, so the click guard accepts the
        // tap. Unlike the other feature tests, no ready switch is tapped first.
        activity.dashboard().card("Пройти тест").findViewById<View>(R.id.content)!!.performClick()
        waitFor("examination screen") { activity.currentFragment() is ExaminationFragment }
        return activity
    }

    private fun MainActivity.view(id: Int): View = currentFragment().requireView().findViewById(id)!!
    private fun MainActivity.lines() = view(R.id.recycler_view) as EpoxyRecyclerView

    /** Taps answer [index] of question [question] and waits until it is stored as chosen (or cleared). */
    private fun MainActivity.choose(question: Int, index: Int, stored: Int? = index) {
        afterASecond()
        // An answer's card is found by its index followed by the start of its question's
        // QuestionEntity text. That text is unique per answer of a question.
        lines().card("index=$index, question=QuestionEntity(id=$question,").performClick()
        // The stored answer_index is checked on any model of the question. With stored = null, the
        // text to match becomes "answer_index=null,", which is how a cleared choice prints.
        waitFor("answer $stored of question $question stored") {
            lines().modelTexts().any { it.contains("QuestionEntity(id=$question,") && it.contains("answer_index=$stored,") }
        }
    }

    private fun MainActivity.send() {
        waitFor("send button") { view(R.id.send_btn).visibility == View.VISIBLE }
        afterASecond()
        view(R.id.send_btn).performClick()
        // The send button disappearing is taken as the point where grading has finished.
        waitFor("graded") { view(R.id.send_btn).visibility == View.GONE }
    }

    /** Back on the dashboard, the card's three lines read: correct, wrong, and left or finished. */
    private fun MainActivity.cardShows(vararg lines: String) {
        // navigateUp returns to the dashboard. The card is re-read until its three texts match. If
        // waitFor times out, runCatching absorbs the failure, and assertEquals then reports the
        // last texts that were read.
        currentFragment().findNavController().navigateUp()
        val cards = dashboard()
        var shown = listOf<String>()
        runCatching {
            waitFor("card counts") {
                val card = cards.card("Пройти тест")
                shown = listOf(R.id.correct_count, R.id.wrong_count, R.id.status).map { card.findViewById<TextView>(it)!!.text.toString() }
                shown == lines.toList()
            }
        }
        assertEquals(lines.toList(), shown)
    }

    @Test
    fun answersAreGradedAndTheCardCountsThem() {
        val activity = openExamination()
        val lines = activity.lines()
        // Waiting for the first question's header makes sure the answer models exist before any
        // tap.
        lines.card("QuestionHeaderModel_{title=С какого времени")
        activity.choose(1, 2)
        activity.choose(2, 0) // wrong: the right one is 1
        activity.choose(3, 2)
        activity.choose(4, 0)
        activity.send()

        // The server records the answers per observer phone, as question id to chosen index. Here
        // all four questions are sent.
        assertEquals(mapOf(1 to 2, 2 to 0, 3 to 2, 4 to 0), standIn.server.examinationAnswers[StandIn.OBSERVER])
        val wrong = lines.card("index=0, question=QuestionEntity(id=2,").findViewById<TextView>(R.id.name)!!
        // After grading, the wrong answer's name is drawn in red.
        assertEquals(activity.getColor(R.color.red), wrong.currentTextColor)
        // Three right and one wrong, and the finished status because every question was answered.
        activity.cardShows("Дано правильных ответов: 3", "Дано неправильных ответов: 1", "тест завершен")
    }

    @Test
    fun aSecondTapClearsAChoiceOnlyChosenAnswersAreSentAndGradedOnesLocked() {
        val activity = openExamination()
        activity.choose(4, 1)
        // A second tap on the same answer clears it. With no answer chosen anywhere, the send
        // button is gone.
        activity.choose(4, 1, stored = null)
        assertEquals(View.GONE, activity.view(R.id.send_btn).visibility)
        activity.choose(4, 0)
        activity.send()

        val line = activity.lines().card("index=1, question=QuestionEntity(id=4,")
        // A graded line loses its click listener and hides its radio button, so it can't be
        // changed.
        assertFalse(line.hasOnClickListeners())
        assertEquals(View.GONE, line.findViewById<RadioButton>(R.id.value)!!.visibility)
        assertEquals(mapOf(4 to 0), standIn.server.examinationAnswers[StandIn.OBSERVER])
        // Only question 4 was sent, and it was right: 1 correct, 0 wrong, and the other three
        // left.
        activity.cardShows("Дано правильных ответов: 1", "Дано неправильных ответов: 0", "Осталось: 3")
    }
}
