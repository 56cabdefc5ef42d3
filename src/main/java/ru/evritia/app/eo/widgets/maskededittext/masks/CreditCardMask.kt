/*
 * Reduces text typed into the card pattern to plain digits; getParsedText returns null unless the
 * text is exactly as long as the 19-character pattern.
 */
package ru.evritia.app.eo.widgets.maskededittext.masks

import ru.evritia.app.eo.widgets.maskededittext.Mask

class CreditCardMask : Mask() {

    override fun getParsedText(maskedText: String): String? {
        return if (isValidToParse(maskedText)) {
            filterMaskedText(maskedText)
        } else null
    }

    override fun isValidToParse(maskedText: String): Boolean {
        return maskedText.length == getMaskPattern().length
    }

    override fun filterMaskedText(maskedText: String): String {
        // For example, "1234-5678-9012-3456" gives "1234567890123456", the 16 digits.
        return maskedText.filter { char -> char.isDigit() }
    }

    override fun getMaskPattern() = "####-####-####-####"

    override fun getReturnPattern() = "################"
}
