/*
 * Reads and writes MessagesResponse as a JSON object with the keys success and messages, and hands
 * the list to a Moshi adapter for List of Message. Both keys are required: unknown keys are
 * skipped, and a JSON null value or a missing key throws. Writing always emits both keys.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MessagesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessagesResponse>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("success", "messages")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")

    /**
     * It is built from a parameterized List<Message> type so that Moshi resolves the element
     * adapter for Message.
     */
    private val listOfMessageAdapter: JsonAdapter<List<Message>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Message::class.java),
            emptySet(),
            "messages"
        )

    override fun fromJson(reader: JsonReader): MessagesResponse {
        // Null here means the key has not been read yet, which is what the missingProperty checks
        // below detect.
        var success: Boolean? = null
        var messages: List<Message>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() } // unknown name
                0 -> success = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> messages = listOfMessageAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("messages", "messages", reader)
            }
        }
        reader.endObject()

        return MessagesResponse(
            success = success
                ?: throw Util.missingProperty("success", "success", reader),
            messages = messages
                ?: throw Util.missingProperty("messages", "messages", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MessagesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success");  booleanAdapter.toJson(writer, value_.success)
        writer.name("messages"); listOfMessageAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }

    /**
     * Capacity 38 matches the result exactly: 21 characters of prefix, 16 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String =
        buildString(capacity = 38) {
            append("GeneratedJsonAdapter(").append("MessagesResponse").append(')')
        }
}
