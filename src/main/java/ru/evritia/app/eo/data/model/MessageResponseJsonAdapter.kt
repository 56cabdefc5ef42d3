/*
 * Converts MessageResponse to and from a JSON object with the keys success, id, time, tag and
 * content. Reading clears one bitmask bit for each key it sees. If all five keys were seen, it
 * calls the primary constructor. Otherwise it looks up Kotlin's synthetic defaults constructor by
 * reflection once, caches it, and passes the mask so that absent properties take their declared
 * defaults. Unknown keys are skipped, JSON nulls throw, and writing always emits all five keys.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageResponse>() {

    /**
     * The index of each name here is what selectName returns, so the when branches 0 to 4 must
     * stay in this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("success", "id", "time", "tag", "content")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "time")

    @Volatile private var constructorRef: Constructor<MessageResponse>? = null

    override fun fromJson(reader: JsonReader): MessageResponse {
        // The false and 0L starting values only fill the primitive slots when those keys are
        // absent, because the defaults constructor ignores arguments whose mask bit is still set.
        var success: Boolean? = false
        var id: Long? = 0L
        var time: String? = null
        var tag: String? = null
        var content: String? = null

        reader.beginObject()
        // each bit still set marks a property that was not read
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() } // unknown name
                0 -> { success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success","success",reader); mask = mask and 1.inv() }
                1 -> { id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id","id",reader); mask = mask and 2.inv() }
                2 -> { time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time","time",reader); mask = mask and 4.inv() }
                3 -> { tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag","tag",reader); mask = mask and 8.inv() }
                4 -> { content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content","content",reader); mask = mask and 0x10.inv() }
            }
        }
        reader.endObject()

        // Clearing bits 0 to 4 from -1 leaves -32, so this holds only when all five keys were
        // read. For example, reading only success and id leaves -4, with the time, tag and content
        // bits still set.
        if (mask == -32) {
            return MessageResponse(success!!, id!!, time as String, tag as String, content as String)
        }

        var ctor = constructorRef
        if (ctor == null) {
            ctor = MessageResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = ctor
        }
        return ctor.newInstance(success, id, time, tag, content, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: MessageResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success");  booleanAdapter.toJson(writer, value_.success)
        writer.name("id");       longAdapter.toJson(writer, value_.id)
        writer.name("time");     stringAdapter.toJson(writer, value_.time)
        writer.name("tag");      stringAdapter.toJson(writer, value_.tag)
        writer.name("content");  stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(capacity = 37) {
            append("GeneratedJsonAdapter(").append("MessageResponse").append(')')
        }
}
