/*
 * Holds one submitted answer: the bulletin id plus whichever of party, candidate or refusal
 * applies.
 */
package ru.evritia.app.eo.data.model

data class ExitPollSurveyRequestItem(
    val bulletin: Long,
    val party: Long? = null,
    val candidate: Long? = null,
    val refusal: Boolean? = null
)
