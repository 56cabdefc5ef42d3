/*
 * Converts PhoneRequest to and from a JSON object with one required string key, phone. fromJson
 * ignores every other key and fails if phone is null or absent. toJson writes only phone.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhoneRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhoneRequest>() {
  /**
   * A single-key table, so selectName returns 0 for phone and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phone")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phone")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PhoneRequest").append(')') }

  override fun fromJson(reader: JsonReader): PhoneRequest {
    var phone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"phone": "x", "extra": 1} gives a PhoneRequest with phone x.
    return PhoneRequest(
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
    )
  }

  /**
   * Null input throws; otherwise the writer gets exactly one name and value pair.
   */
  override fun toJson(writer: JsonWriter, value_: PhoneRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.endObject()
  }
}
