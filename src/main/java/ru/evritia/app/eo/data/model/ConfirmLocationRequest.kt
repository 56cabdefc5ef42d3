/*
 * Carries a single Long timestamp for a location confirmation request.
 */
package ru.evritia.app.eo.data.model

data class ConfirmLocationRequest(
    val timestamp: Long
)
