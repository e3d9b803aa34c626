/*
 * Declares suspend operations for reading profiles and changing profile fields, nullable stats
 * counts and the avatar; field and avatar changes return a UserEntity, while stats updates return
 * nothing.
 */
package user

import com.lorlera.android.core.domain.user.domain.entities.ProfileEntity
import com.lorlera.android.core.domain.user.domain.entities.UserEntity
import okhttp3.MultipartBody

interface UserService {
    suspend fun getProfile(): ProfileEntity
    suspend fun getCurrentProfile(): ProfileEntity
    suspend fun updateProfile(fields: Map<String, String>): UserEntity
    suspend fun updateStats(likes: Int?, comments: Int?, newSource: Int?)
    suspend fun uploadAvatar(partFile: MultipartBody.Part): UserEntity
}
