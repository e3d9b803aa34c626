/*
 * Slider colours plus which thumb, if any, is currently pressed.
 */
package app.media2

class SliderStyle(
    var pressedThumb: PressedThumb? = null,
    val barColor: Int = 0,
    val barPressedColor: Int = 0
) {

    enum class PressedThumb {
        MIN, MAX, BOTH, PROGRESS;
    }

}
