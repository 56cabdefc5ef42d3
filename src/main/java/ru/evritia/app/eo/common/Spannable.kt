/*
 * Builds styled CharSequences by wrapping text in SpannableString pieces and joining them. Each
 * style helper attaches one span over the whole of its input. The plus operators join pieces with
 * TextUtils.concat, which keeps the spans already on Spanned inputs.
 */
package ru.evritia.app.eo.common

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

/**
 * A small DSL for styled text: `spannable { normal("a ") + bold(color(c, "b")) }`. Each piece
 * keeps the spans of the pieces it wraps.
 */
fun spannable(func: () -> SpannableString) = func()

/**
 * SPAN_EXCLUSIVE_EXCLUSIVE over 0 to length styles all the current text, and text later inserted
 * at either edge stays unstyled.
 */
private fun span(s: CharSequence, o: Any) =
    SpannableString(s).apply { setSpan(o, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

operator fun SpannableString.plus(s: SpannableString) = SpannableString(TextUtils.concat(this, s))
operator fun SpannableString.plus(s: String) = SpannableString(TextUtils.concat(this, s))

fun normal(string: CharSequence) = SpannableString(string)
fun bold(string: CharSequence) = span(string, StyleSpan(Typeface.BOLD))
fun color(color: Int, string: CharSequence) = span(string, ForegroundColorSpan(color))
fun size(sp: Float, string: CharSequence) = span(string, RelativeSizeSpan(sp))

fun plus(vararg strings: CharSequence) = SpannableString(TextUtils.concat(*strings))
