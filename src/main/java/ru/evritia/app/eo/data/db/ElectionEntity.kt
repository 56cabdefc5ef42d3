package ru.evritia.app.eo.data.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import ru.evritia.app.eo.data.model.Bulletin
import ru.evritia.app.eo.data.model.Document

/**
 * The primary key is id alone. Saving with REPLACE under the same id but a different pp_id
 * overwrites the row of the other polling place.
 */
@Entity(tableName = "election_table", primaryKeys = ["id", "pp_id"])
data class ElectionEntity(
    val id: Long,
    val target: Int=0,
    val name: String="",
    val election_day:String="",
    val exitpoll: Boolean = false,
    val pp_id: Long,
    val documents: List<Document>,
    val bulletins: List<Bulletin>,
) : Parcelable {
    // Lists are read as a count followed by the items, matching writeToParcel
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readLong(),
        documents = List(parcel.readInt()) { Document.CREATOR.createFromParcel(parcel) },
        bulletins = List(parcel.readInt()) { Bulletin.CREATOR.createFromParcel(parcel) }
    )

    /**
     * Write order must match the reading constructor field for field. Parcel stores no field
     * names, so changing one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(target)
        parcel.writeString(name)
        parcel.writeString(election_day)
        // Stored as 1 or 0. The constructor treats any nonzero int as true.
        parcel.writeInt(if (exitpoll) 1 else 0)
        parcel.writeLong(pp_id)
        // For example, two documents write 2 followed by both documents inline, while an empty
        // list writes only 0.
        parcel.writeInt(documents.size)
        for (document in documents) {
            document.writeToParcel(parcel, flags)
        }
        parcel.writeInt(bulletins.size)
        for (bulletin in bulletins) {
            bulletin.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ElectionEntity> {
        override fun createFromParcel(parcel: Parcel): ElectionEntity {
            return ElectionEntity(parcel)
        }

        override fun newArray(size: Int): Array<ElectionEntity?> {
            return arrayOfNulls(size)
        }
    }
}
