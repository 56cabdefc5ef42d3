/*
 * Epoxy model for one polling place in a list that shows its name and address and marks it with an
 * icon when it matches the current polling place. bind sets the text, the selection mark and the
 * click callback. unbind clears the click listener before the view is reused.
 */
package ru.evritia.app.eo.features.pp.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.data.db.PollingPlaceEntity
import ru.evritia.app.eo.databinding.ItemPollingPlaceCardBinding
import ru.evritia.app.eo.features.pp.PollingPlacePref

@EpoxyModelClass(layout = R.layout.item_polling_place_card)
abstract class PollingPlaceCardModel : EpoxyModelWithHolder<PollingPlaceCardModel.VH>() {

    @EpoxyAttribute
    lateinit var pollingPlace: PollingPlaceEntity

    @EpoxyAttribute
    lateinit var callback: () -> Unit


    /**
     * Read from PollingPlacePref when the model is built, not at bind time. As an Epoxy attribute
     * it takes part in model equality, so models built with a different id differ and get rebound.
     */
    @EpoxyAttribute
    var currentPollingPlaceId = PollingPlacePref.currentPollingPlaceId

    override fun bind(holder: VH) {
        with(holder.binding) {
            card.setSafeOnClickListener {
                callback.invoke()
            }
            // Fills the polling_place_name format string from the entity.
            ppName.text =
                ppName.context.resources.getString(R.string.polling_place_name, pollingPlace.n)
            address.text = pollingPlace.address
            icSelected.visibility =
                if (pollingPlace.id == currentPollingPlaceId) View.VISIBLE else View.GONE
        }
    }

    override fun unbind(holder: VH) {
        with(holder.binding) {
            card.setOnClickListener(null)
        }
        super.unbind(holder)
    }

    class VH : EpoxyHolder() {
        lateinit var binding: ItemPollingPlaceCardBinding

        override fun bindView(itemView: View) {
            binding = ItemPollingPlaceCardBinding.bind(itemView)
        }
    }
}
