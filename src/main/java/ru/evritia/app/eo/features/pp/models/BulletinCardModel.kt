/*
 * Shows one bulletin card row in an Epoxy list. VH binds the item_bulletin_card views once per
 * holder, and bind copies the title, subtitle, icon and click action into them. unbind clears the
 * icon and the click listener, so a reused holder keeps no earlier image or callback.
 */
package ru.evritia.app.eo.features.pp.models

import android.view.View
import androidx.annotation.DrawableRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.databinding.ItemBulletinCardBinding

@EpoxyModelClass(layout = R.layout.item_bulletin_card)
abstract class BulletinCardModel: EpoxyModelWithHolder<BulletinCardModel.VH>() {
    @EpoxyAttribute lateinit var name: String
    @EpoxyAttribute lateinit var callback: () -> Unit
    @EpoxyAttribute lateinit var subTitle: String
    @EpoxyAttribute @DrawableRes var icon: Int = -1

    class VH: EpoxyHolder() {
        lateinit var binding: ItemBulletinCardBinding
        override fun bindView(itemView: View) { binding = ItemBulletinCardBinding.bind(itemView) }
    }
    override fun bind(holder: VH) {
        with(holder.binding) {
            // The labels this@BulletinCardModel are needed because inside with the binding's own
            // name and icon views shadow the model's fields.
            this.name.text = this@BulletinCardModel.name
            subtitle.text = subTitle
            card.setSafeOnClickListener { callback() }
            this.icon.setImageResource(this@BulletinCardModel.icon)
        }
    }

    override fun unbind(holder: VH) {
        super.unbind(holder)
        with(holder.binding) {
            this.icon.setImageDrawable(null)
            card.setOnClickListener(null)
        }
    }
}
