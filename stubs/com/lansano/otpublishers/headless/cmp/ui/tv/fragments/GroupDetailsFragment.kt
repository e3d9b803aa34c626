package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import com.lansano.otpublishers.headless.cmp.ui.helper.TextViewHelper
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing TV sheet with the details of one purpose
 * group (opened from TvPcDetailFragment's second link): the group's name, description and linked
 * vendors; back closes it.
 */
class GroupDetailsFragment : BottomSheetDialogFragment() {

    var groupData: JSONObject? = null
    var pcDataModel: PcDataModel? = null

    private var title: TextView? = null
    private var description: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        title = TextView(context).apply { textSize = 18f; isFocusable = true }
        description = TextView(context)
        refreshContent()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(description)
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    dismiss()
                    true
                } else false
            }
        }
    }

    fun refreshContent() {
        val group = groupData ?: return
        val context = context ?: return
        title?.text = group.optString("groupName")
        description?.let {
            TextViewHelper.setStyledText(context, it, listOf(group.optString("groupDescription"), group.optString("vendorsLinkedInfo")).filter { text -> text.isNotEmpty() }.joinToString("<br>"))
        }
    }
}
