/*
 * Epoxy model for a generic polling place menu card with a title, an icon and a click action. VH
 * binds the item_polling_place_common layout once. On each bind, bind fills the title, attaches
 * the listener and loads the icon drawable.
 */
package ru.evritia.app.eo.features.pp.models

import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.data.db.PollingPlaceAggregator
import ru.evritia.app.eo.databinding.ItemPollingPlaceCommonBinding

@EpoxyModelClass(layout = R.layout.item_polling_place_common)
abstract class PollingPlaceCommonCardModel : EpoxyModelWithHolder<PollingPlaceCommonCardModel.VH>() {

    @EpoxyAttribute
    lateinit var placeAggregator: PollingPlaceAggregator

    @EpoxyAttribute
    lateinit var name: String

    @EpoxyAttribute
    lateinit var listener: () -> Unit

    @EpoxyAttribute
    var icon: Int = -1

    override fun bind(holder: VH) {
        with(holder.binding) {
            // Inside with(binding), name and icon resolve to the views, so the model's own values
            // need the this@PollingPlaceCommonCardModel qualifier.
            name.text = this@PollingPlaceCommonCardModel.name
            content.setSafeOnClickListener {
                listener.invoke()
            }
            // icon must be set to a real drawable resource id, because the default -1 names none.
            icon.setImageDrawable(
                ContextCompat.getDrawable(icon.context, this@PollingPlaceCommonCardModel.icon)
            )
        }
    }

    class VH : EpoxyHolder() {
        lateinit var binding: ItemPollingPlaceCommonBinding
        override fun bindView(itemView: View) {
            binding = ItemPollingPlaceCommonBinding.bind(itemView)
        }
    }
}
