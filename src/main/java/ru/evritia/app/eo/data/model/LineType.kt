/*
 * Lists the kinds of survey line. toRequestItem treats HEADER and REFUSALS alike as refusals.
 */
package ru.evritia.app.eo.data.model

enum class LineType {
    CANDIDATE,
    PARTY,
    HEADER,
    REFUSALS
}
