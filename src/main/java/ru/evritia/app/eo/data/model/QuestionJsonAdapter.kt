/*
 * Converts Question to and from JSON with Moshi, reading five keys in any order. The required
 * fields id, question and answers throw when null or absent. The two optional indices are tracked
 * in a bitmask, so absent ones take the data class defaults. When both indices are present the
 * normal constructor is called; otherwise a reflective constructor that applies default arguments
 * is looked up, cached and reused.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class QuestionJsonAdapter(moshi: Moshi) : JsonAdapter<Question>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "question",
        "answers",
        "answer_index",
        "correct_answer_index"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "question"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "answers"
    )

    /**
     * javaObjectType gives boxed Integer so that JSON null can be held. This adapter is shared by
     * both index fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "answer_index"
    )

    /**
     * Caches the reflective constructor, and volatile makes a stored lookup visible to other
     * threads. Concurrent first calls may each do the lookup, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<Question>? = null

    override fun fromJson(reader: JsonReader): Question {
        reader.beginObject()

        var id: Int? = null
        var question: String? = null
        var answers: List<String>? = null
        var answerIndex: Int? = null
        var correctAnswerIndex: Int? = null
        // Every bit starts set, meaning "use the default". Reading a defaulted parameter clears
        // its bit, numbered by parameter position: answer_index is 3 and correct_answer_index is
        // 4.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )

                1 -> question = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "question",
                    "question",
                    reader
                )

                2 -> answers = (listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "answers",
                        "answers",
                        reader
                    ))

                3 -> {
                    answerIndex = nullableIntAdapter.fromJson(reader)
                    // Clears bit 3 (value 8) even when the JSON value is null, so an explicit null
                    // is kept rather than replaced by the default.
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    correctAnswerIndex = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
            }
        }
        reader.endObject()
        // -1 with bits 3 and 4 cleared is -1 - 8 - 16 = -25, so this branch runs only when both
        // keys appeared.
        if (mask0 == -25) {
			// Both defaulted parameters were read, so the primary constructor can be used
            return Question(
				id = id ?: throw Util.missingProperty("id", "id", reader),
				question = question ?: throw Util.missingProperty(
					"question",
					"question",
					reader
				),
				answers = answers ?: throw Util.missingProperty(
					"answers",
					"answers",
					reader
				),
				answer_index = answerIndex,
				correct_answer_index = correctAnswerIndex,
			)
        } else {
            // Some defaulted parameters are missing: use the synthetic defaults constructor
            val localConstructor: Constructor<Question >? = constructorRef
            // The parameter types must match the declared constructor exactly: primitive int for
            // id, java.util.List for answers, boxed Integer for the nullable indices, then the int
            // mask and the marker type.
            val constructor = localConstructor ?: Question::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                MutableList::class.java,
                Integer::class.java,
                Integer::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            // Passing mask0 makes the constructor substitute defaults for parameters whose bit is
            // still set. For example, with only answer_index present mask0 is -9, so
            // correct_answer_index takes its default. The trailing null fills the marker
            // parameter.
            return constructor.newInstance(
				id ?: throw Util.missingProperty("id", "id", reader),
				question ?: throw Util.missingProperty(
					"question",
					"question",
					reader
				),
				answers ?: throw Util.missingProperty("answers", "answers", reader),
				answerIndex,
				correctAnswerIndex,
				mask0,
				null
			)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Question?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written in a fixed order, and null indices are handed to the nullable
        // adapter.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("question")
        stringAdapter.toJson(writer, value_.question)
        writer.name("answers")
        listOfStringAdapter.toJson(writer, value_.answers)
        writer.name("answer_index")
        nullableIntAdapter.toJson(writer, value_.answer_index)
        writer.name("correct_answer_index")
        nullableIntAdapter.toJson(writer, value_.correct_answer_index)
        writer.endObject()
    }

    override fun toString(): String {
        val sb: java.lang.StringBuilder = java.lang.StringBuilder(30)
        sb.append("GeneratedJsonAdapter(").append("Question").append(')')
        return sb.toString()
    }
}
