/*
 * Bundles a bulletin id with protocol values and optional party and candidate vote lists.
 */
package ru.evritia.app.eo.data.model

data class BulletinResultRequest (
    val bulletin: Long = 0,
    val protocol: List<NameValue> = listOf(),
    val parties: List<IdVotes>?,
    val candidates: List<IdVotes>?
)
