/*
 * Declares a factory that builds a Mask from optional mask and return patterns.
 */
package ru.evritia.app.eo.widgets.maskededittext

interface MaskCreator {
    fun create(maskPattern: String? = null, returnPattern: String? = null): Mask
}
