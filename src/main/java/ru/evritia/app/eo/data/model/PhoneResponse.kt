/*
 * Moshi-parsed reply carrying a success flag and an optional error string.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneResponse (
    val success: Boolean,
    val error: String?
)
