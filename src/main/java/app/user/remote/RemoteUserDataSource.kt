/*
 * Defines the user operations the app calls. Each takes an album code, which the implementation
 * shown uses only to pick the server base URL, plus the phone id and the request values.
 */
package app.user.remote

import com.lorlera.android.core.domain.user.data.remote.model.RemoteProfileInfoResponse
import com.lorlera.android.core.domain.user.data.remote.model.RemoteUserResponse
import okhttp3.MultipartBody

interface RemoteUserDataSource {

    suspend fun getUserInfo(idPhone: String, albumCode: String): RemoteProfileInfoResponse?
    suspend fun getUserSettings(albumCode: String, idPhone: String): RemoteProfileInfoResponse?

    suspend fun updateNotifications(
        albumCode: String,
        likes: Int?,
        comments: Int?,
        newSource: Int?,
        phoneId: String
    ): RemoteProfileInfoResponse?

    suspend fun updateUser(albumCode: String, fields: Map<String, String>, phoneId: String): RemoteUserResponse?
    suspend fun updateUserPhoto(albumCode: String?, partFile: MultipartBody.Part,phoneId: String): RemoteUserResponse?
}
