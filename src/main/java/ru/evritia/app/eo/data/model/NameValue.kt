/*
 * A plain pair of a String name and a Long value, with data-class equality.
 */
package ru.evritia.app.eo.data.model

data class NameValue(
    val name: String,
    val value: Long
)
