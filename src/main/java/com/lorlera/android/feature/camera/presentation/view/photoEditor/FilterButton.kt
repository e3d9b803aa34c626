/*
 * Shows a filter preview as a rounded, center-cropped image inside a frame, with a border that
 * marks selection: thin black when unselected, thicker white when selected. setSelected switches
 * the border, and setImageBitmap shows a bitmap while keeping only a weak reference to it.
 */
package com.lorlera.android.feature.camera.presentation.view.photoEditor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import java.lang.ref.WeakReference

import com.makeramen.roundedimageview.RoundedImageView

class FilterButton : FrameLayout {

    private val imageView by lazy { RoundedImageView(context) }
    private val density by lazy { context.resources.displayMetrics.density }

    @Suppress("EmptyFunctionBlock")
    constructor(context: Context) : this(context, null) {}

    @Suppress("EmptyFunctionBlock")
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    @Suppress("EmptyFunctionBlock")
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {

        // Margins and padding are raw pixels, while the corner radius and border widths scale with
        // density.
        imageView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            Gravity.TOP
        ).apply {
            setMargins(4, 4, 4, 4)
        }

        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        imageView.setCornerRadius((5 * density))
        imageView.setPadding(3, 3, 3, 3)
        this.addView(imageView)

        // Set default border.
        applyUnselectedBorder()
    }

    private fun applyUnselectedBorder() {
        imageView.setBorderColor(Color.BLACK)
        imageView.setBorderWidth(1 * density)
    }

    private fun applySelectedBorder() {
        // Set selection border.
        imageView.setBorderColor(Color.WHITE)
        imageView.setBorderWidth(3 * density)
    }

    /**
     * The border is updated on every selection change, after the base state is set.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            applySelectedBorder()
        } else {
            applyUnselectedBorder()
        }
    }

    /**
     * A weak reference does not keep the bitmap reachable on its own, so get() can return null
     * once the bitmap is collected.
     */
    var imageBitmap: WeakReference<Bitmap>? = null

    fun setImageBitmap(bitmap: Bitmap?) {
        // A null bitmap is ignored, leaving the previous image and reference in place.
        bitmap?.let {
            imageView.setImageBitmap(bitmap)
            imageBitmap = WeakReference(it)
        }
    }
}
