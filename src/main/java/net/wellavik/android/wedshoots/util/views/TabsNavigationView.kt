/*
 * Lays out a horizontal row of equally wide tabs whose selected index supports two-way data
 * binding. setItems inflates one bound tab view per HomeTab. A click on an external tab goes to
 * externalTabListener; a click on any other tab goes through performSelection, which marks that
 * child selected, clears the rest, stores its index and notifies the binding's
 * InverseBindingListener so the bound value reads selectedIndex back. Tabs must exist before
 * selectedIndex is set to a real index, because the setter looks up the child at that position.
 */
package net.wellavik.android.wedshoots.util.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.children
import androidx.core.view.get
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import androidx.databinding.DataBindingUtil
import androidx.databinding.InverseBindingListener
import androidx.databinding.InverseBindingMethod
import androidx.databinding.InverseBindingMethods
import androidx.databinding.ViewDataBinding

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.databinding.TabViewBinding
import net.wellavik.android.wedshoots.presentation.screens.home.HomeTab

import timber.log.Timber

/**
 * Together with the next annotation, this lets layouts bind selectedIndex two-way: the getter
 * supplies the value, and the listener installed through setSelectedIndexChanged signals when to
 * read it.
 */
@InverseBindingMethods(
    InverseBindingMethod(
        type = TabsNavigationView::class,
        attribute = "selectedIndex"
    )
)
@BindingMethods(
    BindingMethod(
        type = TabsNavigationView::class,
        attribute = "selectedIndexAttrChanged",
        method = "setSelectedIndexChanged"
    )
)
class TabsNavigationView : LinearLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val listOfBindings = mutableListOf<TabViewBinding>()
    private var inverseSelected: InverseBindingListener? = null
    private var selectedIdx = -1

    var externalTabListener: ((HomeTab) -> Unit)? = null

    var selectedIndex: Int
        get() = selectedIdx
        set(idx) {
            if (idx != selectedIdx) {
                // A value of -1 only logs an error but is still stored. Any other index selects
                // that child, which also fires the inverse listener unless the child was already
                // selected.
                if (idx != -1) {
                    this[idx].also(::performSelection)
                } else {
                    Timber.e(IllegalArgumentException("Invalid idx for tab!! $idx"))
                }
                selectedIdx = idx
            }
        }

    fun setItems(items: List<HomeTab>) {
        init(items)
    }

    private fun init(items: List<HomeTab>) {
        gravity = Gravity.CENTER
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
            .also { setPadding(it, paddingTop, it, paddingBottom) }
        // With weightSum equal to the item count and each tab at width 0 with weight 1, three tabs
        // each get a third of the width.
        weightSum = items.size.toFloat()
        items.forEach { tab ->
            (DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.tab_view, this, true) as TabViewBinding).run {
                model = tab
                root.run {
                    layoutParams = LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    setOnClickListener { onClickTab(this, tab) }
                }
                listOfBindings += this
            }
        }
    }

    fun setImageAvatar(avatarUrl: String) {
        // The avatar goes to the last tab added; with no tabs, last() throws
        // NoSuchElementException.
        listOfBindings.last().avatarUrl = avatarUrl
    }

    internal fun onClickTab(view: View, tab: HomeTab) {
        if (tab.external) {
            externalTabListener?.invoke(tab)
        } else {
            performSelection(view)
        }
    }

    private fun performSelection(view: View) {
        if (view.isSelected) {
            return
        }
        children.forEachIndexed { i, v ->
            if (v == view) {
                view.isSelected = true
                selectIndex(i)
            } else {
                v.isSelected = false
            }
        }
    }

    private fun selectIndex(idx: Int) {
        selectedIdx = idx
        inverseSelected?.onChange()
    }

    fun setSelectedIndexChanged(inverse: InverseBindingListener) {
        inverseSelected = inverse
    }
}
