/*
 * Reads and writes Election as a JSON object through Moshi, using one field adapter per property
 * type, each built once from the given Moshi instance. fromJson matches each name against a fixed
 * options table, stores values in local nullable holders, and checks the required fields before it
 * builds the Election. toJson writes all seven properties in a fixed order. The five scalar
 * properties are required and may not be null, while documents and phonebook may be absent.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ElectionJsonAdapter(moshi: Moshi) : JsonAdapter<Election>() {

    /**
     * Indexes 0 to 6 follow this order and must match the when branches in fromJson; reordering
     * this list without updating them assigns values to the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "target",
            "name",
            "election_day",
            "documents",
            "phonebook",
            "exitpoll"
        )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(), "id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "target")
    /**
     * A single string adapter is shared by name and election_day.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "name")
    private val nullableListOfDocumentAdapter: JsonAdapter<List<Document>?> = moshi.adapter<List<Document>>(
        Types.newParameterizedType(
            List::class.java,
            Document::class.java),
        emptySet(), "documents")
    private val nullableListOfPhoneBookAdapter: JsonAdapter<List<PhoneBook>?> = moshi.adapter<List<PhoneBook>>(
        Types.newParameterizedType(
            List::class.java,
            PhoneBook::class.java),
        emptySet(), "phonebook")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "exitpoll")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Election)"
    }

    override fun fromJson(reader: JsonReader): Election {

        reader.beginObject()

        // Each holder stays null until its name is read, so the checks after endObject can tell an
        // absent property from a present one; a repeated name overwrites the earlier value.
        var id: Long? = null
        var target: Int? = null
        var name: String? = null
        var election_day: String? = null
        var documents: List<Document>? = null
        var phonebook: List<PhoneBook>? = null
        var exitpoll: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the name is not in options, so the name and its whole value are
                    // skipped and unknown fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // A key that is present but has a JSON null value throws unexpectedNull here,
                // which is different from the missingProperty error below for a key that is
                // absent.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> target = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("target", "target", reader)

                2 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)

                3 -> election_day = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("election_day", "election_day", reader)

                // No null check follows the list reads, so a null result is stored as it is.
                4 -> documents = nullableListOfDocumentAdapter.fromJson(reader)

                5 -> phonebook = nullableListOfPhoneBookAdapter.fromJson(reader)

                6 -> exitpoll = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("exitpoll", "exitpoll", reader)
            }
        }

        reader.endObject()

        // Absent required keys throw missingProperty, while the two lists are not checked:
        // {"id":1,"target":2,"name":"x","election_day":"d","exitpoll":false} parses with documents
        // and phonebook both null.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (target == null) throw Util.missingProperty("target", "target", reader)
        if (name == null) throw Util.missingProperty("name", "name", reader)
        if (election_day == null) throw Util.missingProperty("election_day", "election_day", reader)
        if (exitpoll == null) throw Util.missingProperty("exitpoll", "exitpoll", reader)

        return Election(
            id,
            target,
            name,
            election_day,
            documents,
            phonebook,
            exitpoll)
    }

    /**
     * A null Election is rejected here instead of being written as a JSON null; callers wanting
     * that must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: Election?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        writer.name("target")
        intAdapter.toJson(writer, value_.target)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("election_day")
        stringAdapter.toJson(writer, value_.election_day)

        writer.name("documents")
        nullableListOfDocumentAdapter.toJson(writer, value_.documents)

        writer.name("phonebook")
        nullableListOfPhoneBookAdapter.toJson(writer, value_.phonebook)

        writer.name("exitpoll")
        booleanAdapter.toJson(writer, value_.exitpoll)

        writer.endObject()
    }
}
