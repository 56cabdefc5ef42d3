package ru.evritia.app.eo.widgets.maskededittext.masks

import ru.evritia.app.eo.widgets.maskededittext.Mask

class CurrencyMask(private val maskPattern: String) : Mask() {
    override fun getParsedText(maskedText: String): String? {
        // Only text longer than the prefix is filtered; anything else falls back to "0". Commas are
        // then removed, so "1,234.5" after the prefix gives "1234.5".
        return (if (isValidToParse(maskedText)) filterMaskedText(maskedText) else "0").replace(",", "")
    }

    override fun isValidToParse(maskedText: String): Boolean {
        return maskedText.length > this.maskPattern.length
    }

    // Drops the pattern prefix and a trailing decimal point.
    override fun filterMaskedText(maskedText: String): String {
        if(maskedText.isBlank()){
            return "0"
        }
        return maskedText.substring(this.maskPattern.length, maskedText.length).let {
            if(it.last()=='.'){
                it.substring(0,it.length-1)
            }else it
        }
    }

    override fun getMaskPattern() = maskPattern

    override fun getReturnPattern() = ""
}
