/*
 * Renders a polling place summary card from a PollingPlaceAggregator, showing the place number, an
 * operating-mode label, a turnout caption and value, and the profile photo. A click on the card
 * calls callback. A click on the picture calls photoCallback only when the profile has no picture.
 * bind starts a Coil image load and unbind clears it, so a recycled holder does not keep an image
 * from an earlier bind.
 */
package ru.evritia.app.eo.features.pp.models

import android.view.View
import androidx.core.content.ContextCompat
import coil.clear
import coil.load
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.color
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.spannable
import ru.evritia.app.eo.data.model.PollingPlaceOperatingMode
import ru.evritia.app.eo.databinding.ItemPollingPlaceInfoBinding
import ru.evritia.app.eo.data.db.PollingPlaceAggregator

abstract class PollingPlaceInfoCardModel : EpoxyModelWithHolder<PollingPlaceInfoCardModel.VH>() {

    @EpoxyAttribute
    lateinit var placeAggregator: PollingPlaceAggregator

    @EpoxyAttribute
    lateinit var callback: () -> Unit

    @EpoxyAttribute
    lateinit var photoCallback: () -> Unit

    override fun bind(holder: VH) {
        with(holder.binding) {
            card.setSafeOnClickListener {
                callback()
            }

            ppName.text =
                ppName.context.resources.getString(
                    R.string.polling_place_name,
                    placeAggregator.pollingPlace.n
                )

            // All mode labels use the same blue color, and any mode other than the three named
            // ones falls back to the closed label.
            when (placeAggregator.pollingPlace.checkStatus()) {
                PollingPlaceOperatingMode.OPENED -> currentStatus.text = spannable {
                    color(ContextCompat.getColor(currentStatus.context, R.color.blue), "ОТКРЫТ")
                }
                PollingPlaceOperatingMode.CLOSED -> currentStatus.text = spannable {
                    color(ContextCompat.getColor(currentStatus.context, R.color.blue), "ЗАКРЫТ")
                }

                PollingPlaceOperatingMode.NOT_OPENED -> currentStatus.text = spannable {
                    color(ContextCompat.getColor(currentStatus.context, R.color.blue), "НЕ ОТКРЫТ")
                }
                else -> currentStatus.text = spannable {
                    color(ContextCompat.getColor(currentStatus.context, R.color.blue), "ЗАКРЫТ")
                }
            }

            // The order of checks matters because final_turnout set to true wins over any name. A
            // null status or an empty name gives the plain caption, and any other name X gives
            // "Явка на X".
            turnoutLbl.text = when {
                placeAggregator.pollingPlace.status?.final_turnout == true -> {
                    "Финальная явка"
                }
                placeAggregator.pollingPlace.status?.name.isNullOrEmpty() -> {
                    "Явка"
                }
                else -> {
                    "Явка на " + placeAggregator.pollingPlace.status?.name
                }
            }
            // A null status shows "0".
            turnoutVal.text = (placeAggregator.pollingPlace.status?.let {
                it.turnout + it.reversed_turnout
            } ?: 0).toString()

            val photo = placeAggregator.profile.picture
            if (photo.isNullOrEmpty()) {
                ppPicture.setImageResource(R.drawable.ic_photo)
                // The picture's listener is set in both branches because holders are reused;
                // without the empty listener, a recycled view would keep photoCallback from an
                // earlier bind.
                ppPicture.setSafeOnClickListener {
                    photoCallback()
                }
            } else {
                ppPicture.load(photo)
                // A loaded photo does nothing on click
                ppPicture.setSafeOnClickListener {
                }
            }
        }
    }

    override fun unbind(holder: VH) {
        super.unbind(holder)
        // Clearing the picture on unbind lets Coil drop the pending or finished request for this
        // view before the holder is bound to another place.
        holder.binding.ppPicture.clear()
    }

    class VH : EpoxyHolder() {
        lateinit var binding: ItemPollingPlaceInfoBinding
        override fun bindView(itemView: View) {
            binding = ItemPollingPlaceInfoBinding.bind(itemView)
        }
    }
}
