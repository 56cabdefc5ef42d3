/*
 * Room row for member_table, keyed by id, that can also be passed between Android components as a
 * Parcelable. writeToParcel flattens the fields into a Parcel, and the CREATOR companion rebuilds
 * a MemberEntity by reading them back in the same sequence.
 */
package ru.evritia.app.eo.data.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity

@Entity(tableName = "member_table", primaryKeys = ["id"])
data class MemberEntity(
    val id: Int,
    val pp_id: Long,
    val fullname: String,
    val status: Int,
    val is_present: Boolean,
    val active: Boolean = true
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(pp_id)
        parcel.writeString(fullname)
        parcel.writeInt(status)
        // is_present is written as an int, 1 for true and 0 for false.
        parcel.writeInt(if (is_present) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberEntity> {
        override fun createFromParcel(parcel: Parcel): MemberEntity {
            // Reads must follow writeToParcel's order exactly. readString is force-unwrapped
            // because fullname cannot be null.
            return MemberEntity(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MemberEntity?> {
            return arrayOfNulls(size)
        }
    }
}
