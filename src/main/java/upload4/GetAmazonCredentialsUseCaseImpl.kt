/*
 * Gets credentials by calling the repository's fetchCredentials with the same phone id and album
 * code on the IO dispatcher.
 */
package upload4

import com.lorlera.android.core.upload.api.domain.entities.AmazonCredentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import upload3.UploadRepository

class GetAmazonCredentialsUseCaseImpl(
    private val repository: UploadRepository
) : GetAmazonCredentialsUseCase {
    override suspend operator fun invoke(phoneId: String, albumCode: String): AmazonCredentials {
        // Any exception the repository throws propagates to the caller unchanged.
        return withContext(Dispatchers.IO) {
            repository.fetchCredentials(phoneId, albumCode)
        }
    }
}
