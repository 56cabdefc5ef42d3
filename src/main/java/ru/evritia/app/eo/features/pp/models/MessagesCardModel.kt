/*
 * Epoxy model that renders a messages card with a title, a counter badge and a clickable content
 * area. Epoxy creates VH from the item_messages_card layout and VH wraps it in a view binding. On
 * every bind, bind copies the model's attributes into that binding.
 */
package ru.evritia.app.eo.features.pp.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.databinding.ItemMessagesCardBinding

@EpoxyModelClass(layout = R.layout.item_messages_card)
abstract class MessagesCardModel : EpoxyModelWithHolder<MessagesCardModel.VH>() {

    @EpoxyAttribute
    lateinit var name: String

    @EpoxyAttribute
    lateinit var listener: () -> Unit

    @EpoxyAttribute
    var count: Int = 0

    override fun bind(holder: VH) {
        with(holder.binding) {
            this.name.text = this@MessagesCardModel.name
            // A count of 0 hides the badge, while any other value, such as 3, shows it with the
            // text "3".
            this.count.visibility = if (this@MessagesCardModel.count == 0) View.GONE else View.VISIBLE
            this.count.text = this@MessagesCardModel.count.toString()
            content.setSafeOnClickListener {
                listener.invoke()
            }
        }

    }

    class VH : EpoxyHolder() {
        lateinit var binding: ItemMessagesCardBinding
        override fun bindView(itemView: View) {
            binding = ItemMessagesCardBinding.bind(itemView)
        }
    }
}
