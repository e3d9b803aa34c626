/*
 * Compares PurposeItem values for DiffUtil: a treats two items as equal only when both id and
 * consent match, while b compares name alone.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import androidx.recyclerview.widget.DiffUtil

import com.lansano.otpublishers.headless.cmp.ui.datamodels.PurposeItem

class PurposeItemDiffCallback : DiffUtil.ItemCallback<PurposeItem>() {

    override fun a(oldItem: PurposeItem, newItem: PurposeItem): Boolean {
        return oldItem.id == newItem.id &&
                oldItem.consent == newItem.consent
    }

    override fun b(oldItem: PurposeItem, newItem: PurposeItem): Boolean {
        return oldItem.name == newItem.name
    }
}
