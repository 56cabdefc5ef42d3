/*
 * Declares the HTTP endpoints the app calls under /pub-api/v1 as a Retrofit interface, and
 * Retrofit supplies the implementation of its suspend methods at runtime. The phone check and auth
 * calls carry no token. Every other call sends an Authorization header that defaults to
 * AuthPref.accessToken, and most polling-place calls fill {id} from
 * PollingPlacePref.currentPollingPlaceId. Kotlin evaluates these defaults on each call, so both
 * preferences must hold the right values before those calls run. Each method returns Response, so
 * non-2xx statuses do not throw and callers check the status and body themselves.
 */
package ru.evritia.app.eo.data.remote

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import ru.evritia.app.eo.data.model.AttachmentResponse
import ru.evritia.app.eo.data.model.AuthRequest
import ru.evritia.app.eo.data.model.AuthResponse
import ru.evritia.app.eo.data.model.BulletinResultRequest
import ru.evritia.app.eo.data.model.CloseRequest
import ru.evritia.app.eo.data.model.CommissionMemberPresenceRequest
import ru.evritia.app.eo.data.model.CommissionMemberRequest
import ru.evritia.app.eo.data.model.CommissionMembersResponse
import ru.evritia.app.eo.data.model.ConfirmDeletePersonalDataResponse
import ru.evritia.app.eo.data.model.ConfirmLocationRequest
import ru.evritia.app.eo.data.model.ConfirmLocationResponse
import ru.evritia.app.eo.data.model.ExaminationResponse
import ru.evritia.app.eo.data.model.ExaminationResultRequest
import ru.evritia.app.eo.data.model.ExitPollSummaryRequest
import ru.evritia.app.eo.data.model.ExitPollSurveyRequest
import ru.evritia.app.eo.data.model.MessageRequest
import ru.evritia.app.eo.data.model.MessageResponse
import ru.evritia.app.eo.data.model.MessagesResponse
import ru.evritia.app.eo.data.model.OpenRequest
import ru.evritia.app.eo.data.model.PhoneRequest
import ru.evritia.app.eo.data.model.PhoneResponse
import ru.evritia.app.eo.data.model.ProfilePhotoResponse
import ru.evritia.app.eo.data.model.StatusResponse
import ru.evritia.app.eo.data.model.SuccessResponse
import ru.evritia.app.eo.data.model.ThirdPartyObserversResult
import ru.evritia.app.eo.data.model.TurnoutRequest
import ru.evritia.app.eo.features.auth.AuthPref
import ru.evritia.app.eo.features.pp.PollingPlacePref

/**
 * In most methods the defaulted token and place id come before the body. A caller who wants to
 * keep those defaults therefore passes the body by name, for example
 * createCommissionMember(request = r). Passing it positionally would force the token and id to be
 * passed first.
 */
interface RemoteApi {
    /**
     * This call and doAuth take no Authorization header, so they work before AuthPref.accessToken
     * holds a value.
     */
    @POST("/pub-api/v1/phone")
    suspend fun checkPhone(
        @Body phoneRequest: PhoneRequest
    ): Response<PhoneResponse>

    @POST("/pub-api/v1/auth")
    suspend fun doAuth(
        @Body authRequest: AuthRequest
    ): Response<AuthResponse>

    /**
     * GET on this path lists the commission, and createCommissionMember POSTs to the same path.
     */
    @GET("/pub-api/v1/pollingplaces/{id}/electoral-commission")
    suspend fun commissionMembers(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId
    ): Response<CommissionMembersResponse>

    /**
     * GET and the PUT below share this path and the ThirdPartyObserversResult type, so a fetched
     * result can be changed and sent back as it is.
     */
    @GET("/pub-api/v1/pollingplaces/{id}/third-party-observers")
    suspend fun getThirdPartyObservers(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId
    ): Response<ThirdPartyObserversResult>

    /**
     * The body is declared first here, so a positional call such as
     * updateThirdPartyObservers(result) still keeps the token and place defaults.
     */
    @PUT("/pub-api/v1/pollingplaces/{id}/third-party-observers")
    suspend fun updateThirdPartyObservers(
        @Body request: ThirdPartyObserversResult,
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId
    ): Response<ThirdPartyObserversResult>

    /**
     * Adding one member returns CommissionMembersResponse, the same type the GET on this path
     * returns.
     */
    @POST("/pub-api/v1/pollingplaces/{id}/electoral-commission")
    suspend fun createCommissionMember(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Body request: CommissionMemberRequest
    ): Response<CommissionMembersResponse>

    @PUT("/pub-api/v1/pollingplaces/{id}/electoral-commission/presence")
    suspend fun updateMembersPresence(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Body request: CommissionMemberPresenceRequest
    ): Response<SuccessResponse>

    /**
     * This shares PUT /action with closePollingPlace. Only the serialized body, OpenRequest here
     * and CloseRequest there, differs between the two calls.
     */
    @PUT("/pub-api/v1/pollingplaces/{id}/action")
    suspend fun openPollingPlace(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Body openRequest: OpenRequest
    ): Response<StatusResponse>

    @PUT("/pub-api/v1/pollingplaces/{id}/action")
    suspend fun closePollingPlace(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Body closeRequest: CloseRequest
    ): Response<StatusResponse>

    @GET("/pub-api/v1/pollingplaces/{id}/status")
    suspend fun pollingPlaceStatus(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId
    ): Response<StatusResponse>

    /**
     * Voting results, the exit-poll summary, turnout and the exit-poll survey all follow this
     * pattern. Each is a PUT of one request object to a subpath of the current place, and each
     * returns StatusResponse.
     */
    @PUT("/pub-api/v1/pollingplaces/{id}/votingresults")
    suspend fun sendBulletinResult(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Body request: BulletinResultRequest
    ): Response<StatusResponse>

    @PUT("/pub-api/v1/pollingplaces/{id}/exitpoll/summary")
    suspend fun sendExitPollSummaryResult(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Body request: ExitPollSummaryRequest
    ): Response<StatusResponse>

    /**
     * This call is not tied to a polling place and carries only the token.
     */
    @PUT("/pub-api/v1/ready")
    suspend fun readyRequest(
        @Header("Authorization") token: String = AuthPref.accessToken
    ): Response<SuccessResponse>

    /**
     * The image bytes go as the raw request body, not as a multipart part, so the content type is
     * whatever the RequestBody declares. The Content-Disposition filename is stub.jpg unless the
     * caller passes name.
     */
    @POST("/pub-api/v1/pollingplaces/{id}/upload")
    suspend fun uploadProtocolPicture(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Body requestBody: RequestBody,
        @Header("Content-Disposition") name: String = "attachment; filename=stub.jpg"
    ): Response<StatusResponse>

    @GET("/pub-api/v1/pollingplaces/{id}/messages")
    suspend fun getMessages(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId
    ): Response<MessagesResponse>

    /**
     * Sending a message POSTs to the same path that getMessages reads with GET.
     */
    @POST(" /pub-api/v1/pollingplaces/{id}/messages ")
    suspend fun sendMessage(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Body messageRequest: MessageRequest
    ): Response<MessageResponse>

    /**
     * This path has two placeholders. pp_id defaults to the current place, while id has no default
     * and must be passed explicitly. It names the message under whose attachments the upload is
     * posted. The body and filename are handled as in uploadProfilePicture.
     */
    @POST(" /pub-api/v1/pollingplaces/{pp_id}/messages/{id}/attachments ")
    suspend fun sendAttachment(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("pp_id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Path("id") id: Long,
        @Body requestBody: RequestBody,
        @Header("Content-Disposition") name: String = "attachment; filename=stub.jpg"
    ): Response<AttachmentResponse>

    /**
     * This works like uploadProtocolPicture but posts to /userpic and returns
     * ProfilePhotoResponse.
     */
    @POST("/pub-api/v1/pollingplaces/{id}/userpic")
    suspend fun uploadProfilePicture(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Body requestBody: RequestBody,
        @Header("Content-Disposition") name: String = "attachment; filename=stub.jpg"
    ): Response<ProfilePhotoResponse>

    @PUT("/pub-api/v1/pollingplaces/{id}/turnout")
    suspend fun turnout(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Body turnoutRequest: TurnoutRequest
    ): Response<StatusResponse>

    @PUT("/pub-api/v1/pollingplaces/{id}/exitpoll/survey")
    suspend fun sendExitPollSurveyResult(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long = PollingPlacePref.currentPollingPlaceId,
        @Body exitPollSurveyRequest: ExitPollSurveyRequest
    ): Response<StatusResponse>

    /**
     * Unlike the other place-scoped calls, pp_id has no default here. The caller names the place
     * being confirmed, which need not be currentPollingPlaceId.
     */
    @PUT("/pub-api/v1/pollingplaces/{id}/nearby")
    suspend fun confirmLocation(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Path("id") pp_id: Long,
        @Body request: ConfirmLocationRequest
    ): Response<ConfirmLocationResponse>

    /**
     * Examination results go to a path with no place id, so only the token scopes this request.
     */
    @PUT("/pub-api/v1/examination")
    suspend fun sendExaminationResult(
        @Header("Authorization") token: String = AuthPref.accessToken,
        @Body request: ExaminationResultRequest
    ): Response<ExaminationResponse>

    /**
     * This POST has no body, so the request is identified only by the token in the Authorization
     * header.
     */
    @POST("/pub-api/v1/request-delete-personal-data")
    suspend fun requestForDeletePersonalData(
        @Header("Authorization") token: String = AuthPref.accessToken
    ): Response<ConfirmDeletePersonalDataResponse>

}
