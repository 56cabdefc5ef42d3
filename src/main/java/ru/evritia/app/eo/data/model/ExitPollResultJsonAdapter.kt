/*
 * Converts ExitPollResult to and from JSON with Moshi for the keys bulletin, parties, candidates
 * and refusals, skipping unknown keys. bulletin and refusals are required Long values: a JSON null
 * fails at once, and a missing key fails after the object ends. parties and candidates share one
 * nullable list adapter, so a missing key and a JSON null both leave the property null. toJson
 * writes the four keys in that fixed order.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ExitPollResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExitPollResult>() {
    /**
     * Each key's position here is the index selectName returns, matching the when branches 0 to 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("bulletin", "parties", "candidates", "refusals")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "bulletin")

    private val nullableListOfIdVotesAdapter: JsonAdapter<List<IdVotes>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, IdVotes::class.java),
            emptySet(), "parties")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ExitPollResult").append(')')
    }

    override fun fromJson(reader: JsonReader): ExitPollResult {
        // Null means not yet seen, which lets the end of fromJson tell a missing key from a
        // present one.
        var bulletin: Long? = null
        var parties: List<IdVotes>? = null
        var candidates: List<IdVotes>? = null
        var refusals: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bulletin = longAdapter.fromJson(reader)
                    if (bulletin == null) {
                        throw Util.unexpectedNull("bulletin", "bulletin", reader)
                    }
                }
                1 -> parties = nullableListOfIdVotesAdapter.fromJson(reader)
                2 -> candidates = nullableListOfIdVotesAdapter.fromJson(reader)
                3 -> {
                    refusals = longAdapter.fromJson(reader)
                    if (refusals == null) {
                        throw Util.unexpectedNull("refusals", "refusals", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips both the name and its value so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A plain constructor call is enough because ExitPollResult declares no default values;
        // the lists pass through as read.
        return ExitPollResult(
            bulletin = bulletin ?: throw Util.missingProperty("bulletin", "bulletin", reader),
            parties = parties,
            candidates = candidates,
            refusals = refusals ?: throw Util.missingProperty("refusals", "refusals", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExitPollResult?) {
        // Writing a null value requires wrapping with nullSafe; here it throws.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bulletin")
        longAdapter.toJson(writer, value_.bulletin)
        writer.name("parties")
        nullableListOfIdVotesAdapter.toJson(writer, value_.parties)
        writer.name("candidates")
        nullableListOfIdVotesAdapter.toJson(writer, value_.candidates)
        writer.name("refusals")
        longAdapter.toJson(writer, value_.refusals)
        writer.endObject()
    }
}
