/*
 * Renders one examination result card in an Epoxy list by writing the name, correct, wrong and
 * leftCount attributes into the card layout's views. Each count appears as a label followed by its
 * number, wrapped in bold, size 1.30f and a color resource. A click on the content view calls
 * listener. VH creates the view binding once in bindView, and bind reads it from there, so Epoxy
 * has to run bindView on a holder before bind uses that holder.
 */
package ru.evritia.app.eo.features.pp.models

import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.bold
import ru.evritia.app.eo.common.color
import ru.evritia.app.eo.common.normal
import ru.evritia.app.eo.common.plus
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.size
import ru.evritia.app.eo.common.spannable
import ru.evritia.app.eo.databinding.ItemPollingPlaceExaminationCardBinding

/**
 * Epoxy generates a concrete subclass from this abstract model, and the annotated attributes
 * become that subclass's setters and its diffing state.
 */
@EpoxyModelClass(layout = R.layout.item_polling_place_examination_card)
abstract class PollingPlaceExaminationCardModel : EpoxyModelWithHolder<PollingPlaceExaminationCardModel.VH>() {

    /**
     * name and listener are lateinit, so the generated model must set both before bind runs, or
     * reading them throws UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var name: String

    @EpoxyAttribute
    var correct = 0

    @EpoxyAttribute
    var wrong = 0

    /**
     * leftCount picks the status line: any positive value, such as 3, shows the remaining count in
     * blue, while 0 or a negative value shows the finished text in green.
     */
    @EpoxyAttribute
    var leftCount = 0

    @EpoxyAttribute
    lateinit var listener: () -> Unit

    override fun bind(holder: VH) {
        with(holder.binding) {
            // The this@ qualifier is needed because, inside with(binding), a plain name refers to
            // the binding's TextView.
            this.name.text = this@PollingPlaceExaminationCardModel.name

            // The lambda reads the listener field when the click happens, so the click calls the
            // listener set on whichever model was bound last.
            content.setSafeOnClickListener {
                listener()
            }

            status.text = if (leftCount > 0) {
                spannable {
                    plus(
                        normal("Осталось: "),
                        bold(
                            size(
                                1.30f,
                                color(
                                    ContextCompat.getColor(
                                        status.context,
                                        R.color.element_blue
                                    ), leftCount.toString()
                                )
                            )
                        )
                    )
                }
            } else {
                // The finished branch has no prefix label, so it is not wrapped in spannable and
                // plus like the other lines.
                bold(
                    size(
                        1.30f,
                        color(
                            ContextCompat.getColor(
                                status.context,
                                R.color.green
                            ),
                            "тест завершен"
                        )
                    )
                )
            }

            // The wrong and correct lines are always shown, even at zero; for example, wrong = 0
            // renders a red "0".
            wrongCount.text = spannable {
                plus(
                    normal("Дано неправильных ответов: "),
                    bold(
                        size(
                            1.30f,
                            color(
                                ContextCompat.getColor(
                                    wrongCount.context,
                                    R.color.red
                                ), wrong.toString()
                            )
                        )
                    )
                )
            }

            correctCount.text = spannable {
                plus(
                    normal("Дано правильных ответов: "),
                    bold(
                        size(
                            1.30f,
                            color(
                                ContextCompat.getColor(
                                    correctCount.context,
                                    R.color.green
                                ), correct.toString()
                            )
                        )
                    )
                )
            }
        }
    }

    class VH : EpoxyHolder() {
        lateinit var binding: ItemPollingPlaceExaminationCardBinding
        override fun bindView(itemView: View) {
            // Epoxy calls bindView once per created holder, and the binding stays tied to that
            // itemView while the holder is reused for other models.
            binding = ItemPollingPlaceExaminationCardBinding.bind(itemView)
        }
    }
}
