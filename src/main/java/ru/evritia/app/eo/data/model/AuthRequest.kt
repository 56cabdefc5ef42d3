/*
 * Three required strings, phone, password and identity, with a generated Moshi adapter.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthRequest(
    val phone: String,
    val password: String,
    val identity: String
)
