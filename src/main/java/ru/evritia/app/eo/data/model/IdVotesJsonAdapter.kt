/*
 * Converts IdVotes to and from JSON through Moshi, and reads and writes both numbers with one
 * shared Long adapter. fromJson matches keys against the options table, skips unknown keys, and
 * builds the object only after the closing brace. A field that is null or missing throws instead
 * of getting a default.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ADVANCED NOTE: This class is generated automatically. DO NOT ALTER.
 */
class IdVotesJsonAdapter(moshi: Moshi) : JsonAdapter<IdVotes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "votes")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  override fun toString(): String = "GeneratedJsonAdapter(IdVotes)"

  override fun fromJson(reader: JsonReader): IdVotes {
    var id: Long? = null
    var votes: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, 0 for id and 1 for votes, or -1 for any
      // other key.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> votes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("votes", "votes",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, its last value wins.
    return IdVotes(id = id ?: throw Util.missingProperty("id", "id", reader), votes = votes ?:
        throw Util.missingProperty("votes", "votes", reader))
  }

  /**
   * A null value throws rather than writing JSON null, and keys are written in the order id, then
   * votes.
   */
  override fun toJson(writer: JsonWriter, value_: IdVotes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("votes")
    longAdapter.toJson(writer, value_.votes)
    writer.endObject()
  }
}
