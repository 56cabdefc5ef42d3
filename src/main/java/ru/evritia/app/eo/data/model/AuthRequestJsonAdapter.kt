/*
 * Reads and writes AuthRequest as a JSON object with the string keys phone, password and identity.
 * Each property starts as null and is filled when its key is met. Unknown keys are skipped. A key
 * present with a JSON null throws unexpectedNull during the loop. A key absent after endObject
 * throws missingProperty. If a key repeats, the last value wins. No property has a default, so
 * unlike a mask-based adapter there is no bitmask or reflective constructor.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "password", "identity")

  /**
   * A single String adapter decodes and encodes all three properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phone")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AuthRequest").append(')') }

  override fun fromJson(reader: JsonReader): AuthRequest {
    var phone: String? = null
    var password: String? = null
    var identity: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)
        1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        2 -> identity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identity",
            "identity", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property must have been read by now. Otherwise the first missing one, checked in the
    // order phone, password, identity, raises the error.
    return AuthRequest(
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        identity = identity ?: throw Util.missingProperty("identity", "identity", reader)
    )
  }

  /**
   * Writes the keys in a fixed order and throws for a null value instead of emitting JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: AuthRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("identity")
    stringAdapter.toJson(writer, value_.identity)
    writer.endObject()
  }
}
