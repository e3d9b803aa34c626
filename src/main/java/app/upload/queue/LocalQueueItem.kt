/*
 * Holds one upload queue entry: IDs, local photo or video paths, trim bounds, remote storage
 * paths, transcoding IDs and progress flags. The var fields can be changed after the item is
 * built. isLocked has no default, so every construction must supply it.
 */
package app.upload.queue

data class LocalQueueItem (

        val id: Long,
        val phoneId: String,
        val albumCode: String,
        val userId: String? = null,
        val countryDomain: String? = null,
        val date: String,

        // Local files storage
        val localPhotoPath: String? = null,
        val localUnprocessedVideoUriPath: String? = null,
        val videoTrimStartInMillis: Long? = null,
        val videoTrimEndInMillis: Long? = null,
        var localProcessedVideoPath: String? = null,
        val localThumbnailPath: String? = null,

        // Remote storage references
        var amazonFileId: String? = null,
        var amazonPathVideo: String? = null,
        var amazonPathThumbnail: String? = null,

        // Transcoding IDs
        var transcodingId: Int? = null,
        var transcodingJobId: String? = null,

        // Item status
        var isVideoProcessed: Boolean = false,
        var isVideoUploaded: Boolean = false,
        var isThumbnailUploaded: Boolean = false,
        var isVideoNotified: Boolean = false,
        var isLocked:Boolean
)
{
    /**
     * Only checks for null; it does not check that a file exists at the path.
     */
    fun hasLocalPhotoPath(): Boolean {
        return localPhotoPath != null
    }
}
