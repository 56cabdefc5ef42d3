/*
 * Reduces month and year typed into the "## / ####" pattern to digits only; getParsedText returns
 * null unless the text is exactly the pattern's 9 characters long.
 */
package ru.evritia.app.eo.widgets.maskededittext.masks

import ru.evritia.app.eo.widgets.maskededittext.Mask

class DateMonthYearMask : Mask() {

    override fun getParsedText(maskedText: String): String? {
        return if (isValidToParse(maskedText)) {
            filterMaskedText(maskedText)
        } else null
    }

    override fun isValidToParse(maskedText: String): Boolean {
        return maskedText.length == getMaskPattern().length
    }

    override fun filterMaskedText(maskedText: String): String {
        // For example, "12 / 3456" gives "123456", because the spaces and slash are dropped.
        return maskedText.filter { char -> char.isDigit() }
    }

    override fun getMaskPattern() = "## / ####"

    override fun getReturnPattern() = "##-####"
}
