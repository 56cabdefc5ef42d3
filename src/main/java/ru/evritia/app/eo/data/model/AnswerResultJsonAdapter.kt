/*
 * Moshi adapter for AnswerResult that reads and writes a JSON object with three keys. While
 * reading it tracks in a bit mask whether the optional key appeared. When it did, the primary
 * constructor is called; when it did not, a cached defaults constructor is used so the declared
 * default applies.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnswerResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AnswerResult>() {
    /**
     * Key order here fixes the indices that selectName returns in fromJson: 0, 1 and 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("question_id", "answer_index",
        "correct_answer_index")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "question_id")

    /**
     * The boxed Int type lets this adapter carry JSON null for the optional field.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "correct_answer_index")

    /**
     * Filled lazily on the first read that lacks the optional key; a concurrent first call may
     * look it up twice, and both store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AnswerResult>? = null

    /**
     * The capacity of 34 matches the exact length of "GeneratedJsonAdapter(AnswerResult)".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AnswerResult").append(')')
    }

    override fun fromJson(reader: JsonReader): AnswerResult {
        var question_id: Int? = null
        var answer_index: Int? = null
        var correct_answer_index: Int? = null
        // All bits start set; only bit 2, for correct_answer_index, is cleared when that key is
        // read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    question_id = intAdapter.fromJson(reader)
                    // An explicit JSON null for a required key throws here; an absent key is
                    // caught later by missingProperty.
                    if (question_id == null) {
                        throw Util.unexpectedNull("question_id", "question_id", reader)
                    }
                }
                1 -> {
                    answer_index = intAdapter.fromJson(reader)
                    if (answer_index == null) {
                        throw Util.unexpectedNull("answer_index", "answer_index", reader)
                    }
                }
                2 -> {
                    correct_answer_index = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // An unmatched name is not consumed by selectName, so both the name and its
                    // value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffb is -1 with bit 2 cleared, meaning the optional key was present, so no default
        // needs to be applied.
        if (mask0 == 0xfffffffb.toInt()) {
            return AnswerResult(
                question_id = question_id ?: throw Util.missingProperty("question_id",
                    "question_id", reader),
                answer_index = answer_index ?: throw Util.missingProperty("answer_index",
                    "answer_index", reader),
                correct_answer_index = correct_answer_index
            )
        } else {
            // The defaults constructor takes the three values, then the mask and a marker; bit 2,
            // still set in the mask, makes it use the declared null default.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AnswerResult> = this.constructorRef ?:
                    AnswerResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(
                question_id ?: throw Util.missingProperty("question_id", "question_id", reader),
                answer_index ?: throw Util.missingProperty("answer_index", "answer_index", reader),
                correct_answer_index,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AnswerResult?) {
        // A null value is rejected here; callers that need null output must wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("question_id")
        intAdapter.toJson(writer, value_.question_id)
        writer.name("answer_index")
        intAdapter.toJson(writer, value_.answer_index)
        writer.name("correct_answer_index")
        nullableIntAdapter.toJson(writer, value_.correct_answer_index)
        writer.endObject()
    }
}
