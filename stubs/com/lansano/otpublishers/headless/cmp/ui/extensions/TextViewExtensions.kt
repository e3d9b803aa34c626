package com.lansano.otpublishers.headless.cmp.ui.extensions

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.FontProperty

/**
 * Stand-in written for the consent SDK port's missing text extensions (GlobalOptOutDialog): a
 * text's size, alignment and font from the CMP data's text settings. Empty or unreadable values
 * leave the view as it is.
 */
fun TextView.applyFontSize(fontSize: String?) {
    fontSize?.trim()?.toFloatOrNull()?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
}

fun TextView.applyTextAlignment(alignment: String?) {
    when (alignment?.lowercase()) {
        "left", "start" -> gravity = Gravity.START
        "center" -> gravity = Gravity.CENTER_HORIZONTAL
        "right", "end" -> gravity = Gravity.END
    }
}

fun TextView.applyFont(fontProperty: FontProperty, otConfiguration: OTConfiguration?) {
    val style = when (fontProperty.fontStyle?.lowercase()) {
        "bold" -> Typeface.BOLD
        "italic" -> Typeface.ITALIC
        "bold_italic" -> Typeface.BOLD_ITALIC
        else -> Typeface.NORMAL
    }
    val appTypeface = fontProperty.fontName?.let { otConfiguration?.getOtTypeFaceMap()?.get(it) }
    val typeface = appTypeface ?: fontProperty.fontFamily?.takeIf { it.isNotBlank() }?.let { Typeface.create(it, style) }
    if (typeface != null) setTypeface(typeface, style) else if (style != Typeface.NORMAL) setTypeface(getTypeface(), style)
}
