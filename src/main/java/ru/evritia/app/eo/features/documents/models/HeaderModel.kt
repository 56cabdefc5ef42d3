/*
 * Shows a section title in an Epoxy list; bind copies title into the header view, and VH keeps the
 * binding made from the item view in bindView.
 */
package ru.evritia.app.eo.features.documents.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.databinding.ItemHeaderBinding

@EpoxyModelClass
abstract class HeaderModel : EpoxyModelWithHolder<HeaderModel.VH>() {

    /**
     * Must be set before bind runs, since reading an unset lateinit property throws.
     */
    @EpoxyAttribute
    lateinit var title: String

    override fun bind(holder: VH) {
        with(holder.binding) {
            header.setText(title)
        }
    }

    class VH : EpoxyHolder() {

        lateinit var binding: ItemHeaderBinding
        override fun bindView(itemView: View) {
            binding = ItemHeaderBinding.bind(itemView)
        }

    }
}
