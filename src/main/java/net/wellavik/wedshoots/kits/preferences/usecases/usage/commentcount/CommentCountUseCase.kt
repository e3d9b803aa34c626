/*
 * Fixes the preference key "commentCount" for comment-count use cases under the Usage name.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount

import net.wellavik.wedshoots.kits.preferences.usecases.usage.UsageUseCase

interface CommentCountUseCase : UsageUseCase {
    override val key get() = "commentCount"
}
