package app.album.models

import androidx.annotation.StringRes
import com.lorlera.android.multi.multi.home.presentation.model.guest.Guest

/**
 * A row of the album list: a section header, an album, or the footer. viewType is the adapter's
 * view type (0 join header, 1 section title, 2 album, 3 footer).
 */
sealed class AlbumListItem {

    class HeaderItem(@StringRes val title: Int, val viewType: Int) : AlbumListItem()

    class FooterItem(val viewType: Int) : AlbumListItem()

    /**
     * An album of the user. weddingDate is already formatted with dateFormat; isSelected marks the
     * album the session is in. Albums the user owns are their own wedding and cannot be left.
     */
    class AlbumItem(
        val id: String,
        val isOwner: Boolean,
        val coverUrl: String,
        val name: String?,
        val partnerName: String?,
        val title: String?,
        val weddingDate: String,
        val dateFormat: String,
        val guestCount: String,
        val albumCode: String,
        val guests: List<Guest>,
        private var editing: Boolean,
        val isSelected: Boolean,
        val viewType: Int
    ) : AlbumListItem() {
        val isMyWedding: Boolean get() = isOwner
        /**
         * As AlbumItemsAdapter reads it: set on the user's own wedding, which a tap in edit mode
         * does not leave and which hides the footer offering to create one.
         */
        val canBeDeleted: Boolean get() = isOwner

        /** The delete button shows while editing, on albums that can be left. */
        val canDeleteAlbum: Boolean get() = editing && !isOwner

        fun setEditing(value: Boolean) {
            editing = value
        }
    }
}
