/*
 * Builds a new commission member request from an on-screen form and hands it to the view model,
 * then reacts to the result. The position spinner, name field and presence checkbox each write
 * into one shared request object as the user edits them. The send button passes that object to the
 * view model. The view model's operation states then drive the progress bar, the button, error
 * display and leaving the screen.
 */
package ru.evritia.app.eo.features.observers

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.dismissKeyboard
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.model.CommissionMemberRequest
import ru.evritia.app.eo.data.model.membersPosition
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.NewCommissionMemberFragmentBinding
import ru.evritia.app.eo.features.pp.open.OperationState
import timber.log.Timber

class NewCommissionMemberFragment : Fragment(R.layout.new_commission_member_fragment) {
    private val binding by viewBinding(NewCommissionMemberFragmentBinding::bind)
    private val model by viewModel<NewCommissionMemberVM>()

    /**
     * One mutable request is shared by every listener below and is passed as the same instance on
     * each send, so it always holds the latest form input.
     */
    private var memberRequest = CommissionMemberRequest()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val position = binding.position
        position.lifecycleOwner = viewLifecycleOwner
        // Items are ordered by key, so the spinner index follows key order: with keys 1, 2, 3,
        // picking index 1 sets status to 2 below.
        position.setItems(
            membersPosition.toList()
                .sortedBy { (key, _) -> key }
                .map { it.second }
        )
        position.setOnSpinnerItemSelectedListener<String> { _, _, index, _ ->
            memberRequest.status = index + 1
            Timber.d(memberRequest.toString())
        }

        // Preselects the first position, so the spinner shows a choice before the user touches it.
        position.selectItemByIndex(0)

        val fio = binding.fio

        fio.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            // Both branches clear any shown error. Empty text disables sending and removes the
            // check icon but leaves fullname at its last non-empty value. Non-empty text stores
            // the name, enables sending and shows a blue-tinted check icon.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    binding.sendMemberBtn.isEnabled = false
                    with(binding.fioLbl) {
                        error = null
                        endIconDrawable = null
                    }
                } else {
                    memberRequest.fullname = s.toString()
                    binding.sendMemberBtn.isEnabled = true
                    with(binding.fioLbl) {
                        error = null
                        endIconDrawable = ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_ok,
                            null
                        )?.apply {
                            setTintList(
                                ContextCompat.getColorStateList(
                                    context,
                                    R.color.element_blue
                                )
                            )
                        }
                    }
                }
            }
        })

        // Each click sends the current shared request, and each send starts a separate job in the
        // view model.
        binding.sendMemberBtn.setSafeOnClickListener {
            model.createMember(memberRequest)
        }

        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            memberRequest.is_present = isChecked
            Timber.d("request %s", memberRequest)
        }

        // Collection runs only while the view is at least STARTED and restarts on each return. The
        // last state is replayed, so a result that arrived while the view was stopped is still
        // handled.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            model.state.filterNotNull()
                .collectLatest { state ->
                    when (state) {
                        is OperationState.Error -> {
                            binding.progressBar.isGone = true
                            binding.sendMemberBtn.isEnabled = true
                            // When the error converts to null text, an empty message is shown.
                            binding.root.showErrors(state.error.toErrorString() ?: "")
                        }

                        OperationState.Progress -> {
                            binding.progressBar.isVisible = true
                            // Disabling the button while in progress blocks repeat sends; the
                            // Error branch turns it back on.
                            binding.sendMemberBtn.isEnabled = false
                        }

                        OperationState.Success -> {
                            findNavController().navigateUp()
                        }
                    }
                }
        }
    }

    override fun onPause() {
        // Hides the keyboard before the pause proceeds, so it does not stay open after leaving the
        // screen.
        binding.root.dismissKeyboard()
        super.onPause()
    }
}
