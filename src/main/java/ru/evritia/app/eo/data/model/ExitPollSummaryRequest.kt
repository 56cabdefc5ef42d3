/*
 * Wraps a list of exit-poll summary items in a single data property.
 */
package ru.evritia.app.eo.data.model

data class ExitPollSummaryRequest(
    val data: List<ExitPollSummaryRequestItem>
)
