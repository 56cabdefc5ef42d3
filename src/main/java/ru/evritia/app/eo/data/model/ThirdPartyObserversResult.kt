/*
 * Wraps a list of ThirdPartyObserversInfo and parcels it as a count followed by each item written
 * inline. createFromParcel reads the count and then rebuilds exactly that many items.
 */
package ru.evritia.app.eo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThirdPartyObserversResult(
    val data: List<ThirdPartyObserversInfo> = emptyList(),
): Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeInt(data.size)
        // Items carry no class name, so reading must call ThirdPartyObserversInfo.CREATOR
        // directly.
        data.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThirdPartyObserversResult> = object :
            Parcelable.Creator<ThirdPartyObserversResult> {
            override fun createFromParcel(source: Parcel) = ThirdPartyObserversResult(
                List(source.readInt()){ ThirdPartyObserversInfo.CREATOR.createFromParcel(source) }
            )

            override fun newArray(size: Int) = arrayOfNulls<ThirdPartyObserversResult?>(size)
        }
    }

}
