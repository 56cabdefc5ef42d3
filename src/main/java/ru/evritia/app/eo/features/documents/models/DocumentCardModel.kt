/*
 * Shows one document as a tappable card in an Epoxy list: bind puts the name on screen and passes
 * the document's url to callback on a tap, and unbind clears that listener before the holder is
 * reused.
 */
package ru.evritia.app.eo.features.documents.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.data.model.Document
import ru.evritia.app.eo.databinding.ItemDocumentCardBinding

@EpoxyModelClass
abstract class DocumentCardModel : EpoxyModelWithHolder<DocumentCardModel.VH>() {

    @EpoxyAttribute
    lateinit var document: Document

    /**
     * DoNotHash leaves this lambda out of the model's change check, so a new lambda alone does not
     * rebind the card.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var callback: (String) -> Unit

    override fun bind(holder: VH) {
        with(holder.binding) {
            name.setText(document.name)
            card.setSafeOnClickListener { callback(document.url) }
        }
    }

    override fun unbind(holder: VH) {
        holder.binding.card.setOnClickListener(null)
        super.unbind(holder)
    }

    class VH: EpoxyHolder() {

        lateinit var binding: ItemDocumentCardBinding
        override fun bindView(itemView: View) {
            binding = ItemDocumentCardBinding.bind(itemView)
        }

    }
}
