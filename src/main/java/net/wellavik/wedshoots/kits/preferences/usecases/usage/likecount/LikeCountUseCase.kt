/*
 * Fixes the key to "likeCount", so the get, save and increase like-count use cases share one
 * stored value.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount

import net.wellavik.wedshoots.kits.preferences.usecases.usage.UsageUseCase

interface LikeCountUseCase : UsageUseCase {
    override val key: String
        get() = "likeCount"
}
