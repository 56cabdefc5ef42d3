/*
 * A Moshi response wrapper for answer results, where success defaults to true when it is omitted.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExaminationResponse(
    val data: List<AnswerResult>,
    val success: Boolean = true
)
