/*
 * Epoxy model for a card whose readiness switch never stays on by itself, because turning it on
 * only hands control to the listener. VH binds the item_observer_ready layout once, and bind
 * attaches the switch listener each time the model is bound.
 */
package ru.evritia.app.eo.features.pp.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.data.db.PollingPlaceAggregator
import ru.evritia.app.eo.databinding.ItemObserverReadyBinding

@EpoxyModelClass(layout = R.layout.item_observer_ready)
abstract class ObserverReadyCardModel : EpoxyModelWithHolder<ObserverReadyCardModel.VH>() {

    @EpoxyAttribute
    lateinit var placeAggregator: PollingPlaceAggregator

    @EpoxyAttribute
    lateinit var listener: () -> Unit

    override fun bind(holder: VH) {

        with(holder.binding) {
            // The switch is reset right away; the listener decides what happens next
            readySwitcher.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // toggle() fires this listener again with isChecked false, which the if skips,
                    // so the listener runs once per switch-on.
                    readySwitcher.toggle()
                    listener.invoke()
                }
            }
        }
    }

    class VH : EpoxyHolder() {
        lateinit var binding: ItemObserverReadyBinding
        override fun bindView(itemView: View) {
            binding = ItemObserverReadyBinding.bind(itemView)
        }
    }
}
