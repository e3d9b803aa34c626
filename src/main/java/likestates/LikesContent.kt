package likestates

import com.lorlera.android.multi.multi.home.presentation.model.likes.Like

/** What the likes screen shows next: the likes of the media item, or a guest was unhidden. */
sealed class LikesContent {
    class Loaded(val likes: List<Like>) : LikesContent()
    data object GuestUnhidden : LikesContent()
}
