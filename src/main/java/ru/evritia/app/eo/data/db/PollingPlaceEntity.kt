/*
 * Room row describing a polling place, whose checkStatus turns the optional status flags into one
 * PollingPlaceOperatingMode for display or filtering.
 */
package ru.evritia.app.eo.data.db

import androidx.room.Entity
import ru.evritia.app.eo.data.model.PollingPlaceOperatingMode
import ru.evritia.app.eo.data.model.StatusResponse

@Entity(tableName = "polling_place_table", primaryKeys = ["id"])
data class PollingPlaceEntity(
    val id: Long,
    val n: Long,
    val address: String,
    val contact_details: String,
    val voters: Long,
    val bulletins: List<Long>,
    val elections: List<Long>,
    val opening_time: String,
    val closing_time: String,
    val max_turnout: Long,
    val turnoutWaves: String,
    val status: StatusResponse? = null,
    val lat: Double,
    val lng: Double,
    val proximity_distance: Int
) {
    /**
     * Branches are tested top to bottom and the first match wins, so an unopened place reports
     * NOT_OPENED even if closed is set. Flag combinations no branch covers, such as final turnout
     * without votingresults, stay OTHER.
     */
    fun checkStatus(): PollingPlaceOperatingMode {
        var mode = PollingPlaceOperatingMode.OTHER

        when {
            status == null -> mode = PollingPlaceOperatingMode.OTHER
            !status.opened -> mode = PollingPlaceOperatingMode.NOT_OPENED
            status.opened and !status.closed -> mode = PollingPlaceOperatingMode.OPENED
            status.closed and !status.final_turnout -> mode = PollingPlaceOperatingMode.CLOSED
            // Example: opened, closed, final_turnout and votingresults true with
            // bulletins_without_results holding one id gives PROCESSING_RESULTS; once that list is
            // empty it gives FINISHED_RESULTS.
            status.final_turnout and
                !status.bulletins_without_results.isEmpty() and
                status.votingresults ->
                    mode = PollingPlaceOperatingMode.PROCESSING_RESULTS
            status.final_turnout and
                status.bulletins_without_results.isEmpty() and
                status.votingresults ->
                    mode = PollingPlaceOperatingMode.FINISHED_RESULTS
        }

        return mode
    }
}
