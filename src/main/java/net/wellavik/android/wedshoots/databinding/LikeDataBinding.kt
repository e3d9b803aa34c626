/*
 * Fills a row of child views with the likes of one photo. Each child stays visible only if a like
 * exists for its slot. Avatar children also load that user's small image, name and id through
 * AvatarImageLoader.
 */
package net.wellavik.android.wedshoots.databinding

import agency.tango.android.avatarview.views.AvatarView

import android.view.ViewGroup

import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter

import net.wellavik.android.wedshoots.models.Like
import net.wellavik.android.wedshoots.util.AvatarImageLoader

@BindingAdapter("lastLikes")
fun setLastLikes(container: ViewGroup, likes: ArrayList<Like>?) {
    val avatarImageLoader = AvatarImageLoader()
    // Children are walked in reverse order, so the last child shows likes[0]. For example, with
    // three children and two likes, the last two children show likes 0 and 1 and the first child
    // is hidden. A null list hides every child.
    container.children.toList().reversed().forEachIndexed { index, view ->
        view.isVisible = likes?.getOrNull(index) != null
        // Children that are not avatars still get their visibility set but load no image.
        if (view is AvatarView) {
            likes?.getOrNull(index)?.also { like ->
                avatarImageLoader.loadImage(
                    view,
                    like.urlSmall,
                    like.name,
                    like.userId
                )
            }
        }
    }
}
