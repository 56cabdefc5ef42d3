/*
 * Names six polling place operating states in declared order.
 */
package ru.evritia.app.eo.data.model

enum class PollingPlaceOperatingMode {
    NOT_OPENED,
    OPENED,
    CLOSED,
    PROCESSING_RESULTS,
    FINISHED_RESULTS,
    OTHER
}
