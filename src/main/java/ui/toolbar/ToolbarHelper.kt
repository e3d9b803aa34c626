/*
 * Sets up a MaterialToolbar inside an AppBarLayout that the implementer supplies, handling its
 * navigation icon, click handling and title. The toolbar and collapsing toolbar are found by tag
 * on each access, so the helpers do nothing when the layout or a tagged view is missing.
 * setupToolbar sets the icon, wraps an optional click handler and then sets the title. When
 * isExpanded is true, setToolbarTitle resizes the app bar to fit the collapsing title's lines.
 */
package ui.toolbar

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx

interface ToolbarHelper {
    companion object ToolbarDefaults {
        /**
         * Serves as both the width and the height of the scaled close icon.
         */
        val padding: Int = 16.toPx()
    }

    /**
     * Root for both tag lookups; when it is null, title sizing and expansion calls are skipped.
     */
    val appBarLayout: AppBarLayout?

    val isExpanded: Boolean

    @SuppressLint("RestrictedApi")
    fun MaterialToolbar.setupToolbar(
        title: String? = null,
        onBackClick: (() -> Unit)? = null,
        backContentDescription: Int? = null,
        onClick: (() -> Unit)? = null,
        showXAsBackButton: Boolean = false,
    ) {
        // Caps the collapsing title at three lines, so the resize in setToolbarTitle adds at most
        // two line heights.
        collapsingToolbar?.maxLines = 3
        setupNavigationIcon(showXAsBackButton, onBackClick, backContentDescription)
        onClick?.let { click ->
            setSafeOnClickListener {
                click()
                // Re-applies the configured expanded state after the handler runs.
                appBarLayout?.setExpanded(this@ToolbarHelper.isExpanded)
            }
        }
        title?.let { setToolbarTitle(it) }
    }

    fun MaterialToolbar.setupNavigationIcon(showX: Boolean, onBackClick: Function0<Unit>?, backContentDescription: Int?) {
        // Without a back handler, no icon or listener is set at all.
        onBackClick?.let { onBack ->
            if (showX) {
                // A null result or any exception while building the close icon falls back to the
                // back icon.
                try {
                    loadScaledNavIcon()?.let { setNavigationIcon(it) } ?: setNavigationIcon(DrawableRes.back)
                } catch (e: Throwable) {
                    setNavigationIcon(DrawableRes.back)
                }
            } else {
                setNavigationIcon(DrawableRes.back)
            }
            setNavigationOnClickListener { onBack() }
        }
    }

    fun View.loadScaledNavIcon(): BitmapDrawable? =
        AppCompatResources.getDrawable(context, DrawableRes.close)?.let {
            // The drawable is first rendered at its intrinsic size, then filter-scaled to a square
            // of ToolbarDefaults.padding pixels.
            BitmapDrawable(
                resources,
                Bitmap.createScaledBitmap(
                    it.toBitmap(it.intrinsicWidth, it.intrinsicHeight, null),
                    ToolbarDefaults.padding,
                    ToolbarDefaults.padding,
                    true
                )
            )
        }

    @SuppressLint("RestrictedApi")
    fun setToolbarTitle(title: String?) {
        if (title == null) return
        val toolbar = toolbar ?: return
        toolbar.title = title
        collapsingToolbar?.title = title
        if (isExpanded) {
            // The line count is only known after layout, hence the post on the title view.
            toolbar.findTitleView()?.post {
                // Grow the app bar by one line height for every extra line of the collapsing title
                val lines = collapsingToolbar?.lineCount ?: title.takeIf { it.isNotEmpty() }?.let { 1 } ?: 0
                val resources = toolbar.resources
                // Example: three lines give toolbarHeight + 2 × lineHeight, while one line leaves
                // toolbarHeight unchanged.
                val height = resources.getToolbarHeight().plus((lines - 1) * resources.getLineHeight())
                appBarLayout?.run {
                    layoutParams?.height = height
                    setExpanded(this@ToolbarHelper.isExpanded)
                }
            }
        }
    }

    fun MaterialToolbar.findTitleView(): TextView? =
        children.find { it is TextView }?.let { it as TextView }

    val collapsingToolbar: CollapsingToolbarLayout?
        get() = appBarLayout?.findViewWithTag<CollapsingToolbarLayout>("collapsingToolbar")

    val toolbar: MaterialToolbar?
        get() = appBarLayout?.findViewWithTag<MaterialToolbar>("toolbar")

    fun Resources.getToolbarHeight(): Int =
        getDimensionPixelSize(DimenRes.toolbarHeight)

    fun Resources.getLineHeight(): Int =
        getDimensionPixelSize(DimenRes.lineHeight)

}
