/*
 * Screen for confirming that a polling place is closing. The closing time comes from navigation
 * arguments in onCreate, before onViewCreated compares it with the current clock. If the
 * comparison shows the close is on schedule, the button is enabled and the note is hidden.
 * Otherwise the button is only enabled once the user types a note. A tap passes the note text to
 * the view model, and its state flow then shows progress, navigates back on success, or shows the
 * error and re-enables the button.
 */
package ru.evritia.app.eo.features.pp.close

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.bold
import ru.evritia.app.eo.common.color
import ru.evritia.app.eo.common.dismissKeyboard
import ru.evritia.app.eo.common.normal
import ru.evritia.app.eo.common.plus
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.size
import ru.evritia.app.eo.common.spannable
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.ClosePollingPlaceFragmentBinding
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState

class ClosePollingPlaceFragment : Fragment(R.layout.close_polling_place_fragment) {

    private val model by viewModel<ClosePollingPlaceVM>()
    private val args: ClosePollingPlaceFragmentArgs by navArgs()

    /**
     * Holds an "HH:MM" string, split on the colon later. It must be set in onCreate before
     * isCorrectCloseTime reads it.
     */
    private lateinit var closingTime: String
    private val binding by viewBinding(ClosePollingPlaceFragmentBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        closingTime = args.closingTime
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.icon.setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_close_pp, null)
        )

        binding.toolbar.title.text =
            String.format("Закрытие участка №%s", PollingPlacePref.ppNumber)

        binding.toolbar.subTitle.apply {
            text = spannable {
                normal("Расписание: ") +
                        color(ContextCompat.getColor(context, R.color.green), PollingPlacePref.openingTime) +
                        normal(" – ") +
                        size(1.3f, color(ContextCompat.getColor(context, R.color.red), PollingPlacePref.closingTime))
            }
        }

        // The schedule check runs once, when the view is created. The screen does not re-evaluate
        // it as time passes while it stays open.
        if (isCorrectCloseTime()) {
            binding.confirmCloseBtn.isEnabled = true
            // On schedule the note field is hidden and no text watcher is attached, so nothing but
            // the initial state governs the button.
            binding.note.isVisible = false
            binding.description.apply {
                text = spannable {
                    bold(color(ContextCompat.getColor(context, R.color.green), "Участок закрывается по расписанию"))
                }
            }
        } else {
            binding.confirmCloseBtn.isEnabled = false
            binding.description.apply {
                text = spannable {
                    bold(color(ContextCompat.getColor(context, R.color.red), "Участок закрывается не по расписанию"))
                }
            }

            binding.note.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Off schedule, the button stays disabled until the note has at least one
                    // character, and while a close request is in progress.
                    binding.confirmCloseBtn.isEnabled = !s.isNullOrEmpty() && !binding.progressBar.isVisible
                }

            })
        }

        binding.confirmCloseBtn.setSafeOnClickListener {
            // The string template turns the Editable into a String. When the note is hidden, this
            // sends whatever the hidden field holds.
            model.closePollingPlace("${binding.note.text}")
        }

        // Collects only while the view is STARTED and restarts on each return to STARTED.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // filterNotNull skips any null state, so the screen does nothing until the first
            // operation state is emitted.
            model.state.filterNotNull().collect {
                when (it) {
                    is OperationState.Progress -> {
                        binding.progressBar.isVisible = true
                        binding.confirmCloseBtn.isEnabled = false
                    }

                    is OperationState.Success -> {
                        // The progress bar stays visible and the button stays disabled from the
                        // Progress state while the screen navigates back.
                        binding.progressBar.isVisible = true
                        findNavController().navigateUp()

                    }

                    is OperationState.Error -> {
                        // Hiding progress here matters because the note watcher re-enables the
                        // button only while progress is not visible.
                        binding.progressBar.isVisible = false
                        binding.root.showErrors(
                            it.error.toErrorString() ?: ""
                        )
                        binding.confirmCloseBtn.isEnabled = true
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so the keyboard never stays open over the next screen.
        binding.root.dismissKeyboard()
    }

    // Closing is on schedule when now is within max_time_difference minutes of the closing time.
    private fun isCorrectCloseTime(): Boolean {
        val current = Calendar.getInstance()
        // Only the hour and minute are replaced, so closeTime keeps today's date and the current
        // seconds and milliseconds. For example, with closing time "20:00" and max_time_difference
        // 15, the window runs from 19:45 to 20:15 today.
        val closeTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, closingTime.substringBefore(":").toInt())
            set(Calendar.MINUTE, closingTime.substringAfter(":").toInt())
        }

        // Minutes are converted to milliseconds, and the 1000L literal keeps the product a Long.
        val minTime = closeTime.timeInMillis - PollingPlacePref.max_time_difference * 60 * 1000L

        val maxTime = closeTime.timeInMillis + PollingPlacePref.max_time_difference * 60 * 1000L

        // Both ends of the range are inclusive, so a time exactly on either bound counts as on
        // schedule.
        return current.timeInMillis in minTime..maxTime
    }

}
