/*
 * Converts CommissionMember objects to and from four-key JSON objects, using Int, String and
 * Boolean adapters fetched once at construction. Every field is required. Reading collects values
 * into nullable locals and builds the object only after the whole JSON object is consumed, with no
 * defaults and no reflection. Writing emits the same four keys in a fixed order.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CommissionMemberJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommissionMember>() {
    /**
     * The position of each name in this list is the index that selectName returns, and the when in
     * fromJson switches on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "fullname", "status",
        "is_present")

    /**
     * Shared by id and status.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "fullname")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "is_present")

    /**
     * Capacity 38 equals the length of GeneratedJsonAdapter(CommissionMember).
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CommissionMember").append(')') }

    override fun fromJson(reader: JsonReader): CommissionMember {
        var id: Int? = null
        var fullname: String? = null
        var status: Int? = null
        var is_present: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws unexpectedNull at once, and a repeated key
                    // overwrites the earlier value.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    fullname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullname",
                        "fullname", reader)
                }
                2 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                        reader)
                }
                3 -> {
                    is_present = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_present",
                        "is_present", reader)
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and the first such field in argument
        // order throws missingProperty. For example, a payload with every key except status fails
        // on status.
        return CommissionMember(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            fullname = fullname ?: throw Util.missingProperty("fullname", "fullname", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            is_present = is_present ?: throw Util.missingProperty("is_present", "is_present", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CommissionMember?) {
        // Null input throws; wrap this adapter with nullSafe() to accept it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("fullname")
        stringAdapter.toJson(writer, value_.fullname)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("is_present")
        booleanAdapter.toJson(writer, value_.is_present)
        writer.endObject()
    }
}
