/*
 * A text field that reformats its content on each edit. A TextWatcher reduces the text to the
 * digits the mask accepts and writes them back into the mask's pattern. parsedText reads the
 * digits back through the same mask. The pattern comes from the styled `mask` attribute. An empty
 * pattern turns formatting off, and any non-empty text then parses as typed. The `formatting` flag
 * keeps the watcher from handling the replacement it makes itself.
 */
package ru.evritia.app.eo.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import ru.evritia.app.eo.R
import ru.evritia.app.eo.widgets.maskededittext.Mask

/**
 * An edit text that lays typed digits into its mask (the `mask` attribute, '#' for a digit) and
 * gives back the digits of the slots as [parsedText] once every slot is filled.
 */
class MaskedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    /**
     * The attributes are read once, at construction, and recycled straight away. A missing
     * attribute gives an empty pattern. Assigning another mask later takes effect only from the
     * next edit.
     */
    var mask: Mask = PatternMask(
        context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText).run {
            getString(R.styleable.MaskedEditText_mask).orEmpty().also { recycle() }
        }
    )

    /**
     * This is null until the text is complete. With the default mask, that means every '#' slot is
     * filled.
     */
    val parsedText: String?
        get() = mask.getParsedText(text?.toString().orEmpty())

    private var formatting = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // s.replace triggers afterTextChanged again. While the flag is set, that nested
                // call returns at once instead of reformatting.
                if (formatting || s == null) return
                val pattern = mask.getMaskPattern()
                if (pattern.isEmpty()) return
                formatting = true
                // Example: with pattern "+7 (###) ###", a paste of "+7 (91a2" is filtered to "912"
                // and comes back as "+7 (912".
                val formatted = format(pattern, mask.filterMaskedText(s.toString()))
                if (formatted != s.toString()) s.replace(0, s.length, formatted)
                formatting = false
            }
        })
    }

    /**
     * Literals are copied until the digits run out, so trailing literals are dropped. Example:
     * pattern "(###) ###" with digits "91" gives "(91", and with digits "912" it gives "(912"
     * without the ")". An empty digit string gives "", so an empty field doesn't show the leading
     * literals.
     */
    private fun format(pattern: String, digits: String): String {
        if (digits.isEmpty()) return ""
        val out = StringBuilder()
        var next = 0
        for (c in pattern) {
            if (next == digits.length) break
            if (c == '#') out.append(digits[next++]) else out.append(c)
        }
        return out.toString()
    }

    /** The digits typed into the '#' slots of [pattern]; parsed only when all are filled. */
    private class PatternMask(private val pattern: String) : Mask() {
        override fun getParsedText(maskedText: String): String? =
            if (isValidToParse(maskedText)) filterMaskedText(maskedText) else null

        /**
         * format only reaches the pattern's full length once every slot holds a digit. Any shorter
         * text is therefore incomplete.
         */
        override fun isValidToParse(maskedText: String): Boolean =
            if (pattern.isEmpty()) maskedText.isNotEmpty() else maskedText.length == pattern.length

        override fun filterMaskedText(maskedText: String): String {
            if (pattern.isEmpty()) return maskedText
            val prefix = pattern.takeWhile { it != '#' }
            // The literals before the first '#' are removed first, so digits inside them (the 7 in
            // "+7 (") are not taken as typed. Text that doesn't start with those literals is
            // filtered whole. Digits beyond the number of slots are cut off.
            val typed = if (maskedText.startsWith(prefix)) maskedText.substring(prefix.length) else maskedText
            return typed.filter { it.isDigit() }.take(pattern.count { it == '#' })
        }

        override fun getMaskPattern() = pattern

        /**
         * Only the slots remain. Example: "+7 (###)" returns "###".
         */
        override fun getReturnPattern() = pattern.filter { it == '#' }
    }
}
