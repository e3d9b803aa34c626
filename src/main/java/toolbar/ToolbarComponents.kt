package toolbar

import androidx.annotation.DrawableRes
import com.google.android.material.appbar.MaterialToolbar

/**
 * A screen with a toolbar: a title, a navigation icon ([icon], the back arrow by default) that
 * runs [backClick], and an optional info action on the toolbar itself.
 */
interface ToolbarComponents {
    fun setupToolbar(
        toolbar: MaterialToolbar,
        title: String? = null,
        backClick: (() -> Unit)? = null,
        @DrawableRes icon: Int? = null,
        infoClick: (() -> Unit)? = null,
        accessibilityFinish: Boolean = false
    ) {
        ToolbarSupport.setUp(this, toolbar, title, icon, backClick)
        infoClick?.let { click -> toolbar.setOnClickListener { click() } }
    }

    fun setToolbarTitle(title: String?) = ToolbarSupport.setTitle(this, title)
}
