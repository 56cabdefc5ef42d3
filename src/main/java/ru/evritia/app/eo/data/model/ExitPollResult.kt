/*
 * Exit-poll result with required bulletin and refusals counts and optional vote lists.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExitPollResult(
    val bulletin: Long,
    val parties: List<IdVotes>?,
    val candidates: List<IdVotes>?,
    val refusals: Long
)
