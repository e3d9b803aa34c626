/*
 * Logs a user in through the remote Facebook data source, stores the returned session locally, and
 * hands back the same response converted to an AuthEntity. Saving happens before conversion, so
 * callers receive the result only after persistence and the callback finish.
 */
package app.facebook

import app.auth.AccessTokenAuthRemoteDataSource
import auth.datasource.local.LocalSessionDataSource
import auth.remote.datasource.RemoteFacebookDataSource
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.RemoteAuthResponse
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.lib_persistance.tables.auth.LocalSessionEntity
import com.bravatec.android.lib.base.interfaces.Converter

class FacebookRepositoryImpl(
    private val remoteFacebookDS: RemoteFacebookDataSource,
    private val localSessionDS: LocalSessionDataSource,
    private val onSessionSaved: (String?) -> Unit,
    private val countryCodeFromSession: suspend (String?) -> String
) : AccessTokenAuthRemoteDataSource, Converter {

    override suspend fun loginWithFacebook(albumCode: String?, accessToken: String): AuthEntity {
        val remoteAuthResponse = remoteFacebookDS.loginWithFacebook(albumCode, accessToken)
        saveSession(remoteAuthResponse, albumCode)
        return convert(remoteAuthResponse, AuthEntity::class)
    }

    private suspend fun saveSession(response: RemoteAuthResponse, albumCode: String?) {
        val localSessionEntity: LocalSessionEntity = convert(response, LocalSessionEntity::class)
        localSessionDS.insertSession(localSessionEntity)
        // Replaces the session id using idPhone and a country code that the injected lambda
        // derives from albumCode.
        localSessionDS.replaceSessionId(localSessionEntity.idPhone, countryCodeFromSession.invoke(albumCode))
        // Runs last, so listeners see the session already inserted.
        onSessionSaved(albumCode)
    }
}
