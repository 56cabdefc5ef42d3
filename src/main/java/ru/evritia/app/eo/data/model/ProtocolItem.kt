/*
 * Holds one protocol line with its name and optional integer value, read from JSON by Moshi and
 * flattened into an Android Parcel. writeToParcel and createFromParcel must handle the fields in
 * the same order.
 */
package ru.evritia.app.eo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProtocolItem(
    val line: String,
    val name: String,
    val value: Int? = 0,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(line)
        parcel.writeString(name)
        // A 0/1 presence flag precedes the value; a null value writes only the flag.
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProtocolItem> {
        /**
         * Reads line, name, flag, then value in write order. A flag of 0 gives null and reads
         * nothing more, so value 7 round-trips as 1 followed by 7.
         */
        override fun createFromParcel(parcel: Parcel): ProtocolItem {
            return ProtocolItem(
                line = parcel.readString()!!,
                name = parcel.readString()!!,
                value = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ProtocolItem?> {
            return arrayOfNulls(size)
        }
    }
}
