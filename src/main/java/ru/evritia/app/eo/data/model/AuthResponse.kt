/*
 * Shape of an auth response decoded by a generated Moshi adapter. success, access_token,
 * token_type and max_time_difference have no defaults. The other properties default to null or an
 * empty list when their keys are absent.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponse(
    val success: Boolean,
    val access_token: String?,
    val token_type: String?,
    val observer: ObserverInfo? = null,
    val elections: List<Election> = emptyList(),
    val polling_places: List<PollingPlace> = emptyList(),
    val parties: List<PartyInfo> = emptyList(),
    val public_organizations: List<PublicOrganization> = emptyList(),
    val bulletins: List<Bulletin> = emptyList(),
    val offence_types: List<OffenceType> = emptyList(),
    val max_time_difference: Int?,
    val examination: List<Question> = emptyList()
)
