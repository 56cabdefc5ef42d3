/*
 * Converts between JSON objects with the keys success, id and attachment and AttachmentResponse
 * instances for Moshi. fromJson matches each key by index against options, decodes its value with
 * the adapter for that type, rejects an explicit JSON null, and clears that key's bit in mask0.
 * Unknown keys are skipped. When every key was read, the plain constructor is called. Otherwise a
 * reflectively found constructor, cached in constructorRef, gets the mask so the class can supply
 * defaults for the unread properties.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class AttachmentResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AttachmentResponse>() {
  /**
   * The order of these names fixes the indices 0, 1 and 2 that selectName returns to the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "id", "attachment")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "attachment")

  /**
   * The constructor lookup is cached here. Concurrent callers can at worst both run the lookup and
   * store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AttachmentResponse>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AttachmentResponse").append(')') }

  override fun fromJson(reader: JsonReader): AttachmentResponse {
    var success: Boolean? = false
    var id: Long? = 0L
    var attachment: String? = null
    // Each cleared bit marks a property read from JSON; set bits take the constructor's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          attachment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachment",
              "attachment", reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three keys read gives -1 & ~1 & ~2 & ~4 = 0xfffffff8. If only id is absent, bit 2 stays
    // set and mask0 is 0xfffffffa, so the else branch runs.
    if (mask0 == 0xfffffff8.toInt()) {
      return AttachmentResponse(
          success = success as Boolean,
          id = id as Long,
          attachment = attachment as String
      )
    } else {
      // This constructor takes the three properties plus an Int mask and the marker type, so it is
      // told which arguments to replace with defaults.
      val localConstructor: Constructor<AttachmentResponse> = this.constructorRef
          ?: AttachmentResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Unread properties still hold their starting values false, 0L or null. The set bits in
      // mask0 tell the constructor to ignore them. null fills the marker parameter.
      return localConstructor.newInstance(
          success,
          id,
          attachment,
          mask0,
          null
      )
    }
  }

  /**
   * Always writes all three keys in this fixed order. A null value throws instead of producing
   * JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: AttachmentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("attachment")
    stringAdapter.toJson(writer, value_.attachment)
    writer.endObject()
  }
}
