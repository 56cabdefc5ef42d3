/*
 * Epoxy model that shows a survey header card with a title. Epoxy creates one VH per inflated
 * view, and VH.bindView stores that view's binding. bind then writes title into the binding. title
 * is lateinit, so it must be set before the model is bound, or reading it throws.
 */
package ru.evritia.app.eo.features.exitpoll.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.databinding.ItemExitPollSurveyHeaderBinding

@EpoxyModelClass(layout = R.layout.item_exit_poll_survey_header)
abstract class ExitPollSurveyHeaderModel : EpoxyModelWithHolder<ExitPollSurveyHeaderModel.VH>() {

    @EpoxyAttribute
    lateinit var title: String

    override fun bind(holder: VH) {
        with(holder.binding){
            name.text = title
        }
    }

    /**
     * Clears the card's click listener so a recycled view keeps no handler, even though this
     * model's bind never sets one.
     */
    override fun unbind(holder: VH) {
        super.unbind(holder)
        holder.binding.card.setOnClickListener(null)
    }

    class VH : EpoxyHolder() {
        lateinit var binding: ItemExitPollSurveyHeaderBinding

        override fun bindView(itemView: View) {
            binding = ItemExitPollSurveyHeaderBinding.bind(itemView)
        }
    }
}
