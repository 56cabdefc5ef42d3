package ru.evritia.app.eo.data.model

import com.google.android.gms.maps.model.LatLng
import retrofit2.Response
import ru.evritia.app.eo.data.model.OpenRequest
import ru.evritia.app.eo.data.model.StatusResponse
import ru.evritia.app.eo.data.remote.RemoteApi

/** Sends the open request to the backend. */
internal suspend fun openPollingPlaceRequest(
    api: RemoteApi,
    location: LatLng,
    note: String
): Response<StatusResponse> =
    api.openPollingPlace(
        openRequest = OpenRequest(
            active = true,
            latitude = location.latitude,
            longitude = location.longitude,
            note = note
        )
    )
