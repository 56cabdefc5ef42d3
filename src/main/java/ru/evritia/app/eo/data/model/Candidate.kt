/*
 * Describes a candidate, built from JSON by a Moshi-generated adapter and sent between Android
 * components as a Parcelable whose read and write orders must match.
 */
package ru.evritia.app.eo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Candidate(
    val id: Long = 0,
    val n: Long = 0,
    val first_name: String,
    val last_name: String,
    val patronymic: String,
    val about: String?,
    val party: Long?,
    var partyName: String = "",
    val value: Int? = 0
) : Parcelable {
    /**
     * Reads in writeToParcel order; about may stay null, while party and value are read only after
     * a 1 flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(n)
        parcel.writeString(first_name)
        parcel.writeString(last_name)
        parcel.writeString(patronymic)
        parcel.writeString(about)
        // Flag 0 means null with no long after it; flag 1 precedes the value.
        if (party == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(party)
        }
        parcel.writeString(partyName)
        // Same scheme, so a null value stays null rather than becoming 0.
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

    /**
     * Last name first with single spaces: last_name L, first_name F, patronymic P give "L F P".
     */
    val fullName get() = "$last_name $first_name $patronymic"

    companion object CREATOR : Parcelable.Creator<Candidate> {
        override fun createFromParcel(parcel: Parcel): Candidate {
            return Candidate(parcel)
        }

        override fun newArray(size: Int): Array<Candidate?> {
            return arrayOfNulls(size)
        }
    }
}
