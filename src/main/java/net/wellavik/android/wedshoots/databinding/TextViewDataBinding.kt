/*
 * Binding adapters for TextViews. One renders a comment as a bold user name followed by the
 * comment text in gray. The other tints a compound drawable of the view.
 */
package net.wellavik.android.wedshoots.databinding

import android.graphics.PorterDuff
import android.graphics.Typeface.BOLD
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.models.Comment

@BindingAdapter("comment")
fun setComment(view: TextView, comment: Comment?) {
    // A null comment leaves the existing text unchanged.
    comment?.also {
        val builder = SpannableStringBuilder()
        val boldSpan = StyleSpan(BOLD)
        // Each span covers exactly the text appended since its start index. For example, the user
        // name "Ann" is bold over 0..3, two spaces follow, and the gray span runs from 5 to the
        // end.
        var start = builder.length
        builder.append(comment.userName)
        builder.setSpan(boldSpan, start, builder.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("  ")
        val regularColor = ContextCompat.getColor(view.context, R.color.gray)
        val span = ForegroundColorSpan(regularColor)
        start = builder.length
        builder.append(comment.comment)
        builder.setSpan(span, start, builder.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        view.setText(builder)
    }
}

@BindingAdapter("drawable_tint")
fun setDrawableResource(txtView: TextView, color: Int) {
    // A color of zero counts as no color and leaves the drawable untouched.
    if (color != 0) {
        // The absolute drawables (left, top, right, bottom) are checked before the relative ones.
        // Only the first non-null drawable is tinted.
        val drawable = txtView.compoundDrawables
            .plus(txtView.compoundDrawablesRelative)
            .firstOrNull { it != null }
        // mutate gives this drawable its own state, so the color filter does not spread to other
        // views that share the same drawable resource.
        drawable?.mutate()
        drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
