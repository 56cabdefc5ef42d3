/*
 * A Moshi-serialized election record that converts into the database entity; the entity's
 * documents and bulletins come from the caller, not from this object.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass
import ru.evritia.app.eo.data.db.ElectionEntity

@JsonClass(generateAdapter = true)
data class Election(
    val id: Long,
    val target: Int,
    val name: String,
    val election_day: String,
    val documents: List<Document>?,
    val phonebook: List<PhoneBook>?,
    val exitpoll: Boolean
) {
    /**
     * The phonebook list is not carried into the entity, and pp_id comes only from the caller.
     */
    fun toEntity(pp_id: Long, documents: List<Document>, bulletins: List<Bulletin> ): ElectionEntity {
        return ElectionEntity(id, target, name, election_day, exitpoll, pp_id, documents, bulletins)
    }
}
