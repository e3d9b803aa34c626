/*
 * Renders one activity row: an optional avatar, the media thumbnail, an icon for the interaction
 * type, a styled sentence and a relative time. bind pushes each value through private properties
 * whose setters update the views. It builds the sentence with buildInteractionText, which bolds
 * the acting user's name and inserts it into a template chosen by interaction type, media type and
 * ownership. A null interaction still resets every property, to an empty thumbnail, a like icon
 * and "-" text. Clicks on the row and on the avatar go to separate callbacks as the adapter
 * position.
 */
package app.album.gallery

import android.content.res.Resources
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.webkit.URLUtil
import app.garverix.firstEmojiOrFirstChar
import app.garverix.getColorForIndex
import app.garverix.toRelativeTimeShort
import com.lorlera.android.core.domain.album.domain.entities.Interaction
import com.lorlera.android.core.domain.album.domain.entities.Media
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import java.text.SimpleDateFormat
import java.util.Date
import androidx.recyclerview.widget.RecyclerView
import resources.EmailResources
import resources.GetQueueItemsByAlbumUC
import resources.ShareResources
import databinding.InteractionItemBinding

internal class InteractionViewHolder(
    private val viewBinding: InteractionItemBinding,
    private val onInteractionClicked: (position: Int) -> Unit,
    private val onAvatarClicked: (position: Int) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        with(viewBinding) {
            interactionContainer.setSafeOnClickListener { notifyInteractionClicked(it) }
            avatarContainer.setSafeOnClickListener { notifyAvatarClicked(it) }
        }
    }

    /**
     * showAvatar only matters for a non-null interaction; with null, the avatar container keeps
     * the visibility it had from an earlier bind.
     */
    fun bind(interaction: Interaction?, showAvatar: Boolean, showComment: Boolean) =
        with(viewBinding) {
            if (interaction != null) {
                if (showAvatar) {
                    avatarContainer.visible()
                    // Falls back to the default title color when the user or its id is null; the
                    // initial comes from the user's name.
                    imageAvatar.setAvatar(interaction.user?.avatarUrl, interaction.user?.name?.firstEmojiOrFirstChar(), interaction.user?.id?.getColorForIndex() ?: avatarContainer.context.getColor(ShareResources.colorTitleDefault))
                } else {
                    avatarContainer.gone()
                }
            }
            // A missing user counts as not excluded.
            isBanned = interaction?.user?.isExcluded == true

            // A null interaction or media gives an empty URL, which still goes through loadUrl.
            thumbnailUrl = interaction?.media?.smallUrl.orEmpty()

            interactionType = interaction?.type ?: Interaction.Type.LIKE

            interactionText = interaction?.buildInteractionText(itemView.resources, showComment)
                ?: "-"

            // The pattern is parsed with the default locale and time zone; a string that does not
            // match makes parse throw ParseException, and a null date clears the text.
            date = interaction?.date?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it) }
        }

    private fun notifyInteractionClicked(view: View) = onInteractionClicked(bindingAdapterPosition)
    private fun notifyAvatarClicked(view: View) = onAvatarClicked(bindingAdapterPosition)

    /**
     * Has no backing field, so reading it returns whatever the TextView currently shows.
     */
    private var interactionText: CharSequence
        set(value) {
            viewBinding.textInteraction.text = value
        }
        get() = viewBinding.textInteraction.text

    /**
     * Like the setters below, this redraws on every assignment, even of an unchanged value, so a
     * recycled holder always shows the new row.
     */
    private var thumbnailUrl: String = ""
        set(value) {
            // Non-network URLs point to local files
            viewBinding.thumbnail.loadUrl(value)
            field = value
        }

    private var interactionType: Interaction.Type = Interaction.Type.LIKE
        set(value) {
            // The when must be exhaustive, so a new Interaction.Type needs an icon here before
            // this compiles.
            viewBinding.imageIcon.setImageResource(
                when (value) {
                    Interaction.Type.LIKE -> EmailResources.drawableIconHeart
                    Interaction.Type.COMMENT -> EmailResources.drawableIconChat
                    Interaction.Type.UPLOAD -> EmailResources.drawableIconCamera
                }
            )
            field = value
        }

    private var isBanned: Boolean = false
        set(value) {
            // Excluded users get a half-transparent avatar and the banned label; otherwise the
            // avatar is opaque and the label is gone.
            viewBinding.imageAvatar.alpha = if (value) 0.5f else 1f
            viewBinding.bannedUser.visibleOrGone(value)
            field = value
        }

    private var date: Date? = null
        set(value) {
            // A null date sets null text, which TextView shows as empty.
            viewBinding.textDate.text = value?.toRelativeTimeShort(viewBinding.textDate.context)
            field = value
        }

    private fun Interaction.buildInteractionText(resources: Resources, showComment: Boolean): CharSequence {
        // The name is appended first and spanned bold; expandTemplate keeps spans, so the name
        // stays bold when inserted as ^1. A null user gives an empty name and a zero-length span.
        val builder = SpannableStringBuilder()
        val boldSpan = StyleSpan(Typeface.BOLD)
        var start = builder.length
        builder.append(user?.name.orEmpty())
        builder.setSpan(boldSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without a media owner there is no text to build
        return media.user?.let { mediaUser ->
            when (type) {
                Interaction.Type.LIKE -> {
                    // An actor liking their own media gets the "my" templates, which take only the
                    // name; for example, user id 7 liking a photo owned by id 7 uses likedMyPhoto.
                    if (user?.id == mediaUser.id) {
                        TextUtils.expandTemplate(
                            SpannableString(
                                resources.getString(
                                    when (media.type) {
                                        Media.Type.VIDEO -> GetQueueItemsByAlbumUC.likedMyVideo
                                        Media.Type.PHOTO -> GetQueueItemsByAlbumUC.likedMyPhoto
                                    }
                                )
                            ),
                            builder
                        )
                    } else {
                        // A named owner fills ^2 with the owner name; an empty owner name falls
                        // back to the templates without it.
                        if (mediaUser.name.isNotEmpty()) {
                            TextUtils.expandTemplate(
                                SpannableString(resources.getString(
                                    when (media.type) {
                                        Media.Type.VIDEO -> GetQueueItemsByAlbumUC.likedOtherVideo
                                        Media.Type.PHOTO -> GetQueueItemsByAlbumUC.likedOtherPhoto
                                    }
                                )),
                                builder,
                                mediaUser.name
                            )
                        } else {
                            TextUtils.expandTemplate(
                                SpannableString(
                                    resources.getString(
                                        when (media.type) {
                                            Media.Type.VIDEO -> GetQueueItemsByAlbumUC.likedVideo
                                            Media.Type.PHOTO -> GetQueueItemsByAlbumUC.likedPhoto
                                        }
                                    )
                                ),
                                builder
                            )
                        }
                    }
                }
                Interaction.Type.COMMENT -> {
                    // The comment appears only when it is non-empty and showComment is true; with
                    // showComment false, a comment of "nice" on a photo still yields
                    // commentedPhoto.
                    if (item.comment.isNullOrEmpty() || !showComment) {
                        TextUtils.expandTemplate(
                            SpannableString(resources.getString(
                                when (media.type) {
                                    Media.Type.VIDEO -> GetQueueItemsByAlbumUC.commentedVideo
                                    Media.Type.PHOTO -> GetQueueItemsByAlbumUC.commentedPhoto
                                }
                            )),
                            builder
                        )
                    } else {
                        // commentedText receives the bold name as ^1 and the comment as ^2, so its
                        // placeholders decide where each appears.
                        TextUtils.expandTemplate(
                            SpannableString(resources.getString(GetQueueItemsByAlbumUC.commentedText)),
                            builder,
                            item.comment
                        )
                    }
                }
                // Uploads use the same wording whether or not the actor owns the media.
                Interaction.Type.UPLOAD -> {
                    TextUtils.expandTemplate(
                        SpannableString(resources.getString(
                            when (media.type) {
                                Media.Type.VIDEO -> GetQueueItemsByAlbumUC.uploadedVideo
                                Media.Type.PHOTO -> GetQueueItemsByAlbumUC.uploadedPhoto
                            }
                        )),
                        builder
                    )
                }
            }
        } ?: StringBuilder("-")
    }
}
