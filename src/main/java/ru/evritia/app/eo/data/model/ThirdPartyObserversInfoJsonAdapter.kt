/*
 * Converts ThirdPartyObserversInfo to and from JSON with Moshi. Reading fills four locals from the
 * keys and records in a bit mask which of the three nullable authoriser keys appeared. It then
 * always builds the object through a reflective constructor that takes that mask, so absent keys
 * get the class's defaults. Writing emits the four keys in a fixed order. The constructor lookup
 * is cached in a volatile field after its first use.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class ThirdPartyObserversInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ThirdPartyObserversInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("authorised_by_party",
      "authorised_by_candidate", "authorised_by_public_organization", "quantity")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "authorised_by_party")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "quantity")

  @Volatile
  private var constructorRef: Constructor<ThirdPartyObserversInfo>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ThirdPartyObserversInfo").append(')') }

  override fun fromJson(reader: JsonReader): ThirdPartyObserversInfo {
    var authorised_by_party: Long? = null
    var authorised_by_candidate: Long? = null
    var authorised_by_public_organization: Long? = null
    var quantity: Long? = null
    // Bits 0, 1 and 2 stand for the three authorisers. Bit 4 (the @Transient name) is never
    // cleared, so name always takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each authoriser key clears its own bit whether its value is a number or null. So an
        // explicit null is passed through as null rather than being replaced by a default.
        0 -> {
          authorised_by_party = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          authorised_by_candidate = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          authorised_by_public_organization = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        // quantity is required. An explicit null throws here, and an absent key throws when the
        // object is built below.
        3 -> quantity = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The five property types come first, and the fifth is a String for which null is always
    // passed. The mask and the marker follow them.
    val localConstructor: Constructor<ThirdPartyObserversInfo> = this.constructorRef
        ?: ThirdPartyObserversInfo::class.java.getDeclaredConstructor(Long::class.javaObjectType,
            Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: {"authorised_by_party":3,"quantity":7} leaves mask0 as -1 with bit 0 cleared, that
    // is -2. So 3 is used for the party, while the other two authorisers and the String take their
    // defaults.
    return localConstructor.newInstance(
        authorised_by_party,
        authorised_by_candidate,
        authorised_by_public_organization,
        quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        null,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ThirdPartyObserversInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // name is @Transient and is not written.
    writer.beginObject()
    writer.name("authorised_by_party")
    nullableLongAdapter.toJson(writer, value_.authorised_by_party)
    writer.name("authorised_by_candidate")
    nullableLongAdapter.toJson(writer, value_.authorised_by_candidate)
    writer.name("authorised_by_public_organization")
    nullableLongAdapter.toJson(writer, value_.authorised_by_public_organization)
    writer.name("quantity")
    longAdapter.toJson(writer, value_.quantity)
    writer.endObject()
  }
}
