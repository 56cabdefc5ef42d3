/*
 * JSON observer profile. toEntity maps it to a ProfileEntity, turns null names and a null picture
 * into empty strings, and does not pass on permissions or ready.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass
import ru.evritia.app.eo.data.db.ProfileEntity

@JsonClass(generateAdapter = true)
data class ObserverInfo(
    val last_name: String?,
    val first_name: String?,
    val patronymic: String?,
    val status: String,
    val picture: String?,
    val permissions: List<String>,
    val ready: Boolean?
) {
    fun toEntity(id: Int, pp_id: Long): ProfileEntity =
        ProfileEntity(id, last_name ?: "", first_name ?: "", patronymic ?: "", status, picture ?: "", pp_id)
}
