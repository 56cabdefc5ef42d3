package ru.evritia.app.eo.data.model

import retrofit2.Response
import ru.evritia.app.eo.data.model.CloseRequest
import ru.evritia.app.eo.data.model.StatusResponse
import ru.evritia.app.eo.data.remote.RemoteApi

/** Sends the close-pp request to the backend. */
internal suspend fun closePollingPlaceRequest(
    api: RemoteApi,
    note: String
): Response<StatusResponse> =
    api.closePollingPlace(closeRequest = CloseRequest(close = true, note = note))
