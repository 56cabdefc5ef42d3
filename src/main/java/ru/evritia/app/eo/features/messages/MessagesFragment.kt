/*
 * Shows the list of messages and keeps it in step with the view model. While the view is at least
 * STARTED, one coroutine turns each emitted message list into recycler models and shows the empty
 * view when the list is empty. A second coroutine turns non-null operation states into the
 * swipe-refresh spinner and error or warning popups. A pull to refresh calls model.getMessages(),
 * and its outcome comes back through state. oldCount keeps its value between list emissions, so
 * the delayed scroll happens only when the list has grown.
 */
package ru.evritia.app.eo.features.messages

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.navigate
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.showWarning
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.MessagesFragmentBinding
import ru.evritia.app.eo.features.messages.model.MessageCardModel_
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState

class MessagesFragment : Fragment(R.layout.messages_fragment) {

	private val binding by viewBinding(MessagesFragmentBinding::bind)
	private val model  by viewModel<MessagesVM>()

	private var handler : Handler? = Handler(Looper.getMainLooper())
	private var oldCount = 0

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		with(binding.toolbar){
			icon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_messages, null))
			title.text = "Сообщения"
			subTitle.text = "Участок №%s".format(PollingPlacePref.ppNumber)
		}

		binding.recyclerView.apply {
			setHasFixedSize(true)
			setRemoveAdapterWhenDetachedFromWindow(true)
		}

		binding.swipe.setOnRefreshListener { model.getMessages() }

		// Collection restarts each time the view returns to STARTED. collectLatest drops
		// unfinished handling of an older list when a newer list arrives.
		viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
			model.messages.collectLatest { list ->

				binding.empty.isVisible = list.isEmpty()

				binding.recyclerView.withModels {
					list.forEach { listItem ->
						MessageCardModel_()
							.id(listItem.id)
							.message(listItem)
							.addTo(this)
					}
				}

				//скролл к последнему сообщению
				handler?.postDelayed({
										 // Runs 400 ms after the models are submitted and scrolls
										 // only on growth. For example, with oldCount 3, a list of
										 // 5 scrolls to position 0 and stores 5. A later list of 4
										 // does nothing, and oldCount stays 5.
										 if (list.size > oldCount) {
											 binding.recyclerView.smoothScrollToPosition(0)
											 oldCount = list.size
										 }
									 }, 400)
			}
		}

		viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
			model.state
				.filterNotNull()
				.collect { status ->
					when (status){
						is OperationState.Error       -> {
							// Uses an empty message when the error yields no string, and stops the
							// spinner that Progress started.
							binding.root.showErrors(status.error.toErrorString() ?: "")
							binding.swipe.isRefreshing = false
						}
						OperationState.Progress       -> { binding.swipe.isRefreshing = true }
						OperationState.Success        -> {
							binding.swipe.isRefreshing = false
							binding.root.showWarning("сообщения синхронизированы")
						}
						else           -> {}
					}
				}
		}

		binding.addMessage.setSafeOnClickListener {
			navigate(MessagesFragmentDirections.toNewMessageFragment())
		}
	}

	/**
	 * Once handler is null, the safe call in the list collector posts nothing more.
	 */
	override fun onDestroy() {
		handler = null
		super.onDestroy()
	}
}
