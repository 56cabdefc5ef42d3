/*
 * Converts ExaminationResponse to and from JSON with Moshi, reading the keys data and success and
 * skipping any others. fromJson records in a bit mask which defaulted properties appeared. If
 * success was read, it calls the constructor directly. Otherwise it reflectively invokes a
 * constructor that takes the mask and applies the class's own default. The list and boolean
 * adapters come once from the Moshi instance, and the reflective constructor is cached in
 * constructorRef.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ExaminationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExaminationResponse>() {
    /**
     * selectName returns each key's position here, so 0 means data and 1 means success, matching
     * the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "success")

    private val listOfAnswerResultAdapter: JsonAdapter<List<AnswerResult>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AnswerResult::class.java),
            emptySet(), "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    /**
     * Filled the first time success is absent. Volatile lets other threads see the cached
     * constructor, though concurrent first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ExaminationResponse>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ExaminationResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ExaminationResponse {
        var data_: List<AnswerResult>? = null
        // Only a placeholder: when success is absent, the mask makes the defaults constructor
        // ignore this value.
        var success: Boolean? = false
        // All bits set means no defaulted parameter seen yet; bit 1 stands for success.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data_ = listOfAnswerResultAdapter.fromJson(reader)
                    // A JSON null for data fails here; an absent data key fails after the loop
                    // through missingProperty.
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
                1 -> {
                    success = booleanAdapter.fromJson(reader)
                    if (success == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                    // Clears bit 1, so -1 becomes -3, marking success as supplied.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With success present, mask0 is -3 and matches; with only data, it stays -1 and takes the
        // reflective path.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ExaminationResponse(
                data = data_ ?: throw Util.missingProperty("data_", "data", reader),
                success = success!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ExaminationResponse> = this.constructorRef ?:
            ExaminationResponse::class.java.getDeclaredConstructor(List::class.java,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the constructor's parameters: the values, then the mask, then null
            // for the marker.
            return localConstructor.newInstance(
                data_ ?: throw Util.missingProperty("data_", "data", reader),
                success,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ExaminationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfAnswerResultAdapter.toJson(writer, value_.data)
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }
}
