/*
 * Uploads one photo file for a phone ID and album code, yielding a MediaEntity.
 */
package upload4

import com.lorlera.android.core.upload.api.domain.entities.MediaEntity

import java.io.File

interface UploadPhotoUseCase {
    suspend operator fun invoke(phoneId: String, albumCode: String, file: File): MediaEntity
}
