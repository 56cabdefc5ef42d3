/*
 * A location-confirmation reply whose success flag has no default and must be supplied.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmLocationResponse(
    val success: Boolean
)
