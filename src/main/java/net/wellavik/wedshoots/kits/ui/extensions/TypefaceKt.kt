/*
 * Context extensions that load three font weights from the assets folder; every read calls
 * createFromAsset again, so each read creates a new Typeface.
 */
package net.wellavik.wedshoots.kits.ui.extensions

import android.content.Context
import android.graphics.Typeface

val Context.proximaBoldTypeface: Typeface
    get() = typeface("proximanova-bold.otf")

val Context.proximaRegularTypeface: Typeface
    get() = typeface("proximanova-regular.otf")

val Context.proximaLightTypeface: Typeface
    get() = typeface("proximanova-light.otf")

private fun Context.typeface(fontName: String) =
    Typeface.createFromAsset(this.assets, fontName) ?: Typeface.DEFAULT
