/*
 * Shows the polling place's commission members as cards in a RecyclerView, with pull-to-refresh
 * and an add button that navigates to the new-member screen. Two jobs tied to the view lifecycle
 * collect the view model's member list and operation state. The list rebuilds the cards, and each
 * card's callback sends that member's presence. The state drives the refresh spinner and the error
 * display. A main-thread handler posts a delayed scroll to the top when the list grows; its posts
 * are cleared with the view, and the handler is dropped with the fragment.
 */
package ru.evritia.app.eo.features.observers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.navigate
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.CommissionMembersFragmentBinding
import ru.evritia.app.eo.features.observers.models.CommissionMemberCardModel_
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState

class CommissionMembersFragment : Fragment(R.layout.commission_members_fragment) {

    private val binding by viewBinding(CommissionMembersFragmentBinding::bind)
    private val model: CommissionMembersVM by viewModel()

    private var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Largest list size that has triggered a scroll so far; it only grows, and as a fragment field
     * it keeps its value when the view is recreated.
     */
    private var oldCount = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.swipe.setOnRefreshListener { model.getCommissionMembers() }

        binding.toolbar.icon.setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_members, null)
        )
        binding.toolbar.title.text = "Члены ИК"
        binding.toolbar.subTitle.text = "Участок №${PollingPlacePref.ppNumber}"

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setRemoveAdapterWhenDetachedFromWindow(true)

        // Runs while the view is at least STARTED and is cancelled below that state; collectLatest
        // drops an unfinished rebuild when a newer list arrives.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            model.members.collectLatest { members ->
                binding.recyclerView.withModels {
                    members.forEach { member ->
                        add(
                            CommissionMemberCardModel_()
                                .id(member.id)
                                .member(member)
                                .callback { model.sendMembersPresence(member) }
                        )
                    }

                    // Scroll to the top once new members have been added
                    handler?.postDelayed({
                        // Example: lists of 3, then 2, then 4 members scroll only for 3 and 4,
                        // because oldCount stays at 3 after the shorter list.
                        if (members.size > oldCount) {
                            binding.recyclerView.smoothScrollToPosition(0)
                            oldCount = members.size
                        }
                    }, 100)
                }
            }
        }
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // Null states are skipped, so the spinner changes only on an actual Progress, Success
            // or Error.
            model.state.filterNotNull().collectLatest { state ->
                when (state) {
                    is OperationState.Error -> {
                        binding.swipe.isRefreshing = false
                        binding.root.showErrors(state.error.toErrorString() ?: "")
                    }
                    OperationState.Progress -> binding.swipe.isRefreshing = true
                    OperationState.Success -> binding.swipe.isRefreshing = false
                }
            }
        }
        binding.addMember.setSafeOnClickListener {
            navigate(CommissionMembersFragmentDirections.toNewCommissionMemberFragment())
        }
    }

    override fun onDestroyView() {
        // A scroll posted for this view must not run once the view is gone.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Once the handler is null, every later handler?. call does nothing.
        handler = null
        super.onDestroy()
    }
}
