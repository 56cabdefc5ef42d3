/*
 * Reads and writes ProfilePhotoResponse JSON through Moshi. fromJson collects the two keys in any
 * order, skips unknown ones and builds the object after the closing brace, while toJson writes
 * both keys. Both properties are required, so an explicit null or an absent key throws.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfilePhotoResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProfilePhotoResponse>() {
    /**
     * Index 0 is success and index 1 is userpic, and the branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "userpic")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userpic")

    /**
     * Capacity 42 equals the length of the result: 21 prefix characters, 20 for the type name and
     * 1 for the parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ProfilePhotoResponse").append(')') }

    override fun fromJson(reader: JsonReader): ProfilePhotoResponse {
        var success: Boolean? = null
        var userpic: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                    "success", reader)
                }

                1 -> {
                    userpic = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userpic",
                        "userpic", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        // A missing key is found only here, after the whole object is consumed; for example
        // {"success":true} fails on userpic.
        reader.endObject()
        return ProfilePhotoResponse(success = success ?: throw Util.missingProperty("success",
            "success", reader), userpic = userpic ?: throw Util.missingProperty("userpic", "userpic", reader)) }

    override fun toJson(writer: JsonWriter, value_: ProfilePhotoResponse?) {
        // Writing requires a non-null value; nullable fields need a nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("userpic")
        stringAdapter.toJson(writer, value_.userpic)
        writer.endObject()
    }
}
