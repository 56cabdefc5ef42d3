/*
 * Converts MessageAttachment to and from a JSON object with a numeric id and a string attachment.
 * fromJson collects the two values into nullable locals while scanning the keys, then constructs
 * the object, so both keys must be present and non-null. toJson emits id before attachment.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageAttachmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageAttachment>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "attachment")

  /**
   * Moshi's boxed Long adapter returns null for a JSON null, which the elvis below turns into an
   * error.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "attachment")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MessageAttachment").append(')') }

  override fun fromJson(reader: JsonReader): MessageAttachment {
    var id: Long? = null
    var attachment: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> attachment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachment",
            "attachment", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Missing keys are caught only here, after the whole object is read. Example: {"id": 3} throws
    // for attachment.
    reader.endObject()
    return MessageAttachment(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        attachment = attachment ?: throw Util.missingProperty("attachment", "attachment", reader)
    )
  }

  /**
   * Writes only a non-null value; a null value throws rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: MessageAttachment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("attachment")
    stringAdapter.toJson(writer, value_.attachment)
    writer.endObject()
  }
}
