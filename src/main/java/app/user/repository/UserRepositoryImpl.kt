/*
 * Serves user profile requests by reading the album code and a phone id from two injected suspend
 * lambdas and passing both to the remote data source. Responses are converted into domain
 * entities, except in updateStats, which returns nothing. Each call reads the lambdas again, so no
 * value is kept between calls.
 */
package app.user.repository

import app.errors.AppError
import user.UserService
import app.user.remote.RemoteUserDataSource
import com.lorlera.android.core.domain.user.domain.entities.ProfileEntity
import com.lorlera.android.core.domain.user.domain.entities.UserEntity
import com.bravatec.android.lib.base.interfaces.Converter
import okhttp3.MultipartBody

internal class UserRepositoryImpl(
    private val remoteDS: RemoteUserDataSource,
    private val albumCodeFromSession: suspend () -> String,
    private val phoneId: suspend () -> String,
) : UserService, Converter {

    override suspend fun getProfile(): ProfileEntity {
        val phoneId = this.phoneId()
        val albumCode = albumCodeFromSession()
        // A null response from getUserInfo fails here with a NullPointerException rather than
        // yielding an empty profile.
        return remoteDS.getUserInfo(idPhone = phoneId, albumCode = albumCode)!!.convert(ProfileEntity::class)
    }

    override suspend fun getCurrentProfile(): ProfileEntity {
        val userId = albumCodeFromSession()
        val phoneId = this.phoneId()
        // Reads from getUserSettings instead of getUserInfo, yet converts to the same
        // ProfileEntity type.
        return remoteDS.getUserSettings(albumCode = userId, idPhone = phoneId)!!.convert(ProfileEntity::class)
    }

    override suspend fun uploadAvatar(partFile: MultipartBody.Part): UserEntity {
        // Upload goes on without an album code when the session has none
        val userId: String? = try {
            albumCodeFromSession()
        } catch (error: AppError) {
            null
        }
        // The phone id is not guarded, so a failure here aborts the upload.
        val phoneId: String = this.phoneId()
        return remoteDS.updateUserPhoto(
            userId,
            partFile,
            phoneId
        )!!.convert(UserEntity::class)
    }

    override suspend fun updateProfile(fields: Map<String, String>): UserEntity {
        // Unlike uploadAvatar, a missing album code stops the update with the session's error.
        val userId: String = albumCodeFromSession()
        val phoneId: String = this.phoneId()
        return remoteDS.updateUser(userId, fields, phoneId)!!.convert(UserEntity::class)
    }

    override suspend fun updateStats(likes: Int?, comments: Int?, newSource: Int?) {
        val userId: String = albumCodeFromSession()
        val phoneId: String = this.phoneId()
        // Null counters are passed through unchanged, and the response is discarded.
        remoteDS.updateNotifications(
            userId,
            likes,
            comments,
            newSource,
            phoneId
        )
    }
}
