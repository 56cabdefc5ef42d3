/*
 * Converts PublicOrganization to and from a JSON object with keys id, name and short_name using
 * Moshi. fromJson reads the keys in any order into local nullable variables and builds the object
 * only after the JSON object closes. toJson writes all three keys in a fixed order. Each field
 * goes through an adapter taken from the Moshi instance at construction.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublicOrganizationJsonAdapter(moshi: Moshi) : JsonAdapter<PublicOrganization>() {

    /**
     * selectName matches the current key against these names and returns its index, so the order
     * here must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "short_name"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
		Long::class.java,
		emptySet(),
		"id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
		String::class.java,
		emptySet(),
		"name"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
		String::class.java,
		emptySet(),
		"short_name"
    )

    override fun fromJson(reader: JsonReader): PublicOrganization {
        reader.beginObject()

        var id: Long? = null
        var name: String? = null
        var short_name: String? =  null
        while (reader.hasNext()) {
            when (reader.selectName(
				options
			)) {
                -1 -> {
                    // selectName does not consume an unknown key, so both the key and its value
                    // are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null id fails here, while an absent id fails later at
                // construction. A repeated key overwrites the earlier value, so the last one wins.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> short_name = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // short_name stays null whether it is absent or explicitly null.
        return PublicOrganization(
			id = (id ?: throw Util.missingProperty("id", "id", reader)),
			name = (name ?: throw Util.missingProperty("name", "name", reader)),
			short_name = short_name,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PublicOrganization?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("short_name")
        nullableStringAdapter.toJson(writer, value_.short_name)
        writer.endObject()
    }

    override fun toString(): String {
        val sb: java.lang.StringBuilder = java.lang.StringBuilder(40)
        sb.append("GeneratedJsonAdapter(").append("PublicOrganization").append(')')
        return sb.toString()
    }
}
