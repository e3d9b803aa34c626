package com.lansano.otpublishers.headless.cmp.ui.uiproperty

/**
 * Stand-in written for the consent SDK port's missing button settings (the TV screens): the
 * button's text, its colours (normal, focused, and for toggles checked and unchecked), its place
 * among the banner's buttons (order), its accessibility label and hint and its style type (0 =
 * shown as a button). Unset values leave the layout's look.
 */
data class ToggleProperty(
    val text: String? = null,
    val color: String? = null,
    val backgroundColor: String? = null,
    val focusTextColor: String? = null,
    val focusBackgroundColor: String? = null,
    val checkedColor: String? = null,
    val uncheckedColor: String? = null,
    val order: Int? = null,
    val ariaLabel: String? = null,
    val ariaHint: String? = null,
    val styleType: Int? = null
) {
    val buttonText: String? get() = text
}
