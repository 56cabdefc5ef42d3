/*
 * Epoxy list item for a card that shows a name and a count. VH creates the view binding once in
 * bindView, and bind copies the model's properties into it each time the model is shown. name and
 * listener are lateinit, so both must be set before bind runs.
 */
package ru.evritia.app.eo.features.pp.models

import android.view.View
import androidx.core.view.isGone
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.databinding.ItemProtocolCopyCardBinding

abstract class ProtocolCopyCardModel : EpoxyModelWithHolder<ProtocolCopyCardModel.VH>() {

    lateinit var name: String
    var count: Int = 0
    lateinit var listener: () -> Unit

    override fun bind(holder: VH) {
        holder.binding.run {
            name.text = this@ProtocolCopyCardModel.name
            // Zero hides the count view; any other value stays visible, e.g. 3 shows "3".
            count.isGone = this@ProtocolCopyCardModel.count == 0
            count.text = this@ProtocolCopyCardModel.count.toString()

            content.setSafeOnClickListener { listener.invoke() }
        }
    }

    class VH : EpoxyHolder() {

        lateinit var binding: ItemProtocolCopyCardBinding

        override fun bindView(itemView: View) {
            binding = ItemProtocolCopyCardBinding.bind(itemView)
        }
    }
}
