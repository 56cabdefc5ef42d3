/*
 * Moshi-generated adapter serializes this single phone string request body.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneRequest(val phone: String)
