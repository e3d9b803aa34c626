/*
 * Header for a single media item in the album detail screen, showing the author's avatar and name,
 * an excluded marker, a date and a close button. bindMedia fills these from the Media and its
 * optional User. It hides the author row when the media or its author is hidden. It makes the
 * whole header open the author, after a network check.
 */
package com.lorlera.android.features.feature.album.presentation.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.helpers.createActivitySnackbar
import app.garverix.firstEmojiOrFirstChar
import app.garverix.getColorForIndex
import app.garverix.formatToHumanReadable
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toDateWithTimeZone
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.extensions.toDate
import databinding.DetailHeaderBinding
import java.util.Date
import org.koin.android.ext.android.get
import uiresources.AlertStrings
import uiresources.SnackbarIcons
import uiresources.SnackbarStyles

class DetailHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent on first access, which happens on the first bindMedia
     * call.
     */
    private val viewBinding by lazy { inflateBinding(context, this) }

    fun bindMedia(
        media: Media,
        onClickAvatar: (user: User) -> Unit,
        onClickClose: () -> Unit,
        dateFormat: String?,
        timeZone: String
    ) = with(viewBinding) {

        // With no user, the avatar, name, excluded marker and root click listener are left as set
        // for the previous media.
        media.user?.let { user ->

            root.setSafeOnClickListener { onAvatarClick(onClickAvatar, user, it) }

            // The letter is the name's first emoji or first character, and the colour is derived
            // from the user id, so the same user always gets the same colour.
            avatarView.setAvatar(
                imageUrl = user.avatarUrl,
                letter = user.name.firstEmojiOrFirstChar(),
                color = user.id.getColorForIndex()
            )

            // Marks an author who fails isValid, but only on media that is not itself hidden.
            excluded.visibleOrGone(!user.isValid() && !media.isHidden)

            nameTitle.text = user.name
        }

        // Fake media parses its date in the supplied time zone. Other media prefer dateUpdate and
        // fall back to date, both with the same pattern.
        val parsedDate: Date? = if (media.isFake()) {
            media.date.toDateWithTimeZone("yyyy-MM-dd HH:mm:ss", gmtTimeZone = timeZone)
        } else {
            (media.dateUpdate ?: media.date).toDate("yyyy-MM-dd HH:mm:ss")
        }

        // A null parsed date sets null text, which leaves the date view empty.
        date.text = parsedDate?.formatToHumanReadable(context, dateFormat)
        // Author details stay hidden when the media or its author is hidden
        val missingData =
            media.isHidden || (media.user?.isHidden == true)
        // These run whether or not there is a user. Media without a user and not hidden shows the
        // avatar, name and date views with their earlier contents.
        avatarView.visibleOrGone(!missingData)
        nameTitle.visibleOrGone(!missingData)
        date.visibleOrGone(!missingData)

        close.setSafeOnClickListener { onCloseClick(onClickClose, it) }
    }

    companion object {
        private fun onAvatarClick(
            onClickAvatar: (user: User) -> Unit,
            user: User,
            view: View
        ) {
            // The NetworkManager comes from Koin on the hosting Activity. A non-Activity context
            // counts as offline, so a snackbar is shown and onClickAvatar is not called.
            val networkManager = (view.context as? Activity)?.get<NetworkManager>()
            if (networkManager == null || !networkManager.isInternetAvailable()) {
                view.createActivitySnackbar(
                    view.resources.getString(AlertStrings.general_error_network_connection),
                    colorResId = SnackbarStyles.error_background,
                    textColorResId = SnackbarStyles.error_text,
                    leftIcon = SnackbarIcons.ic_no_checkbox
                )?.show()
                return
            }
            onClickAvatar(user)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onCloseClick(
            onClickClose: () -> Unit,
            view: View
        ) {
            // Closing needs no connection, so no network check is made.
            onClickClose()
        }

        private fun inflateBinding(context: Context, parent: ViewGroup) =
            DetailHeaderBinding.inflate(LayoutInflater.from(context), parent)
    }
}
