/*
 * Converts ObserverInfo to and from a JSON object with seven keys. status and permissions are
 * required and must not be null. last_name, first_name, patronymic, picture and ready accept null
 * or absence and are passed on as null. fromJson stores values in locals while scanning and checks
 * the two required ones after the object closes. toJson writes all seven keys in options order.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ObserverInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ObserverInfo>() {
  /**
   * Indexes 0 to 6 follow this order: last_name, first_name, patronymic, status, picture,
   * permissions, ready.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("last_name", "first_name",
      "patronymic", "status", "picture", "permissions", "ready")

  /**
   * Serves the four nullable string keys; a JSON null just yields null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "last_name")

  /**
   * Used for status only, where a null result is turned into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "permissions")

  /**
   * javaObjectType gives the boxed Boolean, so a JSON null is read as null instead of failing as
   * it would for a primitive.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "ready")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ObserverInfo").append(')') }

  override fun fromJson(reader: JsonReader): ObserverInfo {
    var last_name: String? = null
    var first_name: String? = null
    var patronymic: String? = null
    var status: String? = null
    var picture: String? = null
    var permissions: List<String>? = null
    var ready: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The nullable properties stay null when absent or null.
        0 -> last_name = nullableStringAdapter.fromJson(reader)
        1 -> first_name = nullableStringAdapter.fromJson(reader)
        2 -> patronymic = nullableStringAdapter.fromJson(reader)
        3 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        4 -> picture = nullableStringAdapter.fromJson(reader)
        // An empty array is accepted; only null or absence is rejected.
        5 -> permissions = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("permissions", "permissions", reader)
        6 -> ready = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"status": "a", "permissions": []} yields an object whose other five properties are
    // null.
    return ObserverInfo(
        last_name = last_name,
        first_name = first_name,
        patronymic = patronymic,
        status = status ?: throw Util.missingProperty("status", "status", reader),
        picture = picture,
        permissions = permissions ?: throw Util.missingProperty("permissions", "permissions",
            reader),
        ready = ready
    )
  }

  /**
   * Null properties are handed to the nullable adapters as they are, with no substitution.
   */
  override fun toJson(writer: JsonWriter, value_: ObserverInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value_.last_name)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value_.first_name)
    writer.name("patronymic")
    nullableStringAdapter.toJson(writer, value_.patronymic)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("picture")
    nullableStringAdapter.toJson(writer, value_.picture)
    writer.name("permissions")
    listOfStringAdapter.toJson(writer, value_.permissions)
    writer.name("ready")
    nullableBooleanAdapter.toJson(writer, value_.ready)
    writer.endObject()
  }
}
