/*
 * Wraps a list of Int values in a single data property.
 */
package ru.evritia.app.eo.data.model

data class CommissionMemberPresenceRequest(
    val data: List<Int>,
)
