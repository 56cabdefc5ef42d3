package ru.evritia.app.eo.data.repositories

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Response

import ru.evritia.app.eo.data.model.StatusResponse

internal suspend fun MainRepository.uploadPictureCall(picturePath: String): Response<StatusResponse> {
    val file = File(picturePath)
    // The part is always labelled image/jpeg, whatever the file actually holds.
    val requestBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
    // Only the picture body is passed; the other request parameters keep their defaults.
    return remoteApi.uploadProtocolPicture(requestBody = requestBody)
}
