/*
 * A Parcelable record that Moshi maps to and from JSON. Every property except party has a default,
 * so JSON may omit those.
 */
package ru.evritia.app.eo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A party line of a bulletin; party is the id of its PartyInfo, partyName is filled in locally.
 */
@JsonClass(generateAdapter = true)
data class Party(
    val id: Long = 0,
    val n: Long = 0,
    val party: Long,
    var partyName: String = "",
    val value: Int? = 0
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them. value arrives as a flag and then
     * possibly an int, so 1 followed by 5 reads as 5, and a lone 0 reads as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(n)
        parcel.writeLong(party)
        parcel.writeString(partyName)
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Party> {
        override fun createFromParcel(parcel: Parcel): Party {
            return Party(parcel)
        }

        override fun newArray(size: Int): Array<Party?> {
            return arrayOfNulls(size)
        }
    }
}
