/*
 * Models one commission member parsed from JSON and maps it to a MemberEntity that is tagged with
 * the current polling place.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass
import ru.evritia.app.eo.data.db.MemberEntity
import ru.evritia.app.eo.features.pp.PollingPlacePref

@JsonClass(generateAdapter = true)
data class CommissionMember(
    val id: Int,
    val fullname: String,
    val status: Int,
    val is_present: Boolean,
){
    /**
     * Reads PollingPlacePref.currentPollingPlaceId at call time, so the entity gets whichever
     * polling place is current then, not the one current at parse time.
     */
    fun toEntity() = MemberEntity(
        id,
        PollingPlacePref.currentPollingPlaceId,
        fullname,
        status,
        is_present
    )
}
