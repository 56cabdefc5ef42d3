/*
 * Converts Bulletin objects to and from JSON objects whose keys match the snake_case property
 * names. fromJson accepts keys in any order, skips unknown ones and rejects explicit nulls. It
 * records in a bitmask whether the two defaulted lists, candidates and parties, were present. It
 * then calls either the primary constructor or, when a default is needed, Kotlin's synthetic
 * defaults constructor, which it looks up by reflection and caches in constructorRef. toJson
 * writes every property in declaration order through the same delegate adapters.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BulletinJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Bulletin>() {

    @Volatile
    private var constructorRef: Constructor<Bulletin>? = null

    /**
     * selectName returns the index of the matched key in this list, so this order fixes the case
     * numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "election_id", "name", "candidates", "parties",
        "protocol_validation", "protocol_items", "exit_poll_survey_hint",
    )

    /**
     * Shared by id and election_id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * Shared by name and exit_poll_survey_hint.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val listOfCandidateAdapter: JsonAdapter<List<Candidate>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Candidate::class.java),
            emptySet(),
            "candidates",
        )
    private val listOfPartyAdapter: JsonAdapter<List<Party>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Party::class.java), emptySet(), "parties")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "protocol_validation")
    private val listOfProtocolItemAdapter: JsonAdapter<List<ProtocolItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ProtocolItem::class.java),
            emptySet(),
            "protocol_items",
        )

    override fun toString(): String = "GeneratedJsonAdapter(Bulletin)"

    /**
     * A required property that is missing throws missingProperty only after the whole object is
     * read. A property given as JSON null throws unexpectedNull at the point where it is read.
     */
    override fun fromJson(reader: JsonReader): Bulletin {
        reader.beginObject()
        var id: Long? = null
        var electionId: Long? = null
        var name: String? = null
        var candidates: List<Candidate>? = null
        var parties: List<Party>? = null
        var protocolValidation: List<String>? = null
        var protocolItems: List<ProtocolItem>? = null
        var exitPollHint: String? = null
        // Starts with all bits set. Only bits 3 (candidates) and 4 (parties) are ever cleared,
        // since only those parameters have defaults.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both the name and the value are consumed so the reader
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    electionId = longAdapter.fromJson(reader)
                    if (electionId == null) throw Util.unexpectedNull("election_id", "election_id", reader)
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) throw Util.unexpectedNull("name", "name", reader)
                }
                3 -> {
                    candidates = listOfCandidateAdapter.fromJson(reader)
                    if (candidates == null) throw Util.unexpectedNull("candidates", "candidates", reader)
                    // Clears bit 3 (value 8), because candidates is the fourth constructor
                    // parameter.
                    mask = mask and 8.inv()
                }
                4 -> {
                    parties = listOfPartyAdapter.fromJson(reader)
                    if (parties == null) throw Util.unexpectedNull("parties", "parties", reader)
                    // Clears bit 4 (value 16) for parties.
                    mask = mask and 16.inv()
                }
                5 -> {
                    protocolValidation = listOfStringAdapter.fromJson(reader)
                    if (protocolValidation == null) {
                        throw Util.unexpectedNull("protocol_validation", "protocol_validation", reader)
                    }
                }
                6 -> {
                    protocolItems = listOfProtocolItemAdapter.fromJson(reader)
                    if (protocolItems == null) throw Util.unexpectedNull("protocol_items", "protocol_items", reader)
                }
                7 -> {
                    exitPollHint = stringAdapter.fromJson(reader)
                    if (exitPollHint == null) {
                        throw Util.unexpectedNull("exit_poll_survey_hint", "exit_poll_survey_hint", reader)
                    }
                }
                else -> {}
            }
        }
        reader.endObject()
        // -1 with bits 8 and 16 cleared is -25, which means both lists were read. The primary
        // constructor can then be called directly, and the !! checks cannot fail.
        if (mask == -25) {
            return Bulletin(
                id ?: throw Util.missingProperty("id", "id", reader),
                electionId ?: throw Util.missingProperty("election_id", "election_id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                candidates!!,
                parties!!,
                protocolValidation ?: throw Util.missingProperty("protocol_validation", "protocol_validation", reader),
                protocolItems ?: throw Util.missingProperty("protocol_items", "protocol_items", reader),
                exitPollHint ?: throw Util.missingProperty("exit_poll_survey_hint", "exit_poll_survey_hint", reader),
            )
        }
        // At least one list is missing. The defaults constructor takes the eight properties plus
        // the mask and a marker, and uses emptyList() for each parameter whose bit is still set.
        // For example, if only parties is absent, the mask is -9, bit 16 stays set, and parties
        // becomes emptyList().
        @Suppress("UNCHECKED_CAST")
        val constructor = constructorRef ?: Bulletin::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            String::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // A null candidates or parties passed here is replaced by its default because its mask bit
        // is set. The final null fills the marker parameter.
        return constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            electionId ?: throw Util.missingProperty("election_id", "election_id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            candidates,
            parties,
            protocolValidation ?: throw Util.missingProperty("protocol_validation", "protocol_validation", reader),
            protocolItems ?: throw Util.missingProperty("protocol_items", "protocol_items", reader),
            exitPollHint ?: throw Util.missingProperty("exit_poll_survey_hint", "exit_poll_survey_hint", reader),
            mask,
            null,
        )
    }

    /**
     * Callers that must write null need to wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Bulletin?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are always written, including empty lists, so output read back by
        // fromJson takes the primary-constructor path.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("election_id")
        longAdapter.toJson(writer, value.election_id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("candidates")
        listOfCandidateAdapter.toJson(writer, value.candidates)
        writer.name("parties")
        listOfPartyAdapter.toJson(writer, value.parties)
        writer.name("protocol_validation")
        listOfStringAdapter.toJson(writer, value.protocol_validation)
        writer.name("protocol_items")
        listOfProtocolItemAdapter.toJson(writer, value.protocol_items)
        writer.name("exit_poll_survey_hint")
        stringAdapter.toJson(writer, value.exit_poll_survey_hint)
        writer.endObject()
    }
}
