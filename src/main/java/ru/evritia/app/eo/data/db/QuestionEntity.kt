package ru.evritia.app.eo.data.db

/**
 * Both indices default to null and are not range-checked against answers.
 */
data class QuestionEntity(
    val id: Int,
    val question: String,
    val answers: List<String>,
    val answer_index: Int? = null,
    val correct_answer_index: Int? = null
)
