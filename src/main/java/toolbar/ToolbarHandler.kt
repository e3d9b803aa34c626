package toolbar

import androidx.annotation.DrawableRes
import com.google.android.material.appbar.MaterialToolbar

/**
 * A screen with a toolbar: a title, a left action ([leftIconActionRes], the back arrow by
 * default) and an optional action on the toolbar itself.
 */
interface ToolbarHandler {
    fun MaterialToolbar.setupToolbar(
        title: String? = null,
        leftItemAction: (() -> Unit)? = null,
        @DrawableRes leftIconActionRes: Int? = null,
        rightItemAction: (() -> Unit)? = null,
        isHome: Boolean = false,
    ) {
        ToolbarSupport.setUp(this@ToolbarHandler, this, title, leftIconActionRes, leftItemAction)
        rightItemAction?.let { action -> setOnClickListener { action() } }
    }

    fun setToolbarTitle(title: String?) = ToolbarSupport.setTitle(this, title)
}
