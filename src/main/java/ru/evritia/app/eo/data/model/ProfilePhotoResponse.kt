/*
 * Holds the success flag and userpic string of a profile photo reply.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfilePhotoResponse(
    val success: Boolean,
    val userpic: String
)
