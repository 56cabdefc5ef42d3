/*
 * Pairs an id with a vote count, with a Moshi-generated JSON adapter.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdVotes(val id: Long, val votes: Long)
