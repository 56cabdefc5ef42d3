/*
 * Epoxy row that shows a question's title: the holder binds the item layout once in bindView, and
 * bind writes title into its name text view.
 */
package ru.evritia.app.eo.features.examination.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.databinding.ItemQuestionHeaderBinding

@EpoxyModelClass(layout = R.layout.item_question_header)
abstract class QuestionHeaderModel : EpoxyModelWithHolder<QuestionHeaderModel.VH>() {

    class VH : EpoxyHolder() {
        lateinit var binding: ItemQuestionHeaderBinding
        override fun bindView(itemView: View) {
            binding = ItemQuestionHeaderBinding.bind(itemView)
        }
    }

    /**
     * lateinit, so bind throws if the title was never set on the model.
     */
    @EpoxyAttribute
    lateinit var title: String

    override fun bind(holder: VH) {
        holder.binding.name.text = title
    }
}
