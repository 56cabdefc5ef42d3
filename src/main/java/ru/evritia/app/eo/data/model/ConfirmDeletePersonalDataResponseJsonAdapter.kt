/*
 * Converts ConfirmDeletePersonalDataResponse to and from a JSON object with a single success key.
 * Reading scans the whole object, keeps the success value, skips every other key and builds the
 * response only after the object closes.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfirmDeletePersonalDataResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfirmDeletePersonalDataResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  /**
   * 55 is the exact length: 21 for the prefix, 33 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("ConfirmDeletePersonalDataResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): ConfirmDeletePersonalDataResponse {
    var success: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key fails here, and an explicit null has already failed when it was read, so
    // neither case falls back to false.
    return ConfirmDeletePersonalDataResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader)
    )
  }

  /**
   * Writing a null value throws; a nullable value needs the adapter's nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value: ConfirmDeletePersonalDataResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }
}
