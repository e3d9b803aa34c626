/*
 * Renders the header of a feed media item: the author's avatar and name, a marker for users whose
 * data is not valid, a human-readable date, and a user-actions button. bindMedia is the main entry
 * point. It binds the user, stores dateFormat, picks and parses the date, and then decides whether
 * the actions button shows. dateFormat is stored before setDate runs because setDate formats with
 * it. A tap on the avatar first checks connectivity and shows a snackbar instead of calling
 * onClickAvatar when offline.
 */
package com.lorlera.android.features.feature.album.presentation.views

import alerts.AlertColors
import alerts.AlertDrawables
import alerts.AlertStrings
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toDateWithTimeZone
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.extensions.toDate
import databinding.FeedHeaderBinding
import org.koin.android.ext.android.get
import app.ui.helpers.createActivitySnackbar
import app.garverix.firstEmojiOrFirstChar
import app.garverix.getColorForIndex
import app.garverix.formatToHumanReadable
import java.util.Date

class FeedHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private fun createBinding(context: Context, view: FeedHeaderView) =
            FeedHeaderBinding.inflate(LayoutInflater.from(context), view).apply {
                avatar.setSafeOnClickListener {
                    // The network manager is fetched through the hosting Activity. A context that
                    // is not an Activity, or a null result, is treated as having no internet.
                    val isInternetAvailable =
                        (view.context as? Activity)?.get<NetworkManager>()?.isInternetAvailable()
                            ?: false

                    if (isInternetAvailable) {
                        view.onClickAvatar?.invoke()
                    } else {
                        view.resources?.getString(AlertStrings.noInternet)
                            ?.let { message ->
                                view.createActivitySnackbar(
                                    title = message,
                                    colorResId = AlertColors.snackbarBackground,
                                    textColorResId = AlertColors.snackbarText,
                                    leftIcon = AlertDrawables.snackbarIcon,
                                )?.show()
                            }
                    }
                }
                userActions.setSafeOnClickListener {
                    view.onClickUserActions?.invoke()
                }
            }
    }

    private val viewBindingLazy = lazy {
        createBinding(context, this)
    }
    private val viewBinding by viewBindingLazy

    private var valid = true
    private var name: String = ""
    private var date: Date? = null
    private var dateFormat: String? = null
    var onClickUserActions: (() -> Unit)? = null
    var onClickAvatar: (() -> Unit)? = null

    /**
     * isCompleted defaults to false, so placeholder media keeps the actions button hidden unless
     * the caller passes true.
     */
    fun bindMedia(
        media: Media,
        isCompleted: Boolean = false,
        userId: String,
        isAlbumOwner: Boolean,
        canShareMedia: Boolean,
        canDownloadMedia: Boolean,
        dateFormat: String? = null,
        timeZone: String,
    ) {
        bindUser(media.user)
        this.dateFormat = dateFormat

        // Placeholder media parses its date in the given time zone. Real media prefers dateUpdate
        // over date and parses without an explicit zone. Both use the same pattern.
        val newDate = if (media.isFake()) {
            media.date.toDateWithTimeZone(
                format = "yyyy-MM-dd HH:mm:ss",
                gmtTimeZone = timeZone,
            )
        } else {
            (media.dateUpdate ?: media.date).toDate(
                "yyyy-MM-dd HH:mm:ss",
            )
        }

        setDate(newDate)

        updateMenuVisibility(
            media,
            isCompleted,
            userId,
            isAlbumOwner,
            canShareMedia,
            canDownloadMedia,
        )
    }

    fun updateMenuVisibility(
        media: Media,
        isCompleted: Boolean,
        userId: String,
        isAlbumOwner: Boolean,
        canShareMedia: Boolean,
        canDownloadMedia: Boolean,
    ) {
        // This amounts to "not fake, or fake and completed".
        val shouldShowManagement = !media.isFake() || (media.isFake() && isCompleted)
        val userCanManageMedia = canManageMedia(
            userId,
            media.user?.id,
            isAlbumOwner,
            canShareMedia,
            canDownloadMedia,
        )

        viewBinding.userActions.visibleOrGone(shouldShowManagement && userCanManageMedia)
    }

    fun canManageMedia(
        userId: String,
        mediaUserId: Int?,
        isAlbumOwner: Boolean,
        canShareMedia: Boolean,
        canDownloadMedia: Boolean,
    ): Boolean {
        // For example, a non-owner with userId "42" on media by user 42 gets true, while userId
        // "7" with neither share nor download permission gets false. A null media user id never
        // matches, and either permission alone grants access.
        return isAlbumOwner or (userId == mediaUserId?.toString()) || (canShareMedia || canDownloadMedia)
    }

    /**
     * A null user leaves the previously bound name and avatar as they are.
     */
    fun bindUser(user: User?) {
        if (user != null) {
            valid = user.isValid()
            name = user.name
            viewBinding.run {
                excluded.visibleOrGone(!valid)
                nameLabel.text = name
                avatar.setAvatar(
                    user.avatarUrl,
                    name.firstEmojiOrFirstChar(),
                    user.id.getColorForIndex(),
                )
            }
        }
    }

    private fun setDate(value: Date?) {
        // A missing date falls back to the current time, so the label is never left stale.
        val newDate = value ?: Date()
        viewBinding.dateLabel.text = newDate.formatToHumanReadable(viewBinding.root.context, dateFormat)
        this.date = newDate
    }
}
