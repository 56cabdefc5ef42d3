/*
 * Converts Candidate objects to and from JSON objects with nine keys, using Moshi adapters fetched
 * once when the adapter is built. Reading stores each field in a local variable. It clears bits of
 * an integer mask for id, n, partyName and value, so the mask records which of those four keys
 * appeared. When all four appeared, Candidate's ordinary constructor is called; otherwise a
 * synthetic constructor that takes the mask is found by reflection, cached in a volatile field,
 * and invoked. Writing emits all nine keys in a fixed order.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CandidateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Candidate>() {
    /**
     * The position of each name here is the index that selectName returns, from 0 for id to 8 for
     * value, so the when branches in fromJson must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "n", "first_name",
        "last_name", "patronymic", "about", "party", "partyName", "value")

    /**
     * Non-null adapter shared by id and n; a JSON null for either comes back as null and is turned
     * into unexpectedNull by the reader code.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "first_name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "about")

    /**
     * javaObjectType asks for boxed java.lang.Long, so party can hold null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
        emptySet(), "party")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "value")

    /**
     * Cache for the reflective defaults constructor, filled by the first fromJson call that needs
     * it; volatile so a reference stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<Candidate>? = null

    /**
     * Capacity 31 is exactly the length of GeneratedJsonAdapter(Candidate).
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Candidate").append(')') }

    override fun fromJson(reader: JsonReader): Candidate {
        // id and n start at 0L, not null, so id!! and n!! below cannot throw.
        var id: Long? = 0L
        var n: Long? = 0L
        var first_name: String? = null
        var last_name: String? = null
        var patronymic: String? = null
        var about: String? = null
        var party: Long? = null
        var partyName: String? = null
        var value: Int? = null
        // Starts with every bit set; bits 0, 1, 7 and 8 are cleared when id, n, partyName and
        // value are read, and all other bits stay set.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, and an explicit null throws
                    // instead of falling back to the default.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    n = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("n", "n",
                        reader)
                    mask = mask and 2.inv()
                }
                2 -> first_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("first_name",
                    "first_name", reader)
                3 -> last_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last_name",
                    "last_name", reader)
                4 -> patronymic = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("patronymic",
                    "patronymic", reader)
                // about and party accept null and clear no mask bit.
                5 -> about = nullableStringAdapter.fromJson(reader)
                6 -> party = nullableLongAdapter.fromJson(reader)
                7 -> {
                    partyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partyName",
                        "partyName", reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    value = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffe7c is -1 with bits 0, 1, 7 and 8 cleared. Example: a payload without value
        // leaves mask at 0xffffff7c, which differs, so the reflective path runs with bit 8 still
        // set.
        if (mask == 0xfffffe7c.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Candidate(
                id!!,
                n!!,
                first_name ?: throw Util.missingProperty("first_name", "first_name", reader),
                last_name ?: throw Util.missingProperty("last_name", "last_name", reader),
                patronymic ?: throw Util.missingProperty("patronymic", "patronymic", reader),
                about,
                party,
                partyName as String,
                value
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Candidate> = this.constructorRef ?:
            Candidate::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, String::class.java, Long::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the lookup order: the nine fields, then the mask, whose set bits
            // for id, n, partyName or value mark parameters left to their declared defaults, then
            // null for the marker parameter.
            return localConstructor.newInstance(
                id,
                n,
                first_name ?: throw Util.missingProperty("first_name", "first_name", reader),
                last_name ?: throw Util.missingProperty("last_name", "last_name", reader),
                patronymic ?: throw Util.missingProperty("patronymic", "patronymic", reader),
                about,
                party,
                partyName,
                value,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Candidate?) {
        // Callers that may pass a null Candidate must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("n")
        longAdapter.toJson(writer, value_.n)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.first_name)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.last_name)
        writer.name("patronymic")
        stringAdapter.toJson(writer, value_.patronymic)
        writer.name("about")
        // The nullable adapters hand a null about, party or value to the writer as null.
        nullableStringAdapter.toJson(writer, value_.about)
        writer.name("party")
        nullableLongAdapter.toJson(writer, value_.party)
        writer.name("partyName")
        stringAdapter.toJson(writer, value_.partyName)
        writer.name("value")
        nullableIntAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
