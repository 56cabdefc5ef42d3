/*
 * Renders one polling place as an Epoxy card. The holder creates its binding once, and bind then
 * fills in the name, passes taps to the supplied listener and writes two styled count labels
 * computed from the aggregator's members. All three attributes must be set before binding.
 */
package ru.evritia.app.eo.features.pp.models

import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.bold
import ru.evritia.app.eo.common.color
import ru.evritia.app.eo.common.normal
import ru.evritia.app.eo.common.plus
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.size
import ru.evritia.app.eo.common.spannable
import ru.evritia.app.eo.data.db.PollingPlaceAggregator
import ru.evritia.app.eo.databinding.ItemPollingPlaceMembersCardBinding

abstract class PollingPlaceMembersCardModel : EpoxyModelWithHolder<PollingPlaceMembersCardModel.VH>() {

  class VH : EpoxyHolder() {

    /**
     * Assigned in bindView, which Epoxy runs before bind. Reading it earlier throws.
     */
    lateinit var binding: ItemPollingPlaceMembersCardBinding

    override fun bindView(itemView: View) {
      binding = ItemPollingPlaceMembersCardBinding.bind(itemView)
    }
  }

  @EpoxyAttribute
  lateinit var name: String

  @EpoxyAttribute
  lateinit var listener: () -> Unit

  @EpoxyAttribute
  lateinit var placeAggregator: PollingPlaceAggregator

  override fun bind(holder: VH) {
    with(holder.binding) {
      // Inside with, name means the binding's view, so the qualified this is needed to reach the
      // model's attribute.
      name.setText(this@PollingPlaceMembersCardModel.name)

      content.setSafeOnClickListener {
        listener.invoke()
      }

      // Counts every member whether present or not. An empty list shows 0.
      allLbl.text = spannable {
        plus(
          normal("Всего: "),
          bold(
            size(
              sp = 1.3f,
              string = color(
                color = ContextCompat.getColor(allLbl.context, R.color.element_blue),
                string = placeAggregator.members.size.toString()
              )
            )
          )
        )
      }

      // Counts only members whose is_present is true. For example, 5 members with 3 present show 5
      // in the label above and 3 here.
      presentCount.text = spannable {
        plus(
          normal("На участке: "),
          bold(
            size(
              sp = 1.3f,
              string = color(
                color = ContextCompat.getColor(presentCount.context, R.color.red),
                string = placeAggregator.members.filter { it.is_present }.size.toString()
              )
            )
          )
        )
      }
    }
  }
}
