package ru.evritia.app.eo.data.model

import retrofit2.Response
import ru.evritia.app.eo.data.model.BulletinResultRequest
import ru.evritia.app.eo.data.model.StatusResponse
import ru.evritia.app.eo.data.remote.RemoteApi

/** Sends the bulletin results to the backend. */
internal suspend fun sendResultsRequest(
    api: RemoteApi,
    request: BulletinResultRequest
): Response<StatusResponse> = api.sendBulletinResult(request = request)
