/*
 * Renders one polling place as an Epoxy card of third-party observer counts. Bind sets the name,
 * forwards taps to the listener and writes four labels, each summing quantity fields from the
 * aggregator's thirdPartyObservers. The holder's binding is created in bindView before bind reads
 * it, and every attribute must be set first. Counts are sums of quantities, not numbers of
 * entries.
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
import ru.evritia.app.eo.data.db.ThirdPartyObserverType
import ru.evritia.app.eo.databinding.ItemPollingPlaceObserversCardBinding

abstract class PollingPlaceObserversCardModel : EpoxyModelWithHolder<PollingPlaceObserversCardModel.VH>() {

  class VH : EpoxyHolder() {

    /**
     * Set by bindView, so bind must not run on a holder that was never bound to a view.
     */
    lateinit var binding: ItemPollingPlaceObserversCardBinding

    override fun bindView(itemView: View) {
      binding = ItemPollingPlaceObserversCardBinding.bind(itemView)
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
      // The qualified this picks the model's name, since name alone resolves to the binding's view
      // here.
      name.setText(this@PollingPlaceObserversCardModel.name)

      content.setSafeOnClickListener {
        listener.invoke()
      }

      // Sums quantity over all entries whatever their type. An empty list yields 0.
      allLbl.text = spannable {
        plus(
          normal("Всего: "),
          bold(
            size(
              sp = 1.3f,
              string = color(
                color = ContextCompat.getColor(allLbl.context, R.color.element_blue),
                string = placeAggregator.thirdPartyObservers
                  .map { it.quantity }
                  .sum()
                  .toString()
              )
            )
          )
        )
      }

      // Example: entries Candidate 2, Party 3 and Candidate 1 give 6 in total, 3 here and 3 for
      // parties.
      candidateCount.text = spannable {
        plus(
          normal("От кандидатов: "),
          bold(
            size(
              sp = 1.3f,
              string = color(
                color = ContextCompat.getColor(candidateCount.context, R.color.red),
                string = placeAggregator.thirdPartyObservers.filter {
                  it.type == ThirdPartyObserverType.Candidate
                }.map { it.quantity }.sum().toString()
              )
            )
          )
        )
      }

      // Uses the same filter, map and sum pattern as the candidate line, keyed on Party. A type
      // with no entries shows 0.
      partyCount.text = spannable {
        plus(
          normal("От партий: "),
          bold(
            size(
              sp = 1.3f,
              string = color(
                color = ContextCompat.getColor(partyCount.context, R.color.red),
                string = placeAggregator.thirdPartyObservers.filter {
                  it.type == ThirdPartyObserverType.Party
                }.map { it.quantity }.sum().toString()
              )
            )
          )
        )
      }

      // Each breakdown keeps only one type, so the three lines add up to the total only when every
      // entry has one of these three types.
      observerCount.text = spannable {
        plus(
          normal("От общественных организаций: "),
          bold(
            size(
              sp = 1.3f,
              string = color(
                color = ContextCompat.getColor(observerCount.context, R.color.red),
                string = placeAggregator.thirdPartyObservers.filter {
                  it.type == ThirdPartyObserverType.PublicOrganization
                }.map { it.quantity }.sum().toString()
              )
            )
          )
        )
      }
    }
  }
}
