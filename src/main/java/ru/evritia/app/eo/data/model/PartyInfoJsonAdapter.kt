/*
 * Converts PartyInfo to and from a JSON object with id, name and short_name. id and name must be
 * present and non-null. short_name may be absent or null, and then stays null. fromJson reads the
 * keys into locals and builds PartyInfo after the object closes. toJson writes all three in the
 * same order.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PartyInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PartyInfo>() {
  /**
   * Indexes 0, 1 and 2 in the when below follow this key order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "short_name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * A separate nullable adapter lets short_name carry null in both directions, unlike name.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "short_name")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PartyInfo").append(')') }

  override fun fromJson(reader: JsonReader): PartyInfo {
    var id: Long? = null
    var name: String? = null
    var short_name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for id or name fails here, before the object finishes.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // A null or absent short_name stays null.
        2 -> short_name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id": 1, "name": "x"} gives short_name null, so acceptableName returns x.
    return PartyInfo(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        short_name = short_name
    )
  }

  override fun toJson(writer: JsonWriter, value_: PartyInfo?) {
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
}
