package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.graphics.Color
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvVendorListFilterFragment2
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.UiConfig

/**
 * Stand-in written for the consent SDK port's missing category list of the TV SDK-list filter
 * (TvVendorListFilterFragment2): one check box per category (group id, name); checking one adds
 * its id to the selection the filter applies.
 */
class FilterAdapter(
    private val categories: List<Pair<String, String>>,
    private val dividerColor: String,
    var selectedCategories: ArrayList<String>,
    private val fragment: TvVendorListFilterFragment2,
    private val config: UiConfig
) : RecyclerView.Adapter<FilterAdapter.Holder>() {

    class Holder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(CheckBox(parent.context).apply { id = R.id.ll_type_chip; isFocusable = true })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (groupId, name) = categories[position]
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = name
        holder.checkBox.setTextColor(ColorUtils.parseColorOrDefault(Color.GRAY, config.textProperty?.color))
        holder.checkBox.isChecked = groupId in selectedCategories
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            if (checked) selectedCategories.add(groupId) else selectedCategories.remove(groupId)
            fragment.selectionCleared = false
        }
    }
}
