/*
 * Mutable pair of float start and end values, both zero by default.
 */
package com.lorlera.android.feature.camera.presentation.models

import androidx.annotation.Keep

@Keep
class VideoTrimmerDecoratorReferences(
    var endValue: Float = 0F,
    var startValue: Float = 0F
)
