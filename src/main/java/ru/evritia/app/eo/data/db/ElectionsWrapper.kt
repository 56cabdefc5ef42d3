/*
 * Parcelable holder for a list of ElectionEntity, used where one Parcelable must carry many
 * elections. It writes the count and then each election, and CREATOR reads the count and builds
 * that many elections in the same order.
 */
package ru.evritia.app.eo.data.db

import android.os.Parcel
import android.os.Parcelable

data class ElectionsWrapper(val data: List<ElectionEntity>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        for (item in data) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android requires to unparcel this
         * class.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ElectionsWrapper> {
            override fun createFromParcel(parcel: Parcel): ElectionsWrapper {
                val size = parcel.readInt()
                val list = ArrayList<ElectionEntity>(size)
                for (i in 0 until size) {
                    list.add(ElectionEntity.CREATOR.createFromParcel(parcel))
                }
                return ElectionsWrapper(list)
            }

            override fun newArray(size: Int): Array<ElectionsWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
