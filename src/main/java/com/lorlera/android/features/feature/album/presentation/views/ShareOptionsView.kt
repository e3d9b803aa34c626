/*
 * Shows either a single invite button or, when more than one share option exists, a dropdown list
 * plus a more-options button. Both buttons call onShareButtonClicked.
 */
package com.lorlera.android.features.feature.album.presentation.views

import app.album.ActionItem
import album.adapters.ListItemAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import databinding.ShareOptionsBinding

class ShareOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private fun createBinding(context: Context, view: ShareOptionsView) =
            ShareOptionsBinding.inflate(LayoutInflater.from(context), view)
    }

    private val viewBindingLazy = lazy { createBinding(context, this) }
    private val viewBinding by viewBindingLazy
    var onShareButtonClicked: (() -> Unit)? = null
    /**
     * With zero or one option, the invite button shows and the list's adapter is left unchanged.
     * With two or more, the list gets a new adapter and the more-options button shows.
     */
    var options: List<ActionItem> = emptyList()
        set(value) {
            viewBinding.run {
                val isDropDownMenu = value.size > 1
                optionsList.visibleOrGone(isDropDownMenu)
                if (isDropDownMenu) {
                    optionsList.setAdapter(ListItemAdapter(value))
                }
                moreOptions.visibleOrGone(isDropDownMenu)
                inviteGuests.visibleOrGone(!isDropDownMenu)
                field = value
            }
        }

    /**
     * These settings override any orientation or gravity given in XML. Touching viewBinding here
     * inflates the layout during construction.
     */
    init {
        this@ShareOptionsView.orientation = VERTICAL
        this@ShareOptionsView.gravity = Gravity.CENTER
        viewBinding.moreOptions.setSafeOnClickListener { onShareButtonClicked?.invoke() }
        viewBinding.inviteGuests.setSafeOnClickListener { onShareButtonClicked?.invoke() }
    }
}
