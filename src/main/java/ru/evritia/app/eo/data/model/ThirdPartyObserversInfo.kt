/*
 * Holds observer counts by authorising body, a total quantity and a display name, and writes them
 * into an Android Parcel and reads them back. Each nullable count is written as an int flag, 1 or
 * 0, followed by the long only when the flag is 1. The creator must read fields in exactly the
 * write order.
 */
package ru.evritia.app.eo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThirdPartyObserversInfo(
    val authorised_by_party: Long? = null,
    val authorised_by_candidate: Long? = null,
    val authorised_by_public_organization: Long? = null,
    val quantity: Long,
    @Transient
    val name: String = ""
): Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // For example, authorised_by_party = 5 writes 1 then 5, while null writes only 0.
        authorised_by_party?.let { parcel.writeInt(1); parcel.writeLong(it) }?: parcel.writeInt(0)
        authorised_by_candidate?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        authorised_by_public_organization?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        parcel.writeLong(quantity)
        // Name is written even though it is marked transient. The creator reads it back with a
        // non-null assertion, which holds because name is a non-null String.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThirdPartyObserversInfo> = object : Parcelable.Creator<ThirdPartyObserversInfo> {
            override fun createFromParcel(source: Parcel) = ThirdPartyObserversInfo(
                authorised_by_party = if (source.readInt() == 0) null else source.readLong(),
                authorised_by_candidate = if (source.readInt() == 0) null else source.readLong(),
                authorised_by_public_organization = if (source.readInt() == 0) null else source.readLong(),
                quantity = source.readLong(),
                name = source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ThirdPartyObserversInfo?>(size)
        }
    }
}
