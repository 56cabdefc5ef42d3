/*
 * Room row for a quiz question and its answer options; both index fields start as null until set.
 */
package ru.evritia.app.eo.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "question_table", primaryKeys = ["id"])
data class QuestionEntity(
    val id: Int,
    val question: String,
    val answers: List<String>,
    @ColumnInfo(name = "answer")
    val answer_index: Int? = null,
    @ColumnInfo(name = "isCorrect")
    val correct_answer_index: Int? = null
)
