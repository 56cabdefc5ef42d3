package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

/**
 * Holds a name string and a phone string, mapped to and from JSON by Moshi.
 */
@JsonClass(generateAdapter = true)
data class PhoneBook(
    val name: String,
    val phone: String
)
