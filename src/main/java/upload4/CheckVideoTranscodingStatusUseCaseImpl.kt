/*
 * Checks transcoding status by passing the phone id, album code and pending video map unchanged to
 * the repository's getTranscodings on the IO dispatcher.
 */
package upload4

import com.lorlera.android.core.upload.api.domain.entities.AmazonTranscoding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import upload3.UploadRepository

class CheckVideoTranscodingStatusUseCaseImpl(
    private val repository: UploadRepository
) : CheckVideoTranscodingStatusUseCase {
    override suspend operator fun invoke(
        phoneId: String,
        albumCode: String,
        pendingVideos: Map<String, String>
    ): List<AmazonTranscoding> = withContext(Dispatchers.IO) {
        repository.getTranscodings(phoneId, albumCode, pendingVideos)
    }
}
