package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartyInfo(
    val id: Long,
    val name: String,
    val short_name: String?
) {
    /**
     * The short name when the party has one, else the full name.
     */
    fun acceptableName() = short_name ?: name
}
