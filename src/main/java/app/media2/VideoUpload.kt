/*
 * Upload state for a video; the queued state carries its data.
 */
package app.media2

import com.lorlera.android.core.upload.queue.models.VideoUploadData

sealed class VideoUpload {

    class Queued(val data: VideoUploadData) : VideoUpload()

}
