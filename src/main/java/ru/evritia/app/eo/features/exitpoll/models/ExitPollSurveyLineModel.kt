/*
 * Epoxy model for one survey answer row: a name and a checkbox inside a card. bind fills both
 * views from line and routes card taps to callback with that same line. So the checkbox changes
 * only when the caller rebuilds the model with a new line. unbind removes the listener before the
 * view is reused by another model.
 */
package ru.evritia.app.eo.features.exitpoll.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.data.model.ExitPollSurveyLine
import ru.evritia.app.eo.databinding.ItemExitPollSurveyLineBinding

@EpoxyModelClass(layout = R.layout.item_exit_poll_survey_line)
abstract class ExitPollSurveyLineModel : EpoxyModelWithHolder<ExitPollSurveyLineModel.VH>() {

    @EpoxyAttribute
    lateinit var line: ExitPollSurveyLine

    @EpoxyAttribute
    lateinit var callback: (ExitPollSurveyLine) -> Unit

    override fun bind(holder: VH) {
        with(holder.binding){
            name.text = line.name
            // The lambda captures the line bound here, so a tap reports the item this view
            // currently shows.
            card.setSafeOnClickListener { callback(line) }
            // The checkbox only reflects the state; clicks go through the card
            value.isClickable = false
            value.isChecked = line.value
        }
    }

    override fun unbind(holder: VH) {
        super.unbind(holder)
        // Without this, a recycled card could still call the previous model's callback with its
        // old line.
        holder.binding.card.setOnClickListener(null)
    }

    class VH : EpoxyHolder() {
        lateinit var binding: ItemExitPollSurveyLineBinding

        override fun bindView(itemView: View) {
            binding = ItemExitPollSurveyLineBinding.bind(itemView)
        }
    }
}
