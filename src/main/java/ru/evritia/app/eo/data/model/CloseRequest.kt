/*
 * Carries a close flag that defaults to true and a nullable note.
 */
package ru.evritia.app.eo.data.model

data class CloseRequest(
    val close: Boolean = true,
    val note: String? = ""
)
