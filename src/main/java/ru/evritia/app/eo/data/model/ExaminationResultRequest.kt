/*
 * Wraps a list of answer results in a single data property.
 */
package ru.evritia.app.eo.data.model

data class ExaminationResultRequest(
    val data: List<AnswerResult>
)
