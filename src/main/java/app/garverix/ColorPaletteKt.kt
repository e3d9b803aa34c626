/*
 * Picks a ColorPalette color by index modulo its size, so with five colors 7 picks index 2.
 */
package app.garverix

import android.graphics.Color
import mediautil.ColorPalette

fun Int.getColorForIndex(): Int =
    Color.parseColor(
        ColorPalette.getColors()[0.takeIf { this == 0 } ?: (this % ColorPalette.getColors().size)]
    )
