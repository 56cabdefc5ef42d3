/*
 * Holds the status payload Moshi parses from JSON, combining turnout figures, bulletin id lists,
 * exit poll results and optional flags.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time and matches JSON keys to the property names exactly,
 * so snake_case keys such as reversed_turnout must match.
 */
@JsonClass(generateAdapter = true)
data class StatusResponse(
    val opened: Boolean,
    val closed: Boolean,
    val turnout: Int,
    val reversed_turnout: Int,
    val final_turnout: Boolean,
    val votingresults: Boolean,
    val bulletins_without_results: List<Long>,
    val bulletins_with_results: List<Long>,
    val exitpoll: List<ExitPollResult>,

    // optional fields
    val too_far: Boolean? = false,
    val name: String? = null,
    val bulletin_not_found: Boolean? = null,
    val results_already_present: Boolean? = null,
    val protocol_validation_failed: List<String>? = emptyList(),
    val id: Long?,

    val success: Boolean = true,
)
