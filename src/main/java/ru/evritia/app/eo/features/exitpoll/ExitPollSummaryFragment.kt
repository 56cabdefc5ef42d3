/*
 * Shows a summary list of exit-poll bulletin lines for one election and lets the user send it. The
 * view model is built in onCreate with the election, and onViewCreated then collects two of its
 * flows while the view is started. Each emitted list replaces the RecyclerView adapter, and the
 * operation state drives the send button and navigation. Pressing send asks the view model to
 * send; Progress disables the button, Error shows the message and re-enables it, and Success
 * returns to the previous screen.
 */
package ru.evritia.app.eo.features.exitpoll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.dismissKeyboard
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.db.ElectionEntity
import ru.evritia.app.eo.data.model.BulletinLine
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.ExitPollSummaryFragmentBinding
import ru.evritia.app.eo.databinding.ExitPollSummaryLineBinding
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState

class ExitPollSummaryFragment : Fragment(R.layout.exit_poll_summary_fragment) {

    private val binding by viewBinding(ExitPollSummaryFragmentBinding::bind)
    private val args by navArgs<ExitPollSummaryFragmentArgs>()
    private lateinit var model: ExitPollSummaryVM

    private var election: ElectionEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate, before any view exists, so the lateinit model is set by the time
        // onViewCreated reads it; parametersOf hands the election to the Koin factory.
        model = getViewModel {
            // Takes the election stored under the key "election" in the restored bundle when there
            // is one, and otherwise the one passed in the navigation arguments.
            parametersOf(savedInstanceState?.getParcelable("election") ?: args.election)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("election", election)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.icon.setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_anketa, null)
        )
        binding.toolbar.title.text = "Экзитпол сводный"
        binding.toolbar.subTitle.text = String.format("Участок №%s", PollingPlacePref.ppNumber)

        // The block starts when the view lifecycle reaches STARTED and is cancelled when it drops
        // below, so collection pauses in the background and restarts on return.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // filterNotNull skips null values, and collectLatest drops work on an older list once
            // a newer one arrives; each list gets a fresh adapter instead of a diff.
            model.lines.filterNotNull().collectLatest { lines ->
                binding.recyclerView.setHasFixedSize(true)
                binding.recyclerView.adapter = ExitPollSummaryAdapter(lines)
            }
        }

        binding.sendBtn.setSafeOnClickListener { model.sendExitPollSummary() }
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            model.state.filterNotNull().collectLatest {
                when (it) {
                    is OperationState.Error -> {
                        // toErrorString can return null, in which case an empty message is shown.
                        binding.root.showErrors(it.error.toErrorString()?: "")
                        // Re-enabled so the user can retry after a failed send.
                        binding.sendBtn.isEnabled = true
                    }
                    // Kept disabled while sending so further taps cannot start a second send.
                    OperationState.Progress -> binding.sendBtn.isEnabled = false
                    OperationState.Success -> {
                        findNavController().navigateUp()
                    }
                }
            }
        }
    }

    override fun onPause() {
        // Hides the soft keyboard before the fragment leaves the foreground, so it is not left
        // open.
        binding.root.dismissKeyboard()
        super.onPause()
    }

    /**
     * Binds a fixed list given at construction; a new list means a new adapter.
     */
    inner class ExitPollSummaryAdapter(private val results: List<BulletinLine>) :
        RecyclerView.Adapter<ExitPollSummaryAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ExitPollSummaryLineBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun getItemCount() = results.size
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(results[position])
        }

        inner class ViewHolder(private val binding: ExitPollSummaryLineBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(line: BulletinLine) {
                // Sets the layout's data-binding variable, and the layout reads the line's fields
                // itself.
                binding.line = line
            }
        }
    }
}
