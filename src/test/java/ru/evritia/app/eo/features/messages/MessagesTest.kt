/*
 * Tests the messages feature through the UI. openMessages signs in, clicks the ready switch on the
 * dashboard and opens the Сообщения card. newMessage opens the form, picks a tag and text, may
 * attach a photo through the document picker, sends, and waits to be back at the list. Results are
 * checked in three places: the StandIn server's recorded messages and uploads, the list cards, and
 * AppDatabase. Some tests seed data first, either on the server through RemoteApi or straight into
 * the database. The last test covers when the send button is shown and how a refused message is
 * handled.
 */
package ru.evritia.app.eo.features.messages

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.skydoves.powerspinner.PowerSpinnerView
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.imageio.ImageIO
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystem
import ru.evritia.app.eo.R
import ru.evritia.app.eo.StandIn
import ru.evritia.app.eo.afterASecond
import ru.evritia.app.eo.card
import ru.evritia.app.eo.currentFragment
import ru.evritia.app.eo.dashboard
import ru.evritia.app.eo.data.db.AppDatabase
import ru.evritia.app.eo.data.db.MessageEntity
import ru.evritia.app.eo.data.model.MessageRequest
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.features.pp.MainActivity
import ru.evritia.app.eo.modelTexts
import ru.evritia.app.eo.waitFor

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @get:Rule
    val standIn = StandIn()

    /** Signs in, confirms readiness on the dashboard and opens the "Сообщения" card. */
    private fun openMessages(): MainActivity {
        standIn.signIn()
        val activity = standIn.launchMain()
        val cards = activity.dashboard()
        afterASecond()
        cards.card("ObserverReadyCardModel_").findViewById<TextView>(R.id.ready_switcher)!!.performClick()
        afterASecond()
        cards.card("Сообщения").findViewById<View>(R.id.content)!!.performClick()
        waitFor("messages screen") { activity.currentFragment() is MessagesFragment }
        return activity
    }

    /**
     * Looks the view up in whichever fragment is current at the time of the call, so the same id
     * finds the view on the list screen or on the form.
     */
    private fun MainActivity.view(id: Int): View = currentFragment().requireView().findViewById(id)!!

    /** A photo as the system's document picker hands it over: a content URI of a JPEG. */
    private fun pickedPhoto(activity: Activity): Uri {
        val uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A1")
        // Encodes an 8x8 RGB image as JPEG, so the content behind the URI decodes as a real photo.
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        // The supplier builds a new stream each time it is called, so every read of the URI starts
        // from the first byte.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(jpeg.toByteArray()) }
        return uri
    }

    private fun MainActivity.newMessage(text: String, photo: Uri? = null, tag: Int = 0) {
        afterASecond()
        view(R.id.add_message).performClick()
        waitFor("new message screen") { currentFragment() is NewMessageFragment }
        val send = view(R.id.send_message_btn)
        (view(R.id.message_tag) as PowerSpinnerView).selectItemByIndex(tag)
        (view(R.id.message) as EditText).setText(text)
        // With text entered the send button must be visible. The last test shows it is hidden when
        // the text is empty.
        assertEquals(View.VISIBLE, send.visibility)
        if (photo != null) {
            afterASecond()
            view(R.id.attachment).performClick()
            val request = shadowOf(this).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
            // Answers the ACTION_OPEN_DOCUMENT request with RESULT_OK and the photo URI as data,
            // which is how the form receives the attachment.
            shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(photo))
        }
        afterASecond()
        send.performClick()
        waitFor("back at the list") { currentFragment() is MessagesFragment }
    }

    @Test
    fun messagesWithoutAndWithPhotoAreSentAndListed() {
        val activity = openMessages()
        activity.newMessage("Урна не опечатана")
        activity.newMessage("Фото нарушения", pickedPhoto(activity), tag = 1)

        val sent = standIn.server.messages
        assertEquals(listOf("Урна не опечатана", "Фото нарушения"), sent.map { it.content })
        assertEquals(listOf("Подана жалоба", "Совершено нарушение"), sent.map { it.tag })
        // Only the second message carries an attachment, and exactly one upload reached the
        // server.
        assertEquals(listOf(0, 1), sent.map { it.attachments.size })
        assertTrue(standIn.server.uploads.single().bytes.isNotEmpty())

        val list = activity.view(R.id.recycler_view) as EpoxyRecyclerView
        val plain = list.card("Урна не опечатана")
        assertEquals("Подана жалоба", plain.findViewById<TextView>(R.id.tag)!!.text.toString())
        assertTrue(plain.findViewById<TextView>(R.id.date_time)!!.text.isNotEmpty())
        // A null drawable means the plain card shows no image.
        assertEquals(null, plain.findViewById<ImageView>(R.id.attachment)!!.drawable)
        // The photo card is found by the URL that the server gave the uploaded attachment.
        val withPhoto = list.card(sent[1].attachments.single().url)
        assertEquals("Фото нарушения", withPhoto.findViewById<TextView>(R.id.content)!!.text.toString())
        waitFor("attachment image") { withPhoto.findViewById<ImageView>(R.id.attachment)!!.drawable != null }
    }

    @Test
    fun messagesTheServerHoldsAreFetchedAndStored() {
        standIn.signIn()
        // Sent earlier from another phone of the same observer.
        runBlocking { GlobalContext.get().get<RemoteApi>().sendMessage(messageRequest = MessageRequest("Сообщение", "Явка низкая")) }
        val activity = openMessages()
        val card = (activity.view(R.id.recycler_view) as EpoxyRecyclerView).card("Явка низкая")
        assertEquals("Сообщение", card.findViewById<TextView>(R.id.tag)!!.text.toString())
        val stored = runBlocking { AppDatabase.getInstance(activity).dao().getMessagesFlow().first() }
        assertEquals(listOf("Явка низкая"), stored.map { it.content })
    }

    @Test
    fun storedMessagesOfTheCurrentPlaceAreListedWithTheirServerTime() {
        // An hour ago on the clock the app reads, in the server's form: six digits of the fraction.
        val hourAgo = (ShadowSystem.currentTimeMillis() / 1000 - 3600) * 1000
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(hourAgo)) + ".999999+0000"
        val dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dao()
        // The inserts run on a worker thread, and join waits until both are stored before the
        // screen opens.
        thread {
            // Place 101 is current after sign-in.
            dao.createMessage(MessageEntity(900, "Сообщение", "Час назад", time, pp_id = 101))
            dao.createMessage(MessageEntity(901, "Сообщение", "Другой участок", time, pp_id = 102))
        }.join()

        val activity = openMessages()
        val list = activity.view(R.id.recycler_view) as EpoxyRecyclerView
        val card = list.card("Час назад")
        // The expected time adds 999 ms, which is the fraction .999999 read down to milliseconds.
        // With the example above, 996 400 000 becomes 996 400 999.
        assertEquals(DateUtils.getRelativeTimeSpanString(hourAgo + 999).toString(),
            card.findViewById<TextView>(R.id.date_time)!!.text.toString())
        // The message stored for place 102 must not appear, because only the current place's
        // messages are listed.
        assertTrue(list.modelTexts().none { it.contains("Другой участок") })
    }

    @Test
    fun emptyTextHidesSendAndARefusedMessageKeepsTheScreen() {
        val activity = openMessages()
        afterASecond()
        activity.view(R.id.add_message).performClick()
        waitFor("new message screen") { activity.currentFragment() is NewMessageFragment }
        val text = activity.view(R.id.message) as EditText
        val send = activity.view(R.id.send_message_btn)
        text.setText("Текст")
        // Typing and then clearing checks that the button reacts to text being removed, not only
        // to the form's starting state.
        text.setText("")
        assertEquals(View.GONE, send.visibility)

        // Blank to the server, which refuses it.
        text.setText("   ")
        afterASecond()
        send.performClick()
        waitFor("error shown") { activity.shows("Что-то пошло не так") }
        assertTrue(send.isEnabled)
        assertTrue(activity.currentFragment() is NewMessageFragment)
        assertTrue(standIn.server.messages.isEmpty())
    }

    private fun Activity.shows(text: String): Boolean {
        // Searches the view tree depth-first for a TextView whose text equals the given text
        // exactly.
        fun View.has(): Boolean = (this is TextView && this.text.toString() == text) ||
            (this is ViewGroup && (0 until childCount).any { getChildAt(it).has() })
        return window.decorView.has()
    }
}
