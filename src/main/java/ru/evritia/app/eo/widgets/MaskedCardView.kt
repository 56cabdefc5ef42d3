/*
 * MaterialCardView whose opacity follows its enabled state: it is fully opaque while enabled and
 * drawn at half opacity while disabled.
 */
package ru.evritia.app.eo.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

/**
 * The dashboard's card; a disabled one is shown faded.
 */
class MaskedCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyleAttr) {
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A view's alpha applies to everything it draws, so the card's content fades along with
        // it.
        alpha = if (enabled) 1f else 0.5f
    }
}
