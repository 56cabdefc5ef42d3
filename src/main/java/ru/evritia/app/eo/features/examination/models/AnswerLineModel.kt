/*
 * Draws one answer option of a question as an Epoxy row: the holder keeps the view binding, and
 * bind sets the text, colour, tap handling and check box. The question's correct_answer_index
 * drives all of it: while it is null, the option is gray, checkable and sends taps to the callback
 * with this option's index. Once it is known, the row is read-only and the check box is hidden.
 */
package ru.evritia.app.eo.features.examination.models

import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.data.db.QuestionEntity
import ru.evritia.app.eo.databinding.ItemAnswerLineBinding

@EpoxyModelClass(layout = R.layout.item_answer_line)
abstract class AnswerLineModel : EpoxyModelWithHolder<AnswerLineModel.VH>() {

    class VH : EpoxyHolder() {
        lateinit var binding: ItemAnswerLineBinding
        override fun bindView(itemView: View) {
            binding = ItemAnswerLineBinding.bind(itemView)
        }
    }

    /**
     * Position of this option in question.answers; bind reads that list by this value, so it must
     * be a valid index.
     */
    @EpoxyAttribute
    var index = 0

    @EpoxyAttribute
    lateinit var question: QuestionEntity

    @EpoxyAttribute
    lateinit var callback: (QuestionEntity, Int) -> Unit

    override fun bind(holder: VH) {

        with(holder.binding) {

            name.text = question.answers[index]

            // After grading, with correct 1 and chosen 3, option 1 is green, option 3 is red and
            // the rest are gray.
            if (question.correct_answer_index == null) {
                name.setTextColor(ContextCompat.getColor(name.context, R.color.er_gray))
            } else if (index == question.correct_answer_index) {
                name.setTextColor(ContextCompat.getColor(name.context, R.color.green))
            } else if (index == question.answer_index) {
                name.setTextColor(ContextCompat.getColor(name.context, R.color.red))
            } else {
                name.setTextColor(ContextCompat.getColor(name.context, R.color.er_gray))
            }

            if (question.correct_answer_index == null) {
                // Пока правильный ответ неизвестен, ответ можно выбрать; иначе нажатия отключены
                card.setSafeOnClickListener { callback(question, index) }
            } else {
                card.setOnClickListener(null)
            }

            // Checked only for the chosen option; a null choice leaves every option unchecked.
            value.isChecked = question.answer_index?.let { it == index } ?: false

            value.visibility = if (question.correct_answer_index == null)
                View.VISIBLE
            else
                View.GONE
        }
    }

    override fun unbind(holder: VH) {
        super.unbind(holder)
        // Clearing the listener keeps a reused view from calling back with this model's question.
        holder.binding.card.setOnClickListener(null)
    }
}
