/*
 * Builds a screen for composing a message with a tag, a text body and an optional image, and hands
 * them to MessageVM for sending. The spinner and text watcher write into one shared
 * MessageRequest, and the picker copies the chosen image into a temp file that is passed along on
 * send. Two flows from the view model drive the UI while the view is started: the picked uri shows
 * a preview, and the operation state locks or unlocks the send button, shows errors, or leaves the
 * screen on success.
 */
package ru.evritia.app.eo.features.messages

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.findNavController
import coil.Coil
import coil.request.ImageRequest
import java.io.File
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.copyInputStreamToFile
import ru.evritia.app.eo.common.dismissKeyboard
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.model.MessageRequest
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.NewMessageFragmentBinding
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState
import timber.log.Timber

@Suppress("MagicNumber")
class NewMessageFragment : Fragment(R.layout.new_message_fragment) {

    private val binding by viewBinding(NewMessageFragmentBinding::bind)
    private val model: MessageVM by viewModel()
    /**
     * The temp copy of the picked image, or null when nothing was picked; it is passed to
     * sendMessage as is and deleted when the fragment is destroyed.
     */
    private var file: File? = null
    /**
     * A single mutable request that the listeners below fill in and that every send reuses, so a
     * retry after an error sends the same fields.
     */
    private val messageRequest = MessageRequest()

    // Copies the picked image into a temp file in app storage, replacing any previous one
    private val pickImage = registerForActivityResult(ActivityResultContracts.OpenDocument()) { result ->

        result?.let { uri ->
            val directory = requireContext().filesDir
            requireActivity().contentResolver.openInputStream(uri).use { inputStream ->
                file?.delete()
                // Clearing the field before creating the new file keeps it from pointing at the
                // deleted file if createTempFile throws.
                file = null
                file = File.createTempFile("temp", ".jpg", directory)
                    .apply { copyInputStreamToFile(inputStream!!) }
            }
            // The uri goes to the view model only after the copy, so the preview collector below
            // reacts once the file is in place.
            model.updateUri(uri)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.toolbar) {
            icon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_messages, null))
            title.text = "Новое сообщение"
            subTitle.text = String.format("Участок №%s", PollingPlacePref.ppNumber)
        }

        with(binding.messageTag) {
            lifecycleOwner = this@NewMessageFragment
            setItems(
                listOf(
                    "Подана жалоба",
                    "Совершено нарушение",
                    "Сообщение",
                    "Хорошее настроение"
                )
            )
            // The tag is stored as the shown text of the entry, not its index.
            setOnSpinnerItemSelectedListener { _, _, _, text: String ->
                messageRequest.tag = text
                Timber.d("selected ->%s", text)
            }
            selectItemByIndex(0)
        }
        binding.message.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Content is only written while the text is non-empty; clearing the field keeps
                // the old content but hides the send button, so empty text cannot be sent.
                if (!s.isNullOrEmpty()) {
                    messageRequest.content = s.toString()
                    binding.sendMessageBtn.visibility = View.VISIBLE
                    binding.messageLbl.apply {
                        error = null
                        endIconDrawable = ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_ok,
                            context.theme
                        )?.apply {
                            setTintList(ContextCompat.getColorStateList(requireContext(), R.color.element_blue))
                        }
                    }
                } else {
                    binding.sendMessageBtn.visibility = View.GONE
                    binding.messageLbl.apply {
                        error = null
                        endIconDrawable = null
                    }
                }
            }
        })

        binding.attachment.setSafeOnClickListener { pickImage.launch(arrayOf("image/*")) }
        // The file may be null here, in which case the message is sent without an attachment.
        binding.sendMessageBtn.setSafeOnClickListener { model.sendMessage(messageRequest, file) }

        // The collection starts each time the view reaches STARTED and is cancelled when it drops
        // below, so stale emissions never touch a stopped view.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            model.uri
                .collectLatest { uri ->
                    if (uri == null) {
                        binding.attachment.setImageResource(R.drawable.ic_photo)
                    } else {
                        with(binding.attachment) {
                            val imageLoader = Coil.imageLoader(context)
                            val request = ImageRequest.Builder(context)
                                .data(uri)
                                .target(this)
                                .build()
                            // Coil loads the uri asynchronously straight into the attachment view.
                            imageLoader.enqueue(request)
                        }
                    }
                }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            model
                .state
                .filterNotNull()
                .collectLatest { state ->
                    when (state) {
                        is OperationState.Error -> {
                            // An error re-enables the button that Progress disabled, letting the
                            // user retry with the same request.
                            binding.root.showErrors(state.error.toErrorString().orEmpty())
                            binding.sendMessageBtn.isEnabled = true
                        }
                        OperationState.Progress -> {
                            // Disabling the button while sending prevents duplicate submissions
                            // from repeated taps.
                            binding.sendMessageBtn.isEnabled = false
                        }
                        OperationState.Success -> {
                            // On success the screen pops back.
                            findNavController().navigateUp()
                        }
                    }
                }
        }
    }

    override fun onPause() {
        // The keyboard is dismissed before the pause, while the view is still attached.
        binding.root.dismissKeyboard()
        super.onPause()
    }

    override fun onDestroy() {
        // The temp file is removed in onDestroy, not when the view is destroyed, so it outlives
        // view recreation within the same fragment instance.
        file?.delete()
        super.onDestroy()
    }
}
