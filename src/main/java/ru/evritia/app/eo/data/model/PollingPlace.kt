/*
 * Moshi-parsed polling place record whose snake_case property names are used directly as the JSON
 * keys; toEntity turns each parsed record into a PollingPlaceEntity.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass
import ru.evritia.app.eo.data.db.PollingPlaceEntity

@JsonClass(generateAdapter = true)
data class PollingPlace(
    val id: Long,
    val n: Long,
    val address: String?,
    val contact_details: String?,
    val voters: Long,
    val bulletins: List<Long>,
    val opening_time: String,
    val closing_time: String,
    val max_turnout: Long,
    val lat: Double?,
    val lng: Double?,
    val proximity_distance: Int?,
) {
    /**
     * Adds the caller-supplied elections list and replaces nulls with fixed values: a missing
     * address or contact_details becomes an empty string, a missing lat or lng becomes -1.0, and a
     * missing proximity_distance becomes 10.
     */
    fun toEntity(elections: List<Long> ) =
        PollingPlaceEntity(
            this.id,
            this.n,
            this.address ?: "",
            this.contact_details ?: "",
            this.voters,
            this.bulletins,
            elections,
            this.opening_time,
            this.closing_time,
            this.max_turnout,
            "",
            lat = this.lat ?: -1.0,
            lng = this.lng ?: -1.0,
            proximity_distance = this.proximity_distance ?: 10
        )
}
