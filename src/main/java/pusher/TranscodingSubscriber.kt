package pusher

/**
 * Reports per-item transcoding completion or error for an album and user.
 */
interface TranscodingSubscriber {

    fun subscribe(
        albumCode: String,
        userId: String,
        onCompleted: (itemId: String) -> Unit,
        onError: (itemId: String) -> Unit
    )

}
