package auth.remote.datasource

import com.lorlera.android.core.domain.auth.data.datasources.remote.model.RemoteAuthResponse

/** Sign-in of a guest with a Facebook access token (POST auth/guests/facebook). */
interface RemoteFacebookDataSource {
    suspend fun loginWithFacebook(albumCode: String?, accessToken: String): RemoteAuthResponse
}
