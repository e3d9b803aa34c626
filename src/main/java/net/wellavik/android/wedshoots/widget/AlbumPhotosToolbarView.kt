/*
 * Builds a vertical toolbar: a row of equally wide icon tabs above a 1dp gray divider, and reports
 * which tab is selected. setTabs creates one cell per Tab, stores the tabs in the same order as
 * the cells, and selects the first. select then pairs tabs with cells by position, flags the
 * matching icon as selected and notifies the listener. Set the listener before setTabs to receive
 * the initial selection.
 */
package net.wellavik.android.wedshoots.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.util.toDps

class AlbumPhotosToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    /**
     * Kept in the same order as the cells in tabsContainer, because select pairs them by position.
     */
    private var tabs: Iterable<Tab> = emptyList()

    var selectedTab: Tab? = null
        private set

    private val tabsContainer = LinearLayout(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            resources.getDimension(R.dimen.toolbar_album_screen_height).toInt()
        )
    }

    var listener: Listener? = null

    init {
        orientation = VERTICAL
        addView(tabsContainer)
        addView(View(context).apply {
            layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, 1.toDps(context))
            setBackgroundColor(
                ContextCompat.getColor(context, R.color.gray2)
            )
        })
    }

    /**
     * Expects a non-empty iterable that yields the same order on every pass: first() throws on an
     * empty one, and select iterates it again.
     */
    fun setTabs(tabs: Iterable<Tab>) {
        for (tab in tabs) {
            tabsContainer.addView(
                RelativeLayout(context).apply {
                    // Width 0 with weight 1 splits the row evenly, so three tabs each get a third.
                    layoutParams = LayoutParams(
                        0,
                        LayoutParams.MATCH_PARENT,
                        1F
                    )
                    addView(
                        ImageView(context).apply {
                            val widthPx = 75.toDps(context)
                            layoutParams = RelativeLayout.LayoutParams(
                                widthPx,
                                LayoutParams.MATCH_PARENT
                            ).apply {
                                // Resolves to the ImageView, since the layout params have no
                                // setPadding; it insets the icon 10dp at top and bottom.
                                setPadding(
                                    0,
                                    10.toDps(context),
                                    0,
                                    10.toDps(context)
                                )
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                            }

                            // The underline background and the tint selector both react to
                            // isSelected, which select sets.
                            background = ContextCompat.getDrawable(context, R.drawable.underline_selection)
                            ContextCompat.getDrawable(context, tab.icon)?.let {
                                DrawableCompat.setTintList(
                                    it,
                                    ContextCompat.getColorStateList(
                                        context,
                                        R.color.selector_grey_black
                                    )
                                )
                                setImageDrawable(it)
                            }

                            setOnClickListener {
                                select(tab)
                            }
                        }
                    )
                }
            )
        }
        this.tabs = tabs
        select(tabs.first())
    }

    fun select(tab: Tab) {
        selectedTab = tab
        // Each cell is a RelativeLayout whose first child is the icon, so only the icon of the
        // matching tab is flagged selected; the listener fires even if the tab was already
        // selected.
        tabs.zip(tabsContainer.children.asIterable()).forEach { (t, v) ->
            val tv = (v as ViewGroup).getChildAt(0)
            tv.isSelected = t == tab
        }
        listener?.onTabSelected(tab)
    }

    enum class Tab(@DrawableRes internal val icon: Int) {
        GRID(R.drawable.icon_photos_filter),
        LIST(R.drawable.ic_list),
        ACTIVITY(R.drawable.ic_activity)
    }

    interface Listener {
        fun onTabSelected(tab: Tab)
    }
}
