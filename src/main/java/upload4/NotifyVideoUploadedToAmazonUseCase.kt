/*
 * Declares a suspending call that reports uploaded video and thumbnail names and returns an
 * optional job.
 */
package upload4

import com.lorlera.android.core.upload.api.domain.entities.AmazonJob

interface NotifyVideoUploadedToAmazonUseCase {
    suspend operator fun invoke(phoneId: String, albumCode: String, amazonVideoName: String, amazonThumbnailName: String) : AmazonJob?
}
