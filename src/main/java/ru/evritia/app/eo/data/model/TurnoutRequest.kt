package ru.evritia.app.eo.data.model

/**
 * reversed_turnout is optional and is null unless it is supplied.
 */
data class TurnoutRequest(
    val turnout: Int,
    val reversed_turnout: Int? = null
)
