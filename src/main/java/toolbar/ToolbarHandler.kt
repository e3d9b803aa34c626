package toolbar

import androidx.annotation.DrawableRes
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/**
 * A screen with a toolbar: a title, a left action ([leftIconActionRes], the back arrow by
 * default) and an optional action on the toolbar itself.
 */
interface ToolbarHandler {
    /** Whether the left (navigation) icon and its action are set up. */
    val showsNavigationIcon: Boolean

    /** The screen's app bar, holding its toolbar. */
    val appBarLayoutDelegate: AppBarLayout

    fun MaterialToolbar.setupToolbar(
        title: String? = null,
        leftItemAction: (() -> Unit)? = null,
        @DrawableRes leftIconActionRes: Int? = null,
        rightItemAction: (() -> Unit)? = null,
        isHome: Boolean = false,
    ) {
        applyToolbar(this, title, leftItemAction, leftIconActionRes, rightItemAction)
    }

    /** The same set-up, for the toolbar inside [appBarLayoutDelegate]. */
    fun setupToolbar(
        title: String? = null,
        leftItemAction: (() -> Unit)? = null,
        @DrawableRes leftIconActionRes: Int? = null,
        rightItemAction: (() -> Unit)? = null,
        isHome: Boolean = false,
    ) {
        appBarLayoutDelegate.children.filterIsInstance<MaterialToolbar>().firstOrNull()?.let { toolbar ->
            applyToolbar(toolbar, title, leftItemAction, leftIconActionRes, rightItemAction)
        }
    }

    private fun applyToolbar(
        toolbar: MaterialToolbar,
        title: String?,
        leftItemAction: (() -> Unit)?,
        leftIconActionRes: Int?,
        rightItemAction: (() -> Unit)?,
    ) {
        ToolbarSupport.setUp(this, toolbar, title, leftIconActionRes, leftItemAction.takeIf { showsNavigationIcon })
        rightItemAction?.let { action -> toolbar.setOnClickListener { action() } }
    }

    fun setToolbarTitle(title: String?) = ToolbarSupport.setTitle(this, title)
}
