/*
 * Bridges a remote auth data source and a local session store behind one repository interface.
 * Login and guest registration responses are saved locally through saveSession, which skips the
 * write when the same phone id is already stored and otherwise fires onSessionSaved. Outgoing
 * requests that need a phone id take it from the local store, or from the caller, and add it under
 * the id_phone key to a copy of the caller's field map. Album creation and joins also record the
 * album code locally. The constructor callbacks tell the caller when a device token was
 * registered, a session was deleted or a session was saved.
 */
package app.facebook

import app.auth.AuthRemoteDataSource
import app.errors.AppFailure
import auth.datasource.local.LocalSessionDataSource
import auth.remote.datasource.RemoteAuthDataSource
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.RemoteAuthResponse
import com.lorlera.android.core.domain.auth.domain.entities.AlbumEntity
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.core.domain.auth.domain.inputs.LocalSessionInput
import com.lorlera.android.lib_persistance.tables.auth.LocalSessionEntity
import com.bravatec.android.lib.base.extensions.suspendMultiLet
import com.bravatec.android.lib.base.interfaces.Converter

/**
 * The lambdas come from the caller: deviceToken supplies the current push token,
 * albumCodeFromSession supplies the album code sent by createAlbum, and countryCodeFromSession
 * maps an album code to the country code stored by saveSession.
 */
class AuthRepositoryImpl(
    private val remoteAuthDataSource: RemoteAuthDataSource,
    private val localSessionDataSource: LocalSessionDataSource,
    private val onTokenRegistered: () -> Unit,
    private val onSessionDeleted: () -> Unit,
    private val deviceToken: () -> String,
    private val albumCodeFromSession: suspend () -> String?,
    private val countryCodeFromSession: suspend (String?) -> String?,
    private val onSessionSaved: (albumCode: String?) -> Unit,
    private val onSessionSavedWithCountryCode: (authResponseCode: String) -> Unit
) : AuthRemoteDataSource,
    Converter {
    /**
     * Returns null when no local session exists; otherwise the stored entity is converted through
     * Converter.
     */
    override suspend fun getSession(): AuthEntity? {
        return localSessionDataSource.getSession()?.convert(AuthEntity::class)
    }

    override suspend fun getSessionToken(): String? = localSessionDataSource.getAuthAc()


    override suspend fun getSessionAlbumCode(): String? =
        localSessionDataSource.getAlbumCode()

    override suspend fun saveLocalSession(input: LocalSessionInput) {
        val entity: LocalSessionEntity = input.convert(LocalSessionEntity::class)
        localSessionDataSource.insertSession(entity)
    }

    override suspend fun getDeviceToken(): String? = deviceToken()

    /**
     * Any failure deleting the current session is only printed, including the NullPointerException
     * from !! when no session is stored. Albums are therefore still cleared and onSessionDeleted
     * still runs; the per-country session ids are cleared only when the flag is true.
     */
    override suspend fun deleteSession(hasToDeleteAllCountriesPhoneId: Boolean) {

        runCatching {
            localSessionDataSource.deleteSession(localSessionDataSource.getSession()!!)
        }.onFailure {
            it.printStackTrace()
        }
        localSessionDataSource.clearAlbums()
        if (hasToDeleteAllCountriesPhoneId) localSessionDataSource.clearSessionIds()
        onSessionDeleted()
    }


    /**
     * Failures are printed, not rethrown: a failed session read becomes a null phone id, and a
     * failed remote delete still lets the call return normally.
     */
    override suspend fun deleteDeviceToken() {
        val session = runCatching {
            getSession()
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
        // Only deletes the device when both the phone id and the device token are available
        suspendMultiLet(session?.idPhone, deviceToken()) { (phoneId, oldToken) ->
            runCatching {
                remoteAuthDataSource.deleteDeviceToken(
                    phoneId = phoneId,
                    deviceToken = oldToken
                )
            }.onFailure {
                it.printStackTrace()
            }
        }
    }


    override suspend fun getPhoneId(): String? =
        localSessionDataSource.getLastPhoneId()

    override suspend fun getUserId(): String? = localSessionDataSource.getUserId()

    override suspend fun getUserName(): String? = localSessionDataSource.getUserName()

    override suspend fun getUserImageUrl(): String? = localSessionDataSource.getAvatarUrl()

    override suspend fun deleteAlbumFromSession(albumCode: String) =
        localSessionDataSource.deleteAlbumFromSession(albumCode)

    /**
     * Returns null at once when no last phone id is stored, without looking at the cached value. A
     * cached access code wins; on a miss the remote value is requested for that phone id and
     * cached only when non-null. A null remote answer returns null and saves nothing.
     */
    override suspend fun getAuthAc(): String? {
        val phoneId = localSessionDataSource.getLastPhoneId() ?: return null
        val localAuthAc = localSessionDataSource.getAuthAc()
        return localAuthAc ?: run {
            val remoteAuthAc = remoteAuthDataSource.requestAcValue(phoneId)
            remoteAuthAc?.let {
                localSessionDataSource.saveAuthAc(ac = it)
                it
            }
        }
    }

    override suspend fun saveAlbumCode(albumCode: String) =
        localSessionDataSource.insertOrUpdateAlbumCode(albumCode)

    override suspend fun saveCountryCodePhoneId(phoneId: String, countryCode: String) =
        localSessionDataSource.saveSessionId(phoneId, countryCode)

    override suspend fun linkEmailToAlbum(email: String, albumCode: String?): Boolean =
        remoteAuthDataSource.recoverPassword(email, albumCode)

    override suspend fun saveAcExpireTime(acExpireTime: Long) =
        localSessionDataSource.saveAcExpireTime(acExpireTime)

    /**
     * Throws AppFailure when no phone id is stored, before any remote call. onTokenRegistered runs
     * once the remote call returns, whatever Boolean it returns.
     */
    override suspend fun saveAndroidDevice(
        albumCode: String?,
        fields: Map<String, String>
    ): Boolean = getPhoneId()?.let { phoneId ->
        fields.toMutableMap().also {
            // Writing into a copy leaves the caller's map untouched; an id_phone entry the caller
            // passed is overwritten with the stored phone id.
            it[idPhoneKey] = phoneId
        }
    }?.let { authData ->
        remoteAuthDataSource.saveAndroidDevice(
            albumCode = albumCode,
            authData = authData
        ).also {
            onTokenRegistered.invoke()
        }
    } ?: throw AppFailure()

    /**
     * Needs a stored phone id or throws AppFailure. The album code from albumCodeFromSession may
     * be null and is passed on as is. A null remote result throws at !!. The new album's code is
     * stored locally, or an empty string when the entity has none.
     */
    override suspend fun createAlbum(fields: Map<String, String>): AlbumEntity {
        val phoneId = getPhoneId() ?: throw AppFailure()
        val albumCode = albumCodeFromSession.invoke()
        return fields
            .toMutableMap().also {
                it[idPhoneKey] = phoneId
            }.let { albumData ->
                remoteAuthDataSource.createAlbum(
                    albumCode = albumCode,
                    albumData = albumData
                )
            }!!.convert(AlbumEntity::class).also { albumEntity ->
                localSessionDataSource.insertOrUpdateAlbumCode(albumEntity.albumCode ?: "")
            }
    }

    /**
     * The album code is stored before the phone id check and the remote call, so it stays saved
     * even when AppFailure is thrown or the request fails.
     */
    override suspend fun addUserToAlbum(albumCode: String): AuthEntity {
        localSessionDataSource.insertOrUpdateAlbumCode(albumCode)
        val phoneId = getPhoneId() ?: throw AppFailure()
        return remoteAuthDataSource.addUserToAlbum(
            albumCode = albumCode,
            phoneId = phoneId
        )!!.convert(AuthEntity::class)
    }

    /**
     * Same flow as addUserToAlbum, but uses the caller's phone id and never reads the stored one.
     */
    override suspend fun addUserToAlbumWithPhoneId(
        albumCode: String,
        phoneId: String
    ): AuthEntity {
        localSessionDataSource.insertOrUpdateAlbumCode(albumCode)
        return remoteAuthDataSource.addUserToAlbum(
            albumCode = albumCode,
            phoneId = phoneId
        )!!.convert(AuthEntity::class)
    }

    /**
     * Uses the given phone id rather than the stored one. A null remote result throws at !!, and
     * on success the returned album code is stored locally, or an empty string when absent.
     */
    override suspend fun createAlbumWithCountryCode(
        countryCode: String,
        phoneId: String,
        fields: Map<String, String>
    ): AlbumEntity {
        return fields
            .toMutableMap().also {
                it[idPhoneKey] = phoneId
            }
            .let { body ->
                remoteAuthDataSource.createAlbumWithCountryCode(
                    countryCode = countryCode,
                    freehandMetFields = body
                )
            }!!.convert(AlbumEntity::class).also { albumEntity ->
                localSessionDataSource.insertOrUpdateAlbumCode(albumEntity.albumCode ?: "")
            }
    }

    override suspend fun restorePasswordWithCountryCode(
        newPassword: String,
        ac: String,
        countryCode: String
    ): AuthEntity {
        // Nothing is stored locally here. A null remote result throws at !!.
        return remoteAuthDataSource.restorePasswordWithCountryCode(
            newPassword = newPassword,
            ac = ac,
            countryCode = countryCode
        )!!.convert(AuthEntity::class)
    }

    override suspend fun saveAlbumCodeLocal(albumCode: String) {
        localSessionDataSource.insertOrUpdateAlbumCode(albumCode)
    }


    /**
     * onTokenRegistered fires after the remote call returns, even when it returns false; an
     * exception from the remote call skips it.
     */
    override suspend fun saveAndroidDeviceWithCountryCodeAndPhoneId(
        countryCode: String,
        phoneId: String,
        fields: Map<String, String>
    ): Boolean {
        return fields.toMutableMap().also {
            it[idPhoneKey] = phoneId
        }.let { body ->
            remoteAuthDataSource.saveAndroidDeviceWithCountryCode(
                countryCode = countryCode,
                data = body
            )
        }
            .also {
                onTokenRegistered.invoke()
            }
    }

    override suspend fun saveDeviceFields(fields: Map<String, String>): Boolean =
        remoteAuthDataSource.verifyRegisterEmail(fields = fields)


    override suspend fun getPhoneIdByCountryCode(countryCode: String): String? =
        localSessionDataSource.getPhoneIdByCountry(countryCode = countryCode)

    override suspend fun getAlbumCode(): String? = localSessionDataSource.getAlbumCode()

    /**
     * Unlike the album calls, the remote result is converted directly, with no null check and no
     * local write.
     */
    override suspend fun getGuestInfoWithPhoneIdAndAlbumCode(
        phoneId: String,
        albumCode: String
    ): AuthEntity =
        remoteAuthDataSource.getGuestInfoWithPhoneIdAndAlbumCode(phoneId = phoneId, albumCode = albumCode).convert(AuthEntity::class)


    override suspend fun saveUserName(userName: String) {
        localSessionDataSource.saveUserName(userName = userName)
    }

    override suspend fun saveAvatarUrl(avatarUrl: String?) {
        localSessionDataSource.saveAvatarUrl(avatarUrl = avatarUrl)
    }

    override suspend fun saveCountryCodeWithPhoneId(phoneId: String, countryCode: String) {
        localSessionDataSource.replaceSessionId(
            phoneId = phoneId,
            countryCode = countryCode
        )
    }

    /**
     * The session is saved before conversion, so the local store is updated even if converting the
     * response later fails.
     */
    override suspend fun authenticateWithCredentials(
        albumCode: String?,
        email: String,
        password: String
    ): AuthEntity =
        remoteAuthDataSource.authenticateWithCredentials(albumCode = albumCode, email = email, password = password)
            .also {
                saveSession(remoteAuthResponse = it, albumCode = albumCode)
            }
            .convert(AuthEntity::class)

    /**
     * Same save-then-convert order as authenticateWithCredentials, with the guest fields sent
     * as-is.
     */
    override suspend fun registerGuest(
        albumCode: String?,
        fields: Map<String, String>
    ): AuthEntity =
        remoteAuthDataSource.registerGuest(albumCode = albumCode, guestData = fields)
            .also {
                saveSession(remoteAuthResponse = it, albumCode = albumCode)
            }
            .convert(AuthEntity::class)


    /**
     * The early return also skips saveSessionId and onSessionSaved. For example, if stored phone
     * id is A and the response has A, nothing is written. With B, the response is inserted as the
     * session and B is mapped to countryCodeFromSession(albumCode), or to an empty string when
     * that returns null.
     */
    private suspend fun saveSession(remoteAuthResponse: RemoteAuthResponse, albumCode: String?) {
        //Si ya se tiene una sesión guardada con el mismo idPhone, el comportamiento será el de una sessión ya iniciada
        if (
            localSessionDataSource.getLastPhoneId() == remoteAuthResponse.idPhone
        )
            return

        val databaseSession = remoteAuthResponse.convert(LocalSessionEntity::class)

        localSessionDataSource.insertSession(session = databaseSession)
        localSessionDataSource.saveSessionId(
            phoneId = databaseSession.idPhone,
            countryCode = countryCodeFromSession.invoke(albumCode).orEmpty()
        )
        onSessionSaved.invoke(albumCode)
    }

    /**
     * The fields are copied into a new map, so the caller's map is not changed.
     */
    override suspend fun registerDeviceToken(fields: Map<String, String>): Boolean {

        val body: MutableMap<String, String> = mutableMapOf()
        body.putAll(fields)
        //If there is a saved phoneId, send it too
        getPhoneId()?.let {
            // An empty stored phone id is treated like a missing one and not sent.
            if (it.isNotEmpty()) body[idPhoneKey] = it
        }
        // onTokenRegistered runs after the remote call returns, regardless of its Boolean result.
        return remoteAuthDataSource.registerDeviceToken(fields = body)
            .also {
                onTokenRegistered.invoke()
            }


    }

    override suspend fun saveAuthAc(ac: String) {
        localSessionDataSource.saveAuthAc(ac)
    }

    companion object {
        /**
         * Map key under which every request built in this class carries the phone id.
         */
        private const val idPhoneKey = "id_phone"
    }

}
