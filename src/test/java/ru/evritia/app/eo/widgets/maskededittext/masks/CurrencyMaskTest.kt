/*
 * With a "$ " prefix, CurrencyMask drops the prefix, grouping commas and a trailing dot, and gives
 * "0" when no amount is left.
 */
package ru.evritia.app.eo.widgets.maskededittext.masks

import org.junit.Assert.assertEquals
import org.junit.Test

class CurrencyMaskTest {
    @Test
    fun amountAfterThePrefixIsParsedAndAClearedAmountGivesZero() {
        val mask = CurrencyMask("$ ")
        assertEquals("1234.5", mask.getParsedText("$ 1,234.5"))
        assertEquals("12", mask.getParsedText("$ 12."))
        assertEquals("0", mask.getParsedText("$ "))
        assertEquals("0", mask.getParsedText("$"))
    }
}
