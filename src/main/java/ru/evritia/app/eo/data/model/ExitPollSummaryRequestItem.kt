/*
 * Summary item: bulletin and refusals are required; party and candidate lists default to null.
 */
package ru.evritia.app.eo.data.model

data class ExitPollSummaryRequestItem(
    val bulletin: Long,
    val parties: List<IdVotes>? = null,
    val candidates: List<IdVotes>? = null,
    val refusals: Long
)
