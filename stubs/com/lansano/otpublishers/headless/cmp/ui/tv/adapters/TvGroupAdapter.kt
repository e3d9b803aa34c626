package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import org.json.JSONArray

/**
 * Stand-in written for the consent SDK port's missing list of a purpose group's sub-groups on TV
 * (TvPcDetailFragment): one check box per sub-group showing its local consent; checking it
 * updates the consent in the SDK and tells the listener.
 */
class TvGroupAdapter(
    private val children: JSONArray?,
    private val context: Context,
    private val sdk: OTPublishersHeadlessSDK,
    private val listener: TvGroupItemListener,
    private val pcDataModel: PcDataModel,
    private val isTvLayout: Boolean = false
) : RecyclerView.Adapter<TvGroupAdapter.Holder>() {

    interface TvGroupItemListener {
        fun onItemSelected(position: Int)

        fun onVendorToggled(consent: Int, isConsent: Boolean, isLegInt: Boolean)

        fun onItemsChanged()
    }

    /** Told once the detail sheet of a group closes: what changed (choice) and what is now set. */
    interface TvAdapterActionListener {
        fun onGroupChoiceSaved(choice: Int, hasConsent: Boolean, hasLegInt: Boolean)
    }

    class Holder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    override fun getItemCount(): Int = children?.length() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(CheckBox(context).apply { isFocusable = true })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val child = children!!.getJSONObject(position)
        val groupId = child.optString("groupId")
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = child.optString("groupName")
        holder.checkBox.isChecked = sdk.getPurposeConsentLocal(groupId) == 1
        holder.checkBox.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) listener.onItemSelected(holder.bindingAdapterPosition) }
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            sdk.updatePurposeConsent(groupId, checked)
            listener.onVendorToggled(if (checked) 1 else 0, true, false)
            listener.onItemsChanged()
        }
    }
}
