/*
 * Holds a public organization from JSON and converts it to a database entity, mapping a null short
 * name to empty.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass
import ru.evritia.app.eo.data.db.OrganizationEntity

@JsonClass(generateAdapter = true)
data class PublicOrganization(
    val id: Long,
    val name: String,
    val short_name: String?
) {
    fun toEntity() =
        OrganizationEntity(
            id,
            name,
            short_name ?: ""
        )
}
