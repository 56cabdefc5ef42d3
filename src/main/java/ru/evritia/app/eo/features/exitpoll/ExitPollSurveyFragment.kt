/*
 * Shows an exit-poll survey for one election as a list of headers and editable lines, and sends it
 * when the button is pressed. onCreate creates the view model, passing the election in as a Koin
 * parameter. onViewCreated sets up the toolbar and list, then starts three collectors that run
 * while the view lifecycle is at least STARTED. The operation state collector enables the button,
 * shows errors or navigates back; the validity collector shows or hides the button; the lines
 * collector rebuilds the Epoxy models, whose callbacks pass each edit back through model.update.
 */
package ru.evritia.app.eo.features.exitpoll

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.db.ElectionEntity
import ru.evritia.app.eo.data.model.LineType
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.ExitPollSurveyFragmentBinding
import ru.evritia.app.eo.features.exitpoll.models.ExitPollSurveyHeaderModel_
import ru.evritia.app.eo.features.exitpoll.models.ExitPollSurveyLineModel_
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState
import timber.log.Timber

class ExitPollSurveyFragment : Fragment(R.layout.exit_poll_survey_fragment) {

    private val binding by viewBinding(ExitPollSurveyFragmentBinding::bind)

    private val args: ExitPollSurveyFragmentArgs by navArgs()

    private lateinit var model: ExitPollSurveyVM

    private var election: ElectionEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parameter is only used when the view model is first created; later calls for the
        // same owner return the existing instance.
        model = getViewModel {
            // A saved election takes precedence over the navigation argument
            parametersOf(
                savedInstanceState?.getParcelable<Parcelable>(KEY_ELECTION) ?: args.election
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this entry back and falls back to args.election when it is absent or
        // null.
        outState.putParcelable(KEY_ELECTION, election)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.apply {
            icon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_anketa, null))
            title.text = "Экзитпол опрос"
            // The number is read once from PollingPlacePref when the view is created, so the
            // subtitle only changes when the view is recreated.
            subTitle.text = "Участок №${PollingPlacePref.ppNumber}"
        }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            // Epoxy drops the adapter when the list leaves the window, so it does not hold views
            // after the fragment's view is gone.
            setRemoveAdapterWhenDetachedFromWindow(true)
        }

        binding.sendBtn.setSafeOnClickListener {
            // This only starts the send; its outcome arrives through model.state below.
            model.send()
        }

        // The collector is cancelled on STOP and restarted on START. Null states are dropped, so
        // nothing reacts before the first operation.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            model.state
                .filterNotNull()
                .collectLatest { state ->
                    when (state) {
                        is OperationState.Error -> {
                            binding.root.showErrors(state.error.toErrorString().orEmpty())
                            // Re-enabling the button after an error lets the user retry the send.
                            binding.sendBtn.isEnabled = true
                        }
                        OperationState.Progress -> {
                            // The button stays disabled while the send runs, which blocks a second
                            // send from being started.
                            binding.sendBtn.isEnabled = false
                        }
                        OperationState.Success -> {
                            findNavController().navigateUp()
                        }
                    }
                }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // An invalid survey hides the button rather than disabling it; this is independent of
            // the enable flag set by the state collector.
            model.valid.collectLatest { isValid ->
                binding.sendBtn.isVisible = isValid
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            model.lines.collectLatest { lines ->
                Timber.d("List->%s", lines)
                binding.recyclerView.withModels {
                    lines.forEach { line ->
                        when (line.type) {
                            LineType.HEADER -> {
                                ExitPollSurveyHeaderModel_()
                                    .id("${line.bulletinId}_header")
                                    .title(line.name)
                                    .addTo(this)
                            }
                            LineType.CANDIDATE -> {
                                ExitPollSurveyLineModel_()
                                    .id("${line.bulletinId}_${line.id}_candidate")
                                    .line(line)
                                    .callback { model.update(it) }
                                    .addTo(this)
                            }
                            LineType.PARTY -> {
                                ExitPollSurveyLineModel_()
                                    .id("${line.bulletinId}_${line.id}_party")
                                    .line(line)
                                    .callback { model.update(it) }
                                    .addTo(this)
                            }
                            LineType.REFUSALS -> {
                                ExitPollSurveyLineModel_()
                                    .id("${line.bulletinId}_${line.id}_refusals")
                                    .line(line)
                                    .callback { model.update(it) }
                                    .addTo(this)
                            }
                        }
                    }
                }
            }
        }

    }

    companion object {

        /**
         * Bundle key under which onSaveInstanceState stores the election field.
         */
        private const val KEY_ELECTION = "election"

    }

}
