/*
 * Reports an uploaded video by forwarding the phone id, album code, video name and thumbnail name
 * to the repository's createJob on the IO dispatcher.
 */
package upload4

import com.lorlera.android.core.upload.api.domain.entities.AmazonJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import upload3.UploadRepository

class NotifyVideoUploadedToAmazonUseCaseImpl(
    private val repository: UploadRepository
) : NotifyVideoUploadedToAmazonUseCase {
    override suspend operator fun invoke(
        phoneId: String,
        albumCode: String,
        amazonVideoName: String,
        amazonThumbnailName: String
    ): AmazonJob? {
        return withContext(Dispatchers.IO) {
            // The argument order must match createJob's parameters, because all four are Strings
            // and a swap would still compile.
            repository.createJob(
                phoneId,
                albumCode,
                amazonVideoName,
                amazonThumbnailName
            )
        }
    }
}
