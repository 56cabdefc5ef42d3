/*
 * Holds one quiz question with its answer options and optional chosen and correct answer indices,
 * and maps it to a database entity.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass
import ru.evritia.app.eo.data.db.QuestionEntity

@JsonClass(generateAdapter = true)
data class Question(
	val id: Int,
	val question: String,
	val answers: List<String>,
	val answer_index: Int? = null,
	val correct_answer_index: Int? = null,
) {
	fun toEntity() = QuestionEntity(
		id = id,
		question = question,
		answer_index = answer_index,
		correct_answer_index = correct_answer_index,
		answers = answers
	)
}
