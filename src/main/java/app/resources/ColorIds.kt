package app.resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by EmojiPickerDialog.kt, RangeTrimmerSeekbar.kt, RangeTrimmerSeekbarDecorator.kt.
 */
object ColorIds {

    val overlayColor = R.color.trimmer_overlay
    val barColor = R.color.trimmer_bar
    val barPressedColor = R.color.trimmer_bar_pressed
    val thumbColorDefault = R.color.trimmer_thumb
    val pressedThumbColorDefault = R.color.trimmer_thumb_pressed
    val dialogBackground = R.color.dialog_background
}
