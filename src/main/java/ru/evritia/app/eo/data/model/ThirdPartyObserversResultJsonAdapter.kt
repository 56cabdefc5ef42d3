/*
 * Converts ThirdPartyObserversResult to and from JSON with one field, data, parsed through a Moshi
 * list adapter for ThirdPartyObserversInfo. fromJson records in a bit mask whether data was
 * present. When it was, the primary constructor is called. Otherwise a reflective constructor that
 * fills in the default empty list is looked up, cached and used.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ThirdPartyObserversResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ThirdPartyObserversResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfThirdPartyObserversInfoAdapter: JsonAdapter<List<ThirdPartyObserversInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ThirdPartyObserversInfo::class.java), emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<ThirdPartyObserversResult>? = null

  /**
   * 47 is the exact length of GeneratedJsonAdapter(ThirdPartyObserversResult): 21 + 25 + 1.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ThirdPartyObserversResult").append(')') }

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): ThirdPartyObserversResult {
    // -1 sets every bit, marking every defaulted parameter as still needing its default. Reading
    // data clears bit 0, which leaves -2.
    var mask0: Int = -1
    var data_: List<ThirdPartyObserversInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for data is rejected rather than treated as absent.
          data_ = listOfThirdPartyObserversInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
          mask0 = mask0 and (1.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -2) {
      // Every defaulted parameter was read, so the primary constructor can be used directly
      return ThirdPartyObserversResult(
          data = data_ as List<ThirdPartyObserversInfo>
      )
    }
    val localConstructor: Constructor<ThirdPartyObserversResult>? = constructorRef
    // When data was missing, mask0 is still -1, so bit 0 tells the default-aware constructor to
    // substitute emptyList for the null data_.
    return if (localConstructor == null) {
      val constructor = ThirdPartyObserversResult::class.java.getDeclaredConstructor(
      List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = constructor
      constructor.newInstance(data_, mask0, null)
    } else {
      localConstructor.newInstance(data_, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: ThirdPartyObserversResult?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfThirdPartyObserversInfoAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
