/*
 * Binding adapters that set the enabled, activated, pressed and selected flags of a view. Also
 * includes a conversion that turns Boolean bindings into visibility values.
 */
package net.wellavik.android.wedshoots.databinding

import android.view.View

import androidx.databinding.BindingAdapter
import androidx.databinding.BindingConversion

@BindingAdapter("enabled")
fun setEnabledState(view: View, enabled: Boolean?) {
    enabled?.let {
        // A null binding leaves the flag untouched, and the flag is written only when its value
        // differs. The activated, pressed and selected adapters below follow the same rule.
        if (view.isEnabled != it) view.isEnabled = it
    }
}

@BindingAdapter("activated")
fun setActivatedState(view: View, activated: Boolean?) {
    activated?.let {
        if (view.isActivated != it) view.isActivated = it
    }
}

@BindingAdapter("pressed")
fun setPressedState(view: View, pressed: Boolean?) {
    pressed?.let {
        if (view.isPressed != it) view.isPressed = it
    }
}

@BindingAdapter("selected")
fun setSelectedState(view: View, selected: Boolean?) {
    selected?.let {
        if (view.isSelected != it) view.isSelected = it
    }
}

/**
 * Only true maps to VISIBLE. Both false and null map to GONE, so a hidden view takes no layout
 * space.
 */
@BindingConversion
fun convertBooleanToVisibility(visible: Boolean?) = if (visible == true) View.VISIBLE else View.GONE
