package ru.evritia.app.eo.data.model

import retrofit2.Response
import ru.evritia.app.eo.data.model.StatusResponse
import ru.evritia.app.eo.data.model.TurnoutRequest
import ru.evritia.app.eo.data.remote.RemoteApi

/** Sends the turnout counts to the backend. */
internal suspend fun turnoutRequest(
    api: RemoteApi,
    count: Int,
    remoteCount: Int?
): Response<StatusResponse> = api.turnout(request = TurnoutRequest(votedCount = count, votedRemoteCount = remoteCount))
