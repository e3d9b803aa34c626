/*
 * Collects the styleable arrays and their attribute indices that the trimmer seekbars and the
 * color picker read their XML attributes with. Each index constant is meaningful only against the
 * array of the same widget.
 */
package app.resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ColorPickerView.kt, ProgressTrimmerSeekbar.kt, RangeTrimmerSeekbar.kt, RangeTrimmerSeekbarDecorator.kt.
 */
object StyleableIds {

    /**
     * This index is read from attributes obtained with progressTrimmerSeekbar.
     */
    val progressTrimmerSeekbarThumbImage = R.styleable.ProgressTrimmerSeekbar_thumbImage
    val progressTrimmerSeekbar = R.styleable.ProgressTrimmerSeekbar
    val rangeTrimmerSeekbarBarColor = R.styleable.RangeTrimmerSeekbar_barColor
    val rangeTrimmerSeekbarBarPressedColor = R.styleable.RangeTrimmerSeekbar_barPressedColor
    val rangeTrimmerSeekbar = R.styleable.RangeTrimmerSeekbar
    val rangeTrimmerSeekbarDecorator = R.styleable.RangeTrimmerSeekbarDecorator
    val rangeTrimmerSeekbarDecoratorThumbColor = R.styleable.RangeTrimmerSeekbarDecorator_thumbColor
    val rangeTrimmerSeekbarDecoratorPressedThumbColor = R.styleable.RangeTrimmerSeekbarDecorator_pressedThumbColor
    /**
     * The color picker reads the ColorPickerPanel styleable, so its layout attributes use
     * ColorPickerPanel's names.
     */
    val colorPickerView = R.styleable.ColorPickerPanel
    val colorPickerViewOrientation = R.styleable.ColorPickerPanel_colorPickerOrientation
}
