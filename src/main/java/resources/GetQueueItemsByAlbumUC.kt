/*
 * Holds the string ids for the texts that describe album activity: likes, comments and uploads,
 * each split by photo or video.
 */
package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by InteractionViewHolder.kt.
 */
object GetQueueItemsByAlbumUC {

    /**
     * Likes come in three forms per media type, the likedMy, likedOther and plain liked entries,
     * and each form is its own resource.
     */
    val likedMyVideo = R.string.user_liked_his_video
    val likedMyPhoto = R.string.user_liked_his_photo
    val likedOtherVideo = R.string.user_liked_user_video
    val likedOtherPhoto = R.string.user_liked_user_photo
    val likedVideo = R.string.user_liked_a_video
    val likedPhoto = R.string.user_liked_a_photo
    val commentedVideo = R.string.user_commented_a_video
    val commentedPhoto = R.string.user_commented_a_photo
    val commentedText = R.string.user_says_comment
    val uploadedVideo = R.string.user_uploaded_a_video
    val uploadedPhoto = R.string.user_uploaded_a_photo
}
