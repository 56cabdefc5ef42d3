/*
 * Builds a TurnoutRequest from a local count and an optional remote count, and sends it through
 * RemoteApi.turnout.
 */
package ru.evritia.app.eo.data.model

import retrofit2.Response
import ru.evritia.app.eo.data.remote.RemoteApi

data class TurnoutRequest(
    val turnout: Int,
    val reversed_turnout: Int? = null
)

/** Sends the turnout counts to the backend. */
internal suspend fun turnoutRequest(
    api: RemoteApi,
    count: Int,
    remoteCount: Int?
): Response<StatusResponse> = api.turnout(turnoutRequest = TurnoutRequest(turnout = count, reversed_turnout = remoteCount))
