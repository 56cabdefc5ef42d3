/*
 * Reads and writes the two-field PhoneResponse JSON object with Moshi. fromJson walks the object's
 * keys against a fixed option list, fills local variables, and builds the object only after the
 * object has been fully read. toJson writes both keys in a fixed order. The two delegate adapters
 * are obtained from the Moshi instance once, at construction, and reused for every call.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhoneResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhoneResponse>() {
  /**
   * selectName returns the index of the key in this list, 0 for success and 1 for error, or -1 for
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PhoneResponse").append(')') }

  override fun fromJson(reader: JsonReader): PhoneResponse {
    var success: Boolean? = null
    var error: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for success throws here at once. A repeated key simply overwrites the
        // value read earlier.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        // A null or absent error stays null.
        1 -> error = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A success key that never appeared throws here, after the whole object has already been
    // consumed.
    return PhoneResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        error = error
    )
  }

  override fun toJson(writer: JsonWriter, value_: PhoneResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
