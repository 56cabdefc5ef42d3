/*
 * Converts PollingPlace objects to and from JSON through Moshi, delegating each property to a
 * per-type adapter fetched once from the Moshi instance at construction. Reading matches each key
 * against a fixed name table, keeps the value in a local slot and skips unknown keys. It builds
 * the object only after the closing brace, throwing when a required key is absent or null. Writing
 * emits all twelve keys in table order.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PollingPlaceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PollingPlace>() {
    /**
     * Key order here fixes the indices selectName returns, so the when branches in fromJson must
     * be renumbered if a name is added, removed or moved; for example "lat" is index 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "n", "address", "contact_details",
        "voters", "bulletins", "opening_time", "closing_time", "max_turnout", "lat", "lng", "proximity_distance")

    /**
     * Shared by id, n, voters and max_turnout.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "id")

    /**
     * Shared by address and contact_details, which fromJson stores even when the input holds null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "address")

    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
        emptySet(), "bulletins")

    /**
     * Shared by opening_time and closing_time; both are kept as raw strings, not parsed as times.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "opening_time")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "lat")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "proximity_distance")

    /**
     * Capacity 34 is the exact length of the result: 21 characters of prefix, 12 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PollingPlace").append(')') }

    override fun fromJson(reader: JsonReader): PollingPlace {
        // Each property gets a nullable local so that a key never seen can be told apart after the
        // loop; keys may arrive in any order.
        var id: Long? = null
        var n: Long? = null
        var address: String? = null
        var contactDetails: String? = null
        var voters: Long? = null
        var bulletins: List<Long>? = null
        var openingTime: String? = null
        var closingTime: String? = null
        var maxTurnout: Long? = null
        var lat: Double? = null
        var lng: Double? = null
        var proximityDistance: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table; a
            // key repeated in the input is read again, and the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                0 -> {
                    // Required properties reject an explicit JSON null at once, naming the key in
                    // the thrown error.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }

                1 -> {
                    n = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("n", "n", reader)
                }

                2 -> address = nullableStringAdapter.fromJson(reader)
                3 -> contactDetails = nullableStringAdapter.fromJson(reader)
                4 -> {
                    voters = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voters",
                    "voters", reader)
                }

                5 -> {
                    bulletins = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bulletins", "bulletins", reader)
                }

                6 -> {
                    openingTime = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("opening_time", "opening_time", reader)
                }

                7 -> {
                    closingTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "closing_time", "closing_time", reader)
                }

                8 -> {
                    maxTurnout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "max_turnout", "max_turnout", reader)
                }

                9 -> lat = nullableDoubleAdapter.fromJson(reader)
                10 -> lng = nullableDoubleAdapter.fromJson(reader)
                11 -> proximityDistance = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        // The closing brace is consumed before validation, so the reader is past the whole object
        // even when a missing property then throws.
        reader.endObject()
        // Required keys never seen are reported here through Util.missingProperty, while optional
        // ones stay null. For input with only id, n and voters, construction fails on bulletins,
        // the first missing required key in this argument order.
        return PollingPlace(id = id ?: throw Util.missingProperty("id", "id", reader),
            n = n ?: throw Util.missingProperty("n", "n", reader), address = address,
            contact_details = contactDetails, voters =
        voters ?: throw Util.missingProperty("voters", "voters", reader), bulletins = bulletins ?: throw
        Util.missingProperty("bulletins", "bulletins", reader),
            opening_time = openingTime ?: throw Util.missingProperty("opening_time", "opening_time",
                reader), closing_time = closingTime ?: throw Util.missingProperty("closing_time",
                "closing_time", reader), max_turnout = maxTurnout ?: throw
            Util.missingProperty("max_turnout", "max_turnout", reader), lat = lat, lng =
            lng, proximity_distance = proximityDistance) }

    override fun toJson(writer: JsonWriter, value_: PollingPlace?) {
        // Only non-null values are accepted; a nullable field holding a PollingPlace must use a
        // nullSafe wrapper of this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("n")
        longAdapter.toJson(writer, value_.n)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("contact_details")
        nullableStringAdapter.toJson(writer, value_.contact_details)
        writer.name("voters")
        longAdapter.toJson(writer, value_.voters)
        writer.name("bulletins")
        listOfLongAdapter.toJson(writer, value_.bulletins)
        writer.name("opening_time")
        stringAdapter.toJson(writer, value_.opening_time)
        writer.name("closing_time")
        stringAdapter.toJson(writer, value_.closing_time)
        writer.name("max_turnout")
        longAdapter.toJson(writer, value_.max_turnout)
        // A null lat, lng or proximity_distance is still handed to its nullable adapter, not
        // skipped here.
        writer.name("lat")
        nullableDoubleAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        nullableDoubleAdapter.toJson(writer, value_.lng)
        writer.name("proximity_distance")
        nullableIntAdapter.toJson(writer, value_.proximity_distance)
        writer.endObject()
    }
}
