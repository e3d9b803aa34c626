/*
 * Retrofit interface of nine parameterless GET endpoints under ping/, one per moderation action.
 * Each returns the raw Response, leaving the status check to the caller, and its relative path
 * resolves against the base URL passed when the instance is created.
 */
package ugc

import retrofit2.Response
import retrofit2.http.GET

interface UgcPingApi {

    @GET("ping/hide_content")
    suspend fun hideContent(): Response<Any>

    @GET("ping/report_comment")
    suspend fun reportComment(): Response<Any>

    @GET("ping/unhide_comment")
    suspend fun unhideComment(): Response<Any>

    @GET("ping/report_guest")
    suspend fun reportGuest(): Response<Any>

    @GET("ping/unhide_content")
    suspend fun unhideContent(): Response<Any>

    @GET("ping/unhide_guest")
    suspend fun unhideGuest(): Response<Any>

    @GET("ping/hide_guest")
    suspend fun hideGuest(): Response<Any>

    @GET("ping/report_content")
    suspend fun reportContent(): Response<Any>

    @GET("ping/hide_comment")
    suspend fun hideComment(): Response<Any>
}
