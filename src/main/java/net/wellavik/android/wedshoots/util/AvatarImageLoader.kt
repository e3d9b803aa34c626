/*
 * Loads an avatar into an AvatarView with a CustomAvatarPlaceholder built from the name. The first
 * three overloads only build the placeholder and pass it to the fourth, which calls load.
 */
package net.wellavik.android.wedshoots.util

import agency.tango.android.avatarview.views.AvatarView

class AvatarImageLoader @JvmOverloads constructor(defaultPlaceholderString: String? = null) {
    /**
     * A null constructor argument becomes "-", so this string is never null.
     */
    private var defaultPlaceholderString: String = defaultPlaceholderString ?: "-"

    fun loadImage(avatarView: AvatarView, avatarUrl: String?, name: String) {
        loadImage(avatarView, CustomAvatarPlaceholder(name, defaultPlaceholderString), avatarUrl)
    }

    fun loadImage(avatarView: AvatarView, avatarUrl: String?, name: String, textSizePercentage: Int, userId: String) {
        loadImage(avatarView, CustomAvatarPlaceholder(name, textSizePercentage, defaultPlaceholderString, userId), avatarUrl)
    }

    fun loadImage(avatarView: AvatarView, avatarUrl: String?, name: String, userId: String) {
        loadImage(avatarView, CustomAvatarPlaceholder(name, avatarView.textSizePercentage(), userId), avatarUrl)
    }

    fun loadImage(avatarView: AvatarView, avatarPlaceholder: CustomAvatarPlaceholder, avatarUrl: String?) {
        // A null URL is replaced with "no_url", so load always receives a non-null string.
        avatarView.load(avatarUrl ?: "no_url", avatarPlaceholder)
    }

}
