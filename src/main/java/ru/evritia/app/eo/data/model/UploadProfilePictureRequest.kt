/*
 * Wraps a local image file as a JPEG request body and passes it to the backend upload call,
 * returning the raw response for the caller to check.
 */
package ru.evritia.app.eo.data.model

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import ru.evritia.app.eo.data.model.ProfilePhotoResponse
import ru.evritia.app.eo.data.remote.RemoteApi

/** Uploads the profile photo file to the backend. */
internal suspend fun uploadProfilePictureRequest(
    api: RemoteApi,
    picturePath: String
): Response<ProfilePhotoResponse> {
    // The file is only read when the request body is written, and it is always labelled JPEG
    // whatever its actual content.
    val body = File(picturePath).asRequestBody("image/jpeg".toMediaTypeOrNull())
    return api.uploadProfilePicture(requestBody = body)
}
