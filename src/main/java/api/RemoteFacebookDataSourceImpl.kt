/*
 * Sends a Facebook access token to the API host of the album's country and turns the reply into
 * either an auth result or a thrown error. The base URL is worked out on each call from the album
 * code, so one instance serves albums in any country.
 */
package api

import auth.remote.datasource.RemoteFacebookDataSource
import com.bravatec.android.lib.base.classes.PojoResultAndError
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.ErrorAuthResponse
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.RemoteAuthResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The remote Facebook sign-in the auth module registers as RemoteFacebookDataSource, for
 * FacebookRepositoryImpl. The host is the one of the
 * album's country. Server error 24100 (no guest with that Facebook account) throws
 * ErrorAuthResponse.FacebookUserNotExist.
 */
class RemoteFacebookDataSourceImpl(
    private val httpClient: HttpClient,
    private val dynamicApiBaseUrl: (String) -> String
) : RemoteFacebookDataSource {

    /**
     * The path is relative, so the host always comes from the base URL handed to
     * httpClient.create.
     */
    internal interface FacebookLoginApi {
        @FormUrlEncoded
        @POST("auth/guests/facebook")
        suspend fun loginWithFacebook(
            @Field("access_token") accessToken: String
        ): Response<PojoResultAndError<RemoteAuthResponse>>
    }

    override suspend fun loginWithFacebook(albumCode: String?, accessToken: String): RemoteAuthResponse {
        // A null album code reaches dynamicApiBaseUrl as an empty string, and create is called
        // again on every login with that base URL.
        val response = httpClient.create(FacebookLoginApi::class.java, dynamicApiBaseUrl(albumCode.orEmpty()))
            .loginWithFacebook(accessToken)
        // A non-2xx status throws a bare Unexpected before the body is read, so an error code
        // carried by such a reply is never inspected.
        if (!response.isSuccessful) throw Unexpected()
        val body = response.body()
        // A present result wins even if error is also set; with no result, the error decides the
        // exception, and a missing body or missing error gives Unexpected().
        return body?.result ?: throw (body?.error?.let { error ->
            if (error.code == 24100) ErrorAuthResponse.FacebookUserNotExist else Unexpected(error.message)
        } ?: Unexpected())
    }
}
