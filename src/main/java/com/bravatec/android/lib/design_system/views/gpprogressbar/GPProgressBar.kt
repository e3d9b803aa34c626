package com.bravatec.android.lib.design_system.views.gpprogressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The design system's progress bar: the platform ProgressBar (a spinner by default; a layout sets
 * style="@android:style/Widget.ProgressBar.Horizontal" for a bar showing progress of max).
 */
class GPProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle,
) : ProgressBar(context, attrs, defStyleAttr)
