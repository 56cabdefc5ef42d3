/*
 * Converts ProtocolItem to and from JSON with Moshi. While reading, the adapter tracks whether the
 * optional value key was seen. If it was, the item is built through its normal constructor. If
 * not, a reflective constructor that takes a bit mask is used, so the class applies its own
 * default for value. That constructor is looked up the first time it is needed and cached in a
 * volatile field.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class ProtocolItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProtocolItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("line", "name", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "line")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "value")

  /**
   * Written once a lookup succeeds and read without locking. Two threads that both find it empty
   * each look the constructor up and store an equal one.
   */
  @Volatile
  private var constructorRef: Constructor<ProtocolItem>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ProtocolItem").append(')') }

  override fun fromJson(reader: JsonReader): ProtocolItem {
    var line: String? = null
    var name: String? = null
    var value: Int? = null
    // Bit 2 stands for value; it stays set when "value" is absent, so the default 0 is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> line = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("line", "line",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> {
          // An explicit null is kept as null.
          value = nullableIntAdapter.fromJson(reader)
          // The bit is cleared even when the value is an explicit null. So a null that is given
          // and a key that is absent lead to different constructors.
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
    // mask0 starts at -1 and only bit 2 (value 4) can change. So this test holds exactly when
    // value was present: -1 with that bit cleared is 0xfffffffb.
    if (mask0 == 0xfffffffb.toInt()) {
      return ProtocolItem(
          line = line ?: throw Util.missingProperty("line", "line", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          value = value
      )
    } else {
      // The parameter list is the three properties, then an int mask, then the marker type.
      // newInstance below passes mask0 and then null for the marker, in that same order.
      val localConstructor: Constructor<ProtocolItem> = this.constructorRef
          ?: ProtocolItem::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          line ?: throw Util.missingProperty("line", "line", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          value,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ProtocolItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("line")
    stringAdapter.toJson(writer, value_.line)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("value")
    nullableIntAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
