/*
 * Models a commission-members reply in which every field has a default, so an absent JSON key
 * falls back to that default.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommissionMembersResponse(
    val success: Boolean = false,
    val data: List<CommissionMember> = emptyList(),
    val already_exists: Boolean = false
)
