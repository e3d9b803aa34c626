package com.lansano.otpublishers.headless.cmp.ui.helper

import android.content.Context
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils.BottomSheetUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing text and sheet helper (the TV screens):
 * texts from the CMP data, which may carry simple HTML (links, bold), set on views; the TV
 * sheets opened full height; the purpose groups listed for the vendor filter.
 */
object TextViewHelper {

    fun applyText(context: Context, view: TextView, text: String?) {
        view.text = HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun setStyledText(context: Context, view: TextView, text: String?) = applyText(context, view, text)

    fun applyBottomSheetStyle(activity: FragmentActivity, dialog: BottomSheetDialog) {
        BottomSheetUtils.configureBottomSheet(activity, dialog)
    }

    fun applyDialogStyle(activity: FragmentActivity, dialog: BottomSheetDialog) = applyBottomSheetStyle(activity, dialog)

    fun applyDialogWindowStyle(activity: FragmentActivity, dialog: BottomSheetDialog) = applyBottomSheetStyle(activity, dialog)

    /** The purpose groups and their sub-groups, in order. */
    fun getPurposeList(groups: JSONArray): List<JSONObject> {
        val list = ArrayList<JSONObject>()
        for (i in 0 until groups.length()) {
            val group = groups.optJSONObject(i) ?: continue
            list.add(group)
            val children = group.optJSONArray("children") ?: continue
            for (j in 0 until children.length()) {
                children.optJSONObject(j)?.let { list.add(it) }
            }
        }
        return list
    }
}
