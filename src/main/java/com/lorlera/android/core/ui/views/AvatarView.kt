/*
 * Shows an avatar inside a card as either a loaded image, a letter on a colored background, or an
 * icon. The image URL and the image drawable share one image view, so whichever is set last
 * decides what it shows. Setting a letter clears the URL, which hides the image. XML attributes
 * are applied once at construction, and setAvatar picks the image or the letter-and-color form at
 * runtime.
 */
package com.lorlera.android.core.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visibleOrGone
import databinding.AvatarViewBinding
import ui.toolbar.ToolbarStyleable

class AvatarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding = AvatarViewBinding.inflate(LayoutInflater.from(context), this, true)

    var letter: String? = null
        set(value) {
            // Going through the imageUrl setter with null hides the image view, so the letter
            // underneath becomes visible.
            imageUrl = null
            binding.letterView.text = value
            field = value
        }

    var imageUrl: String? = null
        set(value) {
            binding.imageView.run {
                loadUrl(value)
                visibleOrGone(!value.isNullOrEmpty())
            }

            field = value
        }

    /**
     * The icon has no backing field, so its state lives only in the icon view.
     */
    var icon: Drawable?
        get() = binding.iconView.drawable
        set(value) {
            binding.iconView.run {
                setImageDrawable(value)
                visibleOrGone(value != null)
            }
        }

    /**
     * This shares imageView with imageUrl, so setting a drawable replaces any loaded URL image,
     * and setting null hides it.
     */
    var image: Drawable?
        get() = binding.imageView.drawable
        set(value) {
            binding.imageView.run {
                setImageDrawable(value)
                visibleOrGone(value != null)
            }
        }

    var color: ColorStateList?
        get() = binding.root.cardBackgroundColor
        set(value) {
            // A null color becomes transparent, so the card always has a background color set.
            binding.root.setCardBackgroundColor(value ?: ColorStateList.valueOf(Color.TRANSPARENT))
        }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, ToolbarStyleable.AvatarView, defStyleAttr, 0)
            // The letter is applied before image, so a drawable given in XML is not hidden by the
            // letter setter clearing the URL.
            letter = typedArray.getString(ToolbarStyleable.AvatarView_letter)
            color = ColorStateList.valueOf(typedArray.getColor(ToolbarStyleable.AvatarView_color, Color.TRANSPARENT))
            image = typedArray.getDrawable(ToolbarStyleable.AvatarView_image)
            icon = typedArray.getDrawable(ToolbarStyleable.AvatarView_icon)
            typedArray.recycle()
        }
    }

    /**
     * A null or empty URL gives the letter and color form, and any other URL only sets the image,
     * leaving letter and color as they were. For example, setAvatar(null, "A", red) shows "A" on
     * red with the image hidden.
     */
    fun setAvatar(imageUrl: String? = null, letter: String? = null, color: Int) {
        if (imageUrl.isNullOrEmpty()) {
            this.letter = letter
            this.color = ColorStateList.valueOf(color)
        } else {
            this.imageUrl = imageUrl
        }
    }

}
