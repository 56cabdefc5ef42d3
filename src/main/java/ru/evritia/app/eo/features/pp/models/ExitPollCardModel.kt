/*
 * Shows the exit-poll card row. VH binds item_exit_poll_card once per holder. bind shows the
 * election name and connects the summary and survey views to their two callbacks. unbind removes
 * both listeners, so a recycled view cannot call back into a model it no longer displays.
 */
package ru.evritia.app.eo.features.pp.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.databinding.ItemExitPollCardBinding

@EpoxyModelClass(layout = R.layout.item_exit_poll_card)
abstract class ExitPollCardModel : EpoxyModelWithHolder<ExitPollCardModel.VH>() {

    @EpoxyAttribute lateinit var name: String
    @EpoxyAttribute lateinit var summaryListener: () -> Unit
    @EpoxyAttribute lateinit var surveyListener: () -> Unit

    class VH : EpoxyHolder() {
        lateinit var binding: ItemExitPollCardBinding
        override fun bindView(itemView: View) { binding = ItemExitPollCardBinding.bind(itemView) }
    }

    override fun bind(holder: VH) {
        holder.binding.apply {
            this.electionName.text = name
            this.summary.setSafeOnClickListener { summaryListener() }
            this.survey.setSafeOnClickListener { surveyListener() }
        }
    }

    override fun unbind(holder: VH) {
        holder.binding.apply {
            this.summary.setOnClickListener(null)
            this.survey.setOnClickListener(null)
        }
        // The listeners are cleared before the base unbind runs, the reverse of BulletinCardModel,
        // which calls super first; either order leaves both views without listeners.
        super.unbind(holder)
    }
}
