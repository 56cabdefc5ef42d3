package ru.evritia.app.eo.data.db

/**
 * Holds just two identifiers; no other data is kept per copy.
 */
data class ProtocolCopyEntity(
    val id: Long,
    val pp_id: Long
)
