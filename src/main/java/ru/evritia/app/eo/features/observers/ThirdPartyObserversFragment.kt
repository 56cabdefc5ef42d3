/*
 * Shows the third-party observer list for the current polling place and sends it with one button.
 * ThirdPartyObserversVM supplies two flows: lines, which refills the list, and state, which drives
 * the send button and the screen's exit. Both are collected only while the view is at least
 * STARTED. The send button calls updateThirdPartyObservers, and its outcome returns through state.
 * Progress disables the button, an error shows a message and enables it again, and success
 * navigates up.
 */
package ru.evritia.app.eo.features.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.model.ObserverLine
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.ObserverLineBinding
import ru.evritia.app.eo.databinding.ThirdPartyObserversFragmentBinding
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState

class ThirdPartyObserversFragment : Fragment(R.layout.third_party_observers_fragment) {
    private val model: ThirdPartyObserversVM by viewModel()
    private val binding: ThirdPartyObserversFragmentBinding by viewBinding(ThirdPartyObserversFragmentBinding::bind)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.let {
            it.icon.setImageDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.ic_observers, null)
            )
            it.title.text = "Сторонние наблюдатели"
            // The polling place number is read once, when the view is created.
            it.subTitle.text = "Участок №${PollingPlacePref.ppNumber}"
        }
        // The block starts each time the view lifecycle reaches STARTED and is cancelled when it
        // drops below. Collection therefore begins again after the screen returns to the
        // foreground.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            model.lines.collectLatest {
                binding.recyclerView.let { view ->
                    view.setHasFixedSize(true)
                    // Each emission installs a new adapter built around the whole list instead of
                    // changing the old one.
                    view.adapter = ThirdPartyObserversAdapter(it)
                }
            }
        }
        binding.sendBtn.setSafeOnClickListener { model.updateThirdPartyObservers() }
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // Null states are skipped, so nothing reacts until an operation has emitted something.
            model.state.filterNotNull().collectLatest {
                when (it) {
                    is OperationState.Error -> {
                        // A null error string becomes an empty message, and the button is enabled
                        // again so the user can retry.
                        binding.root.showErrors(it.error.toErrorString() ?: "")
                        binding.sendBtn.isEnabled = true
                    }
                    OperationState.Progress -> {
                        // Keeping the button disabled stops more taps from starting another update
                        // while this one runs.
                        binding.sendBtn.isEnabled = false
                    }
                    OperationState.Success -> findNavController().navigateUp()
                }
            }
        }
    }

    /**
     * Wraps a fixed list, and the item count and each bound row both index into it.
     */
    inner class ThirdPartyObserversAdapter(private val results: List<ObserverLine>) :
        RecyclerView.Adapter<ThirdPartyObserversAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ObserverLineBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int = results.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(results[position])
        }

        inner class ViewHolder(private val binding: ObserverLineBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(line: ObserverLine) {
                // Assigns the line to the row layout's data-binding variable, which fills the
                // row's views.
                binding.line = line
            }
        }
    }
}
