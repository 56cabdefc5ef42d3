/*
 * Carries one bulletin line, tagged with a LineType, across Android Parcels; the Parcel
 * constructor must read fields in the order writeToParcel writes them.
 */
package ru.evritia.app.eo.data.model

import android.os.Parcel
import android.os.Parcelable

data class BulletinLine(
    val bulletinId: Long = 0,
    val id: Long = 0,
    val type: LineType,
    val n: String = "",
    val name: String,
    var value: String = ""
) : Parcelable {
    /**
     * Each !! throws if a string slot held null; enumValueOf throws when the stored name matches
     * no LineType constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        enumValueOf<LineType>(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(bulletinId)
        parcel.writeLong(id)
        // Written by name, so enumValueOf can restore it.
        parcel.writeString(type.name)
        parcel.writeString(n)
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BulletinLine> {
        override fun createFromParcel(parcel: Parcel): BulletinLine {
            return BulletinLine(parcel)
        }

        override fun newArray(size: Int): Array<BulletinLine?> {
            return arrayOfNulls(size)
        }
    }

}
