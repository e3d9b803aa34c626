/*
 * Declares a suspending lookup that returns transcoding results for an album's pending videos.
 */
package upload4

import com.lorlera.android.core.upload.api.domain.entities.AmazonTranscoding

interface CheckVideoTranscodingStatusUseCase {
    suspend operator fun invoke(phoneId: String, albumCode: String, pendingVideos: Map<String, String>) : List<AmazonTranscoding>
}
