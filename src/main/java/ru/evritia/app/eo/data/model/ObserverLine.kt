package ru.evritia.app.eo.data.model

import ru.evritia.app.eo.data.db.ThirdPartyObserverType

/**
 * One row of the third-party observers list; value is the typed count, bound two-way.
 */
data class ObserverLine(
    val id: Long = 0,
    val type: ThirdPartyObserverType,
    val name: String,
    var value: String = ""
)
