/*
 * Builds an alpha animation that fades in over 700 ms, then back out, endlessly.
 */
package app.media

import android.view.animation.AlphaAnimation
import android.view.animation.Animation

internal fun createBlinkAnimation() =
    AlphaAnimation(0.0f, 1.0f).apply {
        duration = 700
        startOffset = 0
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
    }
