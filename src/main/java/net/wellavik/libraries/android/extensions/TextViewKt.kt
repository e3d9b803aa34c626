/*
 * Turns a TextView's text into one clickable, optionally styled phrase. An anonymous ClickableSpan
 * forwards clicks to the callback and restyles its own drawing, either as plain bold or from a
 * TextAppearance style resource whose font, size and color are applied only when present. The span
 * is placed over the action text, and LinkMovementMethod is installed so clicks reach it.
 */
package net.wellavik.libraries.android.extensions

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import net.wellavik.libraries.lib_android.R

fun TextView.styleWithAction(
    fullText: String,
    actionText: String,
    underLineAction: Boolean = false,
    boldAction: Boolean = false,
    boldActionStyle: Int? = null,
    onActionClicked: (() -> Unit)? = null
) {
    val clickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onActionClicked?.invoke()
            widget.invalidate()
        }

        // Runs on every draw of the span, so the style attributes are read and recycled again on
        // each pass.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            ds.isUnderlineText = underLineAction
            if (boldAction) {
                if (boldActionStyle != null) {
                    val typedArray = context.obtainStyledAttributes(
                        boldActionStyle,
                        R.styleable.TextAppearance
                    )
                    val drawableFontId =
                        typedArray.getResourceId(R.styleable.TextAppearance_android_fontFamily, -1)
                    // -1 is the default passed above, so it means the style sets no font family.
                    if (drawableFontId != -1)
                        ds.typeface = ResourcesCompat.getFont(context, drawableFontId)

                    val drawableTextSize =
                        typedArray.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1)
                    if (drawableTextSize != -1)
                        ds.textSize = drawableTextSize.toFloat()

                    if (typedArray.hasValue(R.styleable.TextAppearance_android_textColor))
                        setTextColor(typedArray.getColor(R.styleable.TextAppearance_android_textColor, context.color(android.R.color.black)))

                    typedArray.recycle()
                } else
                    ds.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    // The span covers the first occurrence of actionText.
    val startIndexOfAction = fullText.indexOf(actionText)
    val actionEndIndex = startIndexOfAction + actionText.length
    val spannable = SpannableStringBuilder(fullText)
        .apply {
            // getSpanFlags on a span not yet attached returns 0, so the span is set with zero
            // flags.
            this.setSpan(clickSpan, startIndexOfAction, actionEndIndex, this.getSpanFlags(clickSpan))
        }
    // Without LinkMovementMethod, touches on the ClickableSpan would not reach onClick.
    this.movementMethod = LinkMovementMethod.getInstance()
    this.text = spannable
}
