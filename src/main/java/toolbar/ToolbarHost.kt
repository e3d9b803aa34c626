package toolbar

import androidx.annotation.MenuRes
import com.google.android.material.appbar.MaterialToolbar

/**
 * A screen with a toolbar: a title, a back arrow that runs [onBackButtonClicked] while
 * [isBackButtonEnabled], and an optional menu whose items run [menuItemClick].
 */
interface ToolbarHost {
    fun setupToolbar(
        toolbar: MaterialToolbar,
        title: String? = null,
        onBackButtonClicked: (() -> Unit)? = null,
        @MenuRes menuRes: Int? = null,
        menuItemClick: (() -> Unit)? = null,
        isBackButtonEnabled: Boolean = true,
    ) {
        ToolbarSupport.setUp(this, toolbar, title, null, onBackButtonClicked.takeIf { isBackButtonEnabled })
        menuRes?.let { menu ->
            toolbar.inflateMenu(menu)
            toolbar.setOnMenuItemClickListener {
                menuItemClick?.invoke()
                true
            }
        }
    }

    fun setToolbarTitle(value: String?) = ToolbarSupport.setTitle(this, value)
}
