/*
 * Helpers for summing string-valued fields as a Long and resolving a color attribute through the
 * current theme.
 */
package ru.evritia.app.eo.common

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

inline fun <T> Iterable<T>.sumByValue(selector: (T) -> String): Long {
    var sum: Long = 0
    for (element in this) {
        // Empty strings count as zero, so "12", "", "5" sum to 17.
        sum += if (selector(element).isEmpty()) 0 else selector(element).toLong()
    }
    return sum
}

fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}
