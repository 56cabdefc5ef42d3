/*
 * Shows a form where the user enters a turnout count for a polling place, checks it against the
 * view model's lastTurnout and maxTurnout, and submits it through TurnoutVM. onCreate reads
 * isFinal and the polling place id from saved state on recreation, or else from the navigation
 * args. onSaveInstanceState writes both back, so a recreated fragment builds its view model for
 * the same place. onViewCreated collects two flows: the operation state drives progress, errors
 * and navigating back, and currentPollingPlace switches between a progress view and the form. Text
 * watchers keep count and remoteCount in fields and show the confirm button only while the checks
 * pass.
 */
package ru.evritia.app.eo.features.pp.turnout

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

import kotlinx.coroutines.flow.collect

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.TurnoutFragmentBinding
import ru.evritia.app.eo.features.auth.AuthPref
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState

class PollingPlaceTurnoutFragment : Fragment(R.layout.turnout_fragment){

    private val binding by viewBinding(TurnoutFragmentBinding::bind)
    private lateinit var model: TurnoutVM
    private val args : PollingPlaceTurnoutFragmentArgs by navArgs()
    /**
     * Picks the title, decides whether remoteCount is sent, and, together with the
     * reversed_turnout permission, whether the second (outdoor) field is shown.
     */
    private var isFinal = false
    /**
     * Last indoor value parsed from currentTurnoutVal; it stays 0 until the user types.
     */
    private var count = 0
    /**
     * Outdoor value; it is set back to 0 when its field is emptied, so the sum checks then use
     * count alone.
     */
    private var remoteCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null on first creation, so the args supply the value; after
        // recreation the value stored in onSaveInstanceState is used.
        isFinal = savedInstanceState?.getBoolean("isFinal") ?: args.isFinal
        // The polling place id is handed to the Koin view model factory as a parameter.
        model = getViewModel(parameters={ parametersOf(savedInstanceState?.getLong("pollingPlaceId") ?: args.pollingPlaceId) })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isFinal", isFinal)
        outState.putLong("pollingPlaceId", args.pollingPlaceId)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The state is collected only while the view is at least STARTED. The job restarts
        // each time it returns there.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED){
            model.state.collect { state ->
                when(state){
                    is OperationState.Error ->{
                        binding.progress.isVisible = false
                        binding.content.isVisible = true
                        // An empty message is shown when toErrorString yields null.
                        binding.root.showErrors(state.error.toErrorString() ?: "")
                    }
                    OperationState.Progress -> {
                        binding.progress.isVisible = true
                        binding.content.isVisible = false
                    }
                    OperationState.Success -> {
                        // A successful submit closes the screen by going back.
                        findNavController().navigateUp()
                    }
                }
            }
        }

        binding.toolbar.apply {
            icon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_turnout, null))
            title.text = if (isFinal) "Финальная явка" else "Текущая явка"
            subTitle.text = "Участок №${PollingPlacePref.ppNumber}"
        }

        binding.confirmTurnoutBtn.setSafeOnClickListener {
            // For a non-final turnout, null is passed instead of the outdoor count.
            model.turnout(count, if (isFinal) remoteCount else null)
        }

        // A null place means the data is not loaded yet, so only the progress view shows until a
        // place arrives.
        viewLifecycleOwner.addRepeatingJob(state = Lifecycle.State.STARTED){
            model.currentPollingPlace.collect { pp ->
                if (pp == null ){
                    showProgress()
                } else {
                    drawPage()
                }
            }
        }
    }

    private fun showProgress(){
        binding.apply {
            progress.isVisible = true
            content.isVisible = false
        }
    }

    private fun drawPage(){
        binding.apply {
            progress.isVisible = false
            content.isVisible = true

            currentTurnout.apply {
                startIconDrawable =
                    ContextCompat.getDrawable(context, R.drawable.ic_turnout)
                // The hint uses the same condition that makes remoteTurnout visible, so the two
                // fields read as the indoor and outdoor parts of one total.
                hint = if (isFinal && AuthPref.permissions.contains("reversed_turnout")) "явка в помещении" else "Текущая явка"
            }
            remoteTurnout.let {
                it.startIconDrawable =
                    ContextCompat.getDrawable(it.context, R.drawable.ic_final_turnout)
                it.hint = "явка вне помещения"
                it.isVisible = isFinal && AuthPref.permissions.contains("reversed_turnout")
            }


            currentTurnoutVal.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {  }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

                // Example with lastTurnout 120, maxTurnout 1000 and remoteCount 0: typing 100
                // hides the button with the lower-bound error, 500 shows it with the ok icon, and
                // 1200 hides it with the maximum error. With remoteCount 600, typing 500 gives
                // 1100, which is over 1000, so the button stays hidden.
                override fun afterTextChanged(s: Editable?) {
                    if (!s.isNullOrEmpty()) {
                        this@PollingPlaceTurnoutFragment.count = s.toString().toInt()

                        // The lower bound is checked first, so at most one error shows on this
                        // field.
                        if ((this@PollingPlaceTurnoutFragment.count < model.lastTurnout)) {
                            confirmTurnoutBtn.isVisible = false
                            currentTurnout.error =
                                "Явка не может быть меньше предыдущей (${model.lastTurnout})"
                        } else {
                            // The sum is widened to Long before it is compared with maxTurnout.
                            if ((this@PollingPlaceTurnoutFragment.count+this@PollingPlaceTurnoutFragment.remoteCount).toLong() > model.maxTurnout) {
                                confirmTurnoutBtn.isVisible = false
                                currentTurnout.error = "Явка ${if (isFinal && AuthPref.permissions.contains("reversed_turnout")) "+ явка вне помещения " else ""}не может быть больше максимальной (${model.maxTurnout})"
                            } else {
                                confirmTurnoutBtn.isVisible = true
                                currentTurnout.error = null
                                currentTurnout.endIconDrawable =
                                    ResourcesCompat.getDrawable(currentTurnout.resources, R.drawable.ic_ok, null)?.apply {
                                        setTintList(ContextCompat.getColorStateList(currentTurnout.context, R.color.element_blue))
                                    }
                            }
                        }
                    } else {
                        // An empty field hides the button and clears the error and icon, but count
                        // keeps its previous value.
                        confirmTurnoutBtn.isVisible = false
                        currentTurnout.error = null
                        currentTurnout.endIconDrawable = null
                    }
                }
            })

            // The watcher is attached only under the same condition that shows the field;
            // otherwise remoteCount stays 0 and adds nothing to the sum.
            if (isFinal && AuthPref.permissions.contains("reversed_turnout"))
            remoteTurnoutVal.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {  }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

                override fun afterTextChanged(s: Editable?) {
                    if (!s.isNullOrEmpty()) {
                        this@PollingPlaceTurnoutFragment.remoteCount = s.toString().toInt()

                        // The remote field checks the combined sum. The button comes back only
                        // while the indoor value is filled in and not below lastTurnout.
                        if ((this@PollingPlaceTurnoutFragment.count+this@PollingPlaceTurnoutFragment.remoteCount).toLong() > model.maxTurnout) {
                            confirmTurnoutBtn.isVisible = false
                            remoteTurnout.error = "Явка в помещении + явка вне помещения не может быть больше максимальной (${model.maxTurnout})"
                        }
                        else {
                            // Example: count 150, lastTurnout 120, remoteCount 30, maxTurnout 1000
                            // gives 180, which is within the limit, and the indoor field is
                            // filled, so the button shows.
                            confirmTurnoutBtn.isVisible = !currentTurnoutVal.text.isNullOrEmpty() &&
                                this@PollingPlaceTurnoutFragment.count >= model.lastTurnout
                            remoteTurnout.error = null
                            remoteTurnout.endIconDrawable =
                                ResourcesCompat.getDrawable(remoteTurnout.resources, R.drawable.ic_ok, null)?.apply {
                                    setTintList(ContextCompat.getColorStateList(remoteTurnout.context, R.color.element_blue))
                                }
                        }
                    } else {
                        // Resetting here keeps a cleared outdoor value out of later sum checks
                        // made from the indoor watcher.
                        this@PollingPlaceTurnoutFragment.remoteCount = 0
                        confirmTurnoutBtn.isVisible = false
                        remoteTurnout.error = null
                        remoteTurnout.endIconDrawable =  null
                    }
                }
            })

        }

    }
}
