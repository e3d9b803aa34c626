/*
 * Binds one album summary row. bind passes an item to setters that fill the title, date, guest
 * count, cover image, guest avatars and visibility flags. A null item gets defaults: no wedding
 * badge, unselected, empty guest count and no guests. Some setters read state left by earlier
 * ones, so bind calls them in a fixed order. Taps on the container report the holder's adapter
 * position.
 */
package app.album.viewholders

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.album.models.AlbumListItem
import app.gallery.ContributorProfile
import app.ui.helpers.resolveDisplayName
import app.garverix.getColorForIndex
import com.lorlera.android.multi.multi.home.presentation.model.guest.Guest
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import databinding.AlbumItemBinding
import imageloading.AlbumImageLoader
import imageloading.ImageFilter
import resources.AlbumResources
import resources.CommentsPluralStrings

class AlbumSummaryViewHolder(
    val viewBinding: AlbumItemBinding,
    val onItemClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        // bindingAdapterPosition is read when the tap happens, so the callback gets the row's
        // current position rather than its position at construction.
        viewBinding.albumContainer.setSafeOnClickListener { onItemClicked(bindingAdapterPosition) }
    }

    /**
     * Written by setSelected and read by setCoverUrl to choose the placeholder and colour filter.
     */
    private var selected: Boolean = false
    private var guests: List<Guest> = emptyList()

    private fun setCoverUrl(value: String?) {
        loadAlbumImage(value, isSessionAlbum = selected)
    }

    /**
     * A session album gets its own placeholder and is drawn in colour. Any other album gets the
     * plain placeholder and a grayscale filter.
     */
    fun loadAlbumImage(url: String?, isSessionAlbum: Boolean) {
        val placeholder = ContextCompat.getDrawable(
            itemView.context,
            if (isSessionAlbum) AlbumResources.sessionAlbumPlaceholder else AlbumResources.albumPlaceholder
        )
        AlbumImageLoader.load(
            viewBinding.summaryAlbumImage,
            url,
            placeholder,
            if (isSessionAlbum) ImageFilter.None else ImageFilter.GrayScale
        )
    }

    /**
     * Parses the text twice: once to pick the plural form and once as the format argument. "3"
     * yields the plural form for 3. Text that is not an integer, such as "12a", raises
     * NumberFormatException and falls back to the count 1.
     */
    fun formatGuestCount(numGuests: String): String {
        return try {
            itemView.context.resources.getQuantityString(
                CommentsPluralStrings.guestCount,
                Integer.parseInt(numGuests),
                Integer.parseInt(numGuests)
            )
        } catch (error: NumberFormatException) {
            error.printStackTrace()
            itemView.context.resources.getQuantityString(
                CommentsPluralStrings.guestCount,
                1,
                1
            )
        }
    }

    fun setTitle(value: String) {
        viewBinding.summaryTitle.text = value
    }


    /**
     * The wedding badge takes precedence: while summaryMyWedding is visible, the delete button
     * stays hidden whatever value is. setMyWeddingVisible must therefore run first.
     */
    fun setDeleteAlbumVisible(value: Boolean) {
        if (viewBinding.summaryMyWedding.isVisible) {
            viewBinding.deleteAlbum.gone()
        } else {
            viewBinding.deleteAlbum.visibleOrGone(value)
        }
    }

    /**
     * Each guest becomes a profile whose avatar colour comes from its id, which must parse as Int.
     * An empty list clears the avatars.
     */
    fun setGuests(value: List<Guest>) {
        val contributorProfiles = mutableListOf<ContributorProfile>()
        if (value.isNotEmpty()) {
            value.map {
                contributorProfiles.add(
                    ContributorProfile(
                        id = it.id,
                        avatarUrl = it.smallAvatarUrl,
                        displayName = it.name,
                        avatarColor = it.id.toInt().getColorForIndex(),
                        isUserHidden = it.isHidden
                    )
                )
            }

        }
        viewBinding.summaryGuests.setLikes(contributorProfiles)
        guests = value
    }

    fun setSelected(value: Boolean) {
        viewBinding.summarySelected.visibleOrGone(value)
        viewBinding.summaryAccessButton.visibleOrGone(!value)
        selected = value
    }

    fun setDateText(text: String?) {
        viewBinding.summaryDate.text = text
    }

    fun setMyWeddingVisible(value: Boolean) {
        viewBinding.summaryMyWedding.visibleOrGone(value)
    }

    fun setGuestCount(value: String) {
        viewBinding.summaryGuestCount.text = formatGuestCount(value)
    }

    fun bind(album: AlbumListItem.AlbumItem?) {
        // setSelected must come before setCoverUrl, and setMyWeddingVisible before
        // setDeleteAlbumVisible, because the later calls read state the earlier ones set.
        setMyWeddingVisible(album?.isMyWedding ?: false)
        setSelected(album?.isSelected ?: false)
        setTitle(album?.title.resolveDisplayName(album?.name, album?.partnerName))
        setDateText(album?.weddingDate)
        setCoverUrl(album?.coverUrl)
        setGuestCount(album?.guestCount ?: "")
        setDeleteAlbumVisible(album?.canDeleteAlbum ?: false)
        setGuests(album?.guests ?: emptyList())
    }

}
