/*
 * Wraps the list of line items sent together as one survey submission.
 */
package ru.evritia.app.eo.data.model

data class ExitPollSurveyRequest(
    val data: List<ExitPollSurveyRequestItem>
)
