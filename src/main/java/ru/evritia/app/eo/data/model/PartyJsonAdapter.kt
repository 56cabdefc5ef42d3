/*
 * Converts Party to and from JSON with the keys id, n, party, partyName and value. fromJson reads
 * the keys into locals and clears a mask bit for each defaulted property it meets. If all four
 * came in, it calls the constructor directly. Otherwise it calls Kotlin's defaults constructor by
 * reflection, cached in constructorRef, so absent keys take Party's own defaults. party has no
 * default and is required.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class PartyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Party>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "n", "party", "partyName",
      "value")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "partyName")

  /**
   * Boxed Int adapter, so a JSON null for value is read as null rather than failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<Party>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Party").append(')') }

  override fun fromJson(reader: JsonReader): Party {
    // 0L only fills the primitive slots; a set mask bit makes the constructor use its default.
    var id: Long? = 0L
    var n: Long? = 0L
    var party: Long? = null
    var partyName: String? = null
    var value: Int? = null
    // Bits 0, 1, 3 and 4 stand for id, n, partyName and value, the properties with defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          n = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("n", "n", reader)
          mask0 = mask0 and 2.inv()
        }
        // party clears no bit because it has no default; its absence is caught by missingProperty
        // below.
        2 -> party = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("party", "party",
            reader)
        3 -> {
          partyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partyName",
              "partyName", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          // An explicit null is kept: the bit is still cleared, so value ends up null rather than
          // taking the default 0.
          value = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe4 is -1 with bits 0, 1, 3 and 4 cleared (1+2+8+16 = 27), so all four defaulted keys
    // were present. Example: giving only party and value leaves mask0 at 0xffffffef and takes the
    // reflective path, which yields id 0, n 0 and partyName at its default.
    if (mask0 == 0xffffffe4.toInt()) {
      return Party(
          id = id as Long,
          n = n as Long,
          party = party ?: throw Util.missingProperty("party", "party", reader),
          partyName = partyName as String,
          value = value
      )
    } else {
      // Looked up on first use and then stored. The parameter list mirrors Party's properties,
      // followed by the int mask and the marker.
      val localConstructor: Constructor<Party> = this.constructorRef
          ?: Party::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
              Int::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // id and n may still hold the 0L placeholders here; the set bits tell the constructor to
      // ignore them.
      return localConstructor.newInstance(
          id,
          n,
          party ?: throw Util.missingProperty("party", "party", reader),
          partyName,
          value,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Party?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("n")
    longAdapter.toJson(writer, value_.n)
    writer.name("party")
    longAdapter.toJson(writer, value_.party)
    writer.name("partyName")
    stringAdapter.toJson(writer, value_.partyName)
    writer.name("value")
    nullableIntAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
