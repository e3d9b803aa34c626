/*
 * Shows the avatars of up to three contributors in three fixed AvatarView slots. Each slot is
 * visible only when the list reaches its position.
 */
package com.lorlera.android.core.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.gallery.ContributorProfile
import app.garverix.firstEmojiOrFirstChar
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.visibleOrGone
import databinding.GuestCustomViewBinding
import ui.toolbar.ColorRes

class GuestCustomView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = GuestCustomViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setLikes(likes: List<ContributorProfile>) {
        // For two likes, the first and second slots are visible and the third is gone.
        binding.first.visibleOrGone(likes.isNotEmpty())
        binding.second.visibleOrGone(likes.size > 1)
        binding.third.visibleOrGone(likes.size > 2)

        // Every index from 2 upward maps to the third slot, so with five profiles the third slot
        // ends up showing the fifth one.
        likes.forEachIndexed { index, contributorProfile ->
            val view = when (index) {
                0 -> binding.first
                1 -> binding.second
                else -> binding.third
            }

            // Hidden users only get a plain colored avatar
            if (contributorProfile.isUserHidden) {
                // With no URL and no letter, the letter setter clears both the image and the text.
                view.setAvatar(color = view.context.color(ColorRes.mine_shaft))
            } else {
                // An empty avatarUrl falls back to the first emoji or character of the display
                // name on avatarColor.
                view.setAvatar(
                    contributorProfile.avatarUrl,
                    contributorProfile.displayName.firstEmojiOrFirstChar(),
                    contributorProfile.avatarColor
                )
            }
        }
    }
}
