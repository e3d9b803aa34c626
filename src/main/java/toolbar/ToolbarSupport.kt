package toolbar

import com.google.android.material.appbar.MaterialToolbar
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** The toolbar each screen set up, so a later title change reaches it. */
internal object ToolbarSupport {
    private val toolbars: MutableMap<Any, WeakReference<MaterialToolbar>> = WeakHashMap()

    /** The default back arrow of the toolbars. */
    val backIcon: Int = net.wellavik.android.wedshoots.R.drawable.abc_ic_ab_back_material

    fun setUp(host: Any, toolbar: MaterialToolbar, title: String?, navigationIcon: Int?, onNavigation: (() -> Unit)?) {
        toolbars[host] = WeakReference(toolbar)
        title?.let { toolbar.title = it }
        onNavigation?.let { onBack ->
            toolbar.setNavigationIcon(navigationIcon ?: backIcon)
            toolbar.setNavigationOnClickListener { onBack() }
        }
    }

    fun setTitle(host: Any, title: String?) {
        if (title == null) return
        toolbars[host]?.get()?.title = title
    }
}
