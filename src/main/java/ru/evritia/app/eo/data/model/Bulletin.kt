/*
 * Holds one bulletin of an election, with its candidates, parties, protocol validation strings,
 * protocol items and an exit-poll hint, and lets it pass between Android components as a
 * Parcelable. Moshi builds it from JSON through BulletinJsonAdapter. writeToParcel and
 * CREATOR.createFromParcel flatten and rebuild it by hand, so the two must handle the fields in
 * exactly the same order.
 */
package ru.evritia.app.eo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Bulletin(
    val id: Long,
    val election_id: Long,
    val name: String,
    val candidates: List<Candidate> = emptyList(),
    val parties: List<Party> = emptyList(),
    val protocol_validation: List<String>,
    val protocol_items: List<ProtocolItem>,
    val exit_poll_survey_hint: String,
) : Parcelable {

    /**
     * Each nested list is written inline after its size, with no separators or null markers, so
     * the reader uses the size to know how many entries to consume.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(election_id)
        dest.writeString(name)
        dest.writeInt(candidates.size)
        candidates.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(parties.size)
        parties.forEach { it.writeToParcel(dest, flags) }
        dest.writeStringList(protocol_validation)
        dest.writeInt(protocol_items.size)
        protocol_items.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(exit_poll_survey_hint)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Bulletin> {
        /**
         * Reads the fields back in the order writeToParcel wrote them, so a change to one side
         * must be mirrored in the other, or later fields are read from the wrong bytes. The !!
         * checks throw if a string or string list comes back null.
         */
        override fun createFromParcel(parcel: Parcel): Bulletin {
            val id = parcel.readLong()
            val electionId = parcel.readLong()
            val name = parcel.readString()!!
            val candCount = parcel.readInt()
            // A count of 0 yields an empty list, which matches the constructor default.
            val candidates = (0 until candCount).map { Candidate.CREATOR.createFromParcel(parcel) }
            val partyCount = parcel.readInt()
            val parties = (0 until partyCount).map { Party.CREATOR.createFromParcel(parcel) }
            val protocolValidation = parcel.createStringArrayList()!!
            val itemsCount = parcel.readInt()
            val items = (0 until itemsCount).map { ProtocolItem.CREATOR.createFromParcel(parcel) }
            val hint = parcel.readString()!!
            return Bulletin(id, electionId, name, candidates, parties, protocolValidation, items, hint)
        }

        override fun newArray(size: Int): Array<Bulletin?> = arrayOfNulls(size)
    }
}
