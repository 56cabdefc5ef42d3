/*
 * Moshi model holding a question id, its chosen answer, and an optional correct index.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnswerResult(
    val question_id: Int,
    val answer_index: Int,
    val correct_answer_index: Int? = null
)
