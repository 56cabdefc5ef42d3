/*
 * Room row keyed by id, type and pp_id together, so one id may repeat under another type or pp_id.
 * It is also Parcelable, so it can be passed between Android components.
 */
package ru.evritia.app.eo.data.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity

@Entity(tableName = "third_party_observer_table", primaryKeys = ["id", "type", "pp_id"])
data class ThirdPartyObserverEntity(
    val id: Long,
    val type: ThirdPartyObserverType,
    val pp_id: Long,
    val name: String,
    val quantity: Int
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Fields are written in the exact order createFromParcel reads them back, with type stored by
     * its constant name; changing either side alone corrupts the read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(id)
        writeString(type.name)
        writeLong(pp_id)
        writeString(name)
        writeInt(quantity)
    }

    companion object CREATOR : Parcelable.Creator<ThirdPartyObserverEntity> {
        /**
         * valueOf throws for an unknown type name, and the !! reads throw if a string comes back
         * null.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            ThirdPartyObserverEntity(
                readLong(),
                ThirdPartyObserverType.valueOf(readString()!!),
                readLong(),
                readString()!!,
                readInt()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ThirdPartyObserverEntity>(size)
    }
}
