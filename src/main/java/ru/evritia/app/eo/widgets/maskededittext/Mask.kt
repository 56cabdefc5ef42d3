package ru.evritia.app.eo.widgets.maskededittext

/**
 * How a masked field shows its text and what it gives back: the pattern shown while typing
 * ('#' marks a digit slot) and the parsed value read from the masked text.
 */
abstract class Mask {
    abstract fun getParsedText(maskedText: String): String?
    abstract fun isValidToParse(maskedText: String): Boolean
    abstract fun filterMaskedText(maskedText: String): String
    abstract fun getMaskPattern(): String
    abstract fun getReturnPattern(): String
}
