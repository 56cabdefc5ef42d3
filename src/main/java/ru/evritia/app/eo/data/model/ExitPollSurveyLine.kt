/*
 * Holds one line of an exit-poll bulletin, carries it between Android components as a Parcel, and
 * turns it into a request item for submission. The CREATOR companion rebuilds instances through
 * the Parcel constructor.
 */
package ru.evritia.app.eo.data.model

import android.os.Parcel
import android.os.Parcelable

data class ExitPollSurveyLine(
    val id: Long,
    val bulletinId: Long,
    val type: LineType,
    val name: String,
    var value: Boolean
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them: id, bulletinId, type name, name,
     * then value as 0 or 1. A type string that LineType does not have makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        LineType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(bulletinId)
        parcel.writeString(type.name)
        parcel.writeString(name)
        parcel.writeInt(if (value) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExitPollSurveyLine> {
        override fun createFromParcel(parcel: Parcel): ExitPollSurveyLine {
            return ExitPollSurveyLine(parcel)
        }

        override fun newArray(size: Int): Array<ExitPollSurveyLine?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * PARTY and CANDIDATE lines send their id and ignore value. Every other type sends value as
     * refusal, so a REFUSALS line with value true gives bulletin plus refusal=true.
     */
    fun toRequestItem(): ExitPollSurveyRequestItem {
        val item =
            when (type) {
                LineType.PARTY -> ExitPollSurveyRequestItem(bulletin = bulletinId, party = id)
                LineType.CANDIDATE -> ExitPollSurveyRequestItem(
                    bulletin = bulletinId,
                    candidate = id
                )
                else -> ExitPollSurveyRequestItem(bulletin = bulletinId, refusal = value)
            }
        return item
    }
}
