package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

/**
 * Common response telling whether an operation was performed successfully.
 *
 * @property success Was the operation successful.
 */
@JsonClass(generateAdapter = true)
data class SuccessResponse(
    val success: Boolean,
)
