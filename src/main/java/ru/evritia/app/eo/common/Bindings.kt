/*
 * Data binding adapters for list rows. One adapter builds a title with a styled lead part from a
 * BulletinLine. The others switch background, input visibility and font weight depending on
 * whether a LineType or ThirdPartyObserverType value is the header case. Overloads that share a
 * name differ by parameter type, and each has its own XML attribute.
 */
package ru.evritia.app.eo.common

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import ru.evritia.app.eo.R
import ru.evritia.app.eo.data.db.ThirdPartyObserverType
import ru.evritia.app.eo.data.model.BulletinLine
import ru.evritia.app.eo.data.model.LineType

@BindingAdapter("titleWithLeadNumber")
fun bulletinTitleWithNumber(textView: TextView, line: BulletinLine) {
    val context: Context = textView.context
    // The n value and a trailing space go through color with the red resource and then size at
    // 1.2f. The plain name is appended afterwards, so only the lead part is restyled.
    val spannable = spannable {
        size(1.2f, color(ContextCompat.getColor(context, R.color.red), line.n + " "))
    } + line.name
    textView.text = spannable
}

@BindingAdapter("line_background")
fun lineBackground(container: ConstraintLayout, type: LineType) {
    val context = container.context
    if (type == LineType.HEADER) {
        // Loading a color resource as a drawable gives a solid fill of that color.
        container.background = ResourcesCompat.getDrawable(
            context.resources,
            R.color.background,
            context.theme
        )
    } else {
        // The background is cleared explicitly because an adapter can run again on the same view
        // with another type, and that view would otherwise keep the header fill.
        container.background = null
    }
}

@BindingAdapter("line_visibility")
fun editTextVisibility(container: EditText, type: LineType) {
    if (type == LineType.HEADER) {
        // INVISIBLE, not GONE, keeps the field's space, so header rows keep the same layout as
        // other rows.
        container.visibility = View.INVISIBLE
    } else {
        container.visibility = View.VISIBLE
    }
}

@BindingAdapter("line_text_style")
fun textStyle(container: TextView, type: LineType) {
    if (type == LineType.HEADER) {
        container.setTypeface(null, Typeface.BOLD);
    } else {
        container.setTypeface(null, Typeface.NORMAL);
    }
}

@BindingAdapter("ol_type")
fun lineBackground(container: ConstraintLayout, type: ThirdPartyObserverType) {
    val context = container.context
    if (type == ThirdPartyObserverType.Header) {
        container.background = ResourcesCompat.getDrawable(
            context.resources,
            R.color.background,
            context.theme
        )
    } else {
        container.background = null
    }
}

@BindingAdapter("ol_text_style")
fun textStyle(container: TextView, type: ThirdPartyObserverType) {
    if (type == ThirdPartyObserverType.Header) {
        container.setTypeface(null, Typeface.BOLD);
    } else {
        container.setTypeface(null, Typeface.NORMAL);
    }
}

@BindingAdapter("ol_visibility")
fun lineEditTextVisibility(container: EditText, type: ThirdPartyObserverType) {
    if (type == ThirdPartyObserverType.Header) {
        container.visibility = View.INVISIBLE
    } else {
        container.visibility = View.VISIBLE
    }
}
