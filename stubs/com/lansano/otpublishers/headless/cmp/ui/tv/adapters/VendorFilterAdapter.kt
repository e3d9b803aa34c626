package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.graphics.Color
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvVendorListFilterFragment
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.UiConfig
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing purpose list of the TV vendor filter
 * (TvVendorListFilterFragment): one check box per purpose group; checking one adds it to the
 * selection (group id to group name), which the filter applies.
 */
internal class VendorFilterAdapter(
    private val purposes: List<JSONObject>,
    private val purposeColor: String,
    var selectedItems: HashMap<String, String>,
    private val fragment: TvVendorListFilterFragment,
    private val uiConfig: UiConfig?
) : RecyclerView.Adapter<VendorFilterAdapter.Holder>() {

    class Holder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    override fun getItemCount(): Int = purposes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(CheckBox(parent.context).apply { id = R.id.filterItem; isFocusable = true })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val purpose = purposes[position]
        val groupId = purpose.optString("groupId")
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = purpose.optString("groupName")
        holder.checkBox.setTextColor(ColorUtils.parseColorOrDefault(Color.GRAY, purposeColor))
        holder.checkBox.isChecked = selectedItems.containsKey(groupId)
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            if (checked) selectedItems[groupId] = purpose.optString("groupName") else selectedItems.remove(groupId)
        }
    }
}
