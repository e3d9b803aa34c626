/*
 * Sends moderation actions on user-generated content (hide, unhide and report for content, guests
 * and comments) to a per-album server as bodiless GET pings. Each call resolves the base URL from
 * the album code through the injected function, creates a UgcPingApi instance from the HttpClient,
 * issues the matching request and maps the HTTP status to a result. No state is kept between
 * calls, so they may come in any order. A 2xx status yields true and any other status throws
 * Unexpected, so callers never see false.
 */
package ugc

import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient

/**
 * dynamicApiBaseUrl maps an album code to the base URL that the ping paths resolve against; it is
 * called again on every request, so a change in its result takes effect on the next call.
 */
class RemoteUgcDataSource(
    private val httpClient: HttpClient,
    private val dynamicApiBaseUrl: (albumCode: String) -> String
) : UgcDataSource {

    /**
     * Retrofit's isSuccessful is true only for codes 200 to 299: a 204 reply returns true, while a
     * 404 or 500 throws Unexpected; the same mapping holds for every method below.
     */
    override suspend fun reportContent(
        albumCode: String,
        phoneId: String,
        mediaId: String
    ): Boolean =
        createPingApi(albumCode).reportContent().let { response ->
            if (response.isSuccessful) true else throw Unexpected()
        }

    override suspend fun unhideContent(
        albumCode: String,
        phoneId: String,
        mediaId: String
    ): Boolean =
        createPingApi(albumCode).unhideContent().let { response ->
            if (response.isSuccessful) true else throw Unexpected()
        }

    override suspend fun hideGuest(
        albumCode: String,
        phoneId: String,
        guestId: String
    ): Boolean =
        createPingApi(albumCode).hideGuest().let { response ->
            if (response.isSuccessful) true else throw Unexpected()
        }

    override suspend fun hideComment(
        albumCode: String,
        phoneId: String,
        commentId: String
    ): Boolean =
        createPingApi(albumCode).hideComment().let { response ->
            if (response.isSuccessful) true else throw Unexpected()
        }

    override suspend fun unhideGuest(
        albumCode: String,
        phoneId: String,
        guestId: String
    ): Boolean =
        createPingApi(albumCode).unhideGuest().let { response ->
            if (response.isSuccessful) true else throw Unexpected()
        }

    override suspend fun reportGuest(
        albumCode: String,
        phoneId: String,
        guestId: String
    ): Boolean =
        createPingApi(albumCode).reportGuest().let { response ->
            if (response.isSuccessful) true else throw Unexpected()
        }

    override suspend fun reportComment(
        albumCode: String,
        phoneId: String,
        commentId: String
    ): Boolean =
        createPingApi(albumCode).reportComment().let { response ->
            if (response.isSuccessful) true else throw Unexpected()
        }

    override suspend fun unhideComment(
        albumCode: String,
        phoneId: String,
        commentId: String
    ): Boolean =
        createPingApi(albumCode).unhideComment().let { response ->
            if (response.isSuccessful) true else throw Unexpected()
        }

    override suspend fun hideContent(
        albumCode: String,
        phoneId: String,
        mediaId: String
    ): Boolean =
        createPingApi(albumCode).hideContent().let { response ->
            if (response.isSuccessful) true else throw Unexpected()
        }

    // Builds the ping API against the album's base URL; the ids are not sent with the request.
    private fun createPingApi(albumCode: String) =
        httpClient.create(
            UgcPingApi::class.java,
            dynamicApiBaseUrl(albumCode)
        )
}
