/*
 * Fills a RecyclerView list where each string in a JSONArray becomes an HTML text row. Two summary
 * rows come before these rows and one styled extra row comes after them. onBindViewHolder chooses
 * a branch from the position alone, hides the views that branch does not use, and styles the rest
 * from the UiProperty, vendorDetailsUiProperty and OTConfiguration given to the constructor.
 * getItemCount adds the three extra positions this mapping needs. Entry rows are styled through
 * applyTextStyles, and every branch sizes text through the shared applyFontSize helper.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.StringUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.cmp.constants.ConfigValidator
import com.lansano.otpublishers.headless.cmp.ui.ButtonHelper
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import com.lansano.otpublishers.headless.cmp.ui.helper.TextViewHelper
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.FontProperty
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.TextProperty
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.UiProperty

import org.json.JSONArray

import androidx.core.view.ViewCompat

import resources.IdRes
import res.LayoutIds

class PurposeItemsAdapter(val context: Context,
                          val jsonArray: JSONArray,
                          val textColor: String,
                          val vendorDetailsUiProperty: UiProperty?,
                          val otConfiguration: OTConfiguration?,
                          val uiProperty: UiProperty,
                          val pcData: PcDataModel
) :
    RecyclerView.Adapter<PurposeItemsAdapter.ViewHolder>() {

    /**
     * Summary texts for positions 0 and 1; each of those branches shows its view only when its
     * string is non-empty.
     */
    private val summaryTitle = ""
    private val summaryDescription = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.purposeItem, parent, false)

        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mainText: TextView = itemView.findViewById(IdRes.mainText)
        val container: RelativeLayout = itemView.findViewById(IdRes.container)
        val divider: View = itemView.findViewById(IdRes.divider)
        val descriptionText: TextView = itemView.findViewById(IdRes.descriptionText)
        val titleText: TextView = itemView.findViewById(IdRes.titleText)
        val extraText: TextView = itemView.findViewById(IdRes.extraText)
    }

    // Position 0 is the summary description, 1 the summary title, then one row per
    // array entry, and the last position holds the extra text.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each branch sets the visibility of only some views, so holders are never reused; a
        // reused holder could carry a GONE or VISIBLE state from another position.
        holder.setIsRecyclable(false)

        // Any exception, including a bad fontSize string or a missing array entry, is only logged,
        // and the holder keeps whatever was set before the failure.
        try {
            // The extra row sits one past the last entry: with 4 entries, rows are at positions 2
            // to 5 and the extra row is at 6.
            if (position == jsonArray.length() + 2) {
                holder.mainText.visibility = View.GONE
                holder.titleText.visibility = View.GONE
                holder.descriptionText.visibility = View.GONE
                ButtonHelper.applyButtonStyle(holder.extraText, otConfiguration, pcData.pcTextColor)

            } else if (position > 1) {
                // Only the first entry row hides its divider.
                if (position == 2) {
                    holder.divider.visibility = View.GONE
                }
                holder.container.visibility = View.VISIBLE
                // Positions are shifted by the two summary rows, so position 2 reads array index
                // 0.
                TextViewHelper.setHtmlText(
                    context,
                    holder.mainText,
                    jsonArray.getString(position - 2)
                )

                holder.mainText.setTextColor(ColorUtils.getColor(Color.BLACK, textColor))

                // Text styles are applied only when vendor details properties were supplied.
                vendorDetailsUiProperty?.also {
                    applyTextStyles(holder)
                }
            } else if (position == 0) {
                holder.mainText.visibility = View.GONE
                holder.titleText.visibility = View.GONE
                holder.extraText.visibility = View.GONE
                // When the description is empty, only the GONE in the else branch runs, and the
                // row shows nothing.
                if (!StringUtils.isEmpty(summaryDescription)) {
                    holder.descriptionText.visibility = View.VISIBLE
                    TextViewHelper.setHtmlText(
                        context,
                        holder.descriptionText,
                        summaryDescription
                    )
                    holder.descriptionText.setTextColor(ColorUtils.getColor(Color.BLACK, textColor))
                    TextViewHelper.applyFontProperty(
                        holder.descriptionText,
                        uiProperty.detailsSummaryDescriptionTextProperty.fontProperty,
                        otConfiguration
                    )
                    TextViewHelper.setText(
                        holder.descriptionText,
                        uiProperty.detailsSummaryDescriptionTextProperty.text
                    )

                    applyFontSize(
                        holder.descriptionText,
                        uiProperty.detailsSummaryDescriptionTextProperty
                    )

                } else {
                    holder.descriptionText.visibility = View.GONE
                }
            } else if (position == 1) {
                holder.mainText.visibility = View.GONE
                holder.descriptionText.visibility = View.GONE
                holder.extraText.visibility = View.GONE
                if (!StringUtils.isEmpty(summaryTitle)) {
                    holder.titleText.visibility = View.VISIBLE
                    holder.titleText.text = summaryTitle
                    holder.titleText.setTextColor(Color.TRANSPARENT)

                    // Marks the title as a heading for accessibility services such as screen
                    // readers.
                    ViewCompat.setAccessibilityHeading(holder.titleText, true)
                    TextViewHelper.applyFontProperty(
                        holder.titleText,
                        uiProperty.detailsSummaryTitleTextProperty.fontProperty,
                        otConfiguration
                    )
                    TextViewHelper.setText(
                        holder.titleText,
                        uiProperty.detailsSummaryTitleTextProperty.text
                    )
                    applyFontSize(holder.titleText, uiProperty.detailsSummaryTitleTextProperty)
                } else {
                    holder.titleText.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            OTLogger.error("OneTrust", "error while rendering purpose items in Illustrations screen ${e.message}")
        }
    }

    /**
     * Applies the vendor details text property to an entry row in three steps: font size first,
     * then text, then typeface. Each step is skipped when its part of the property is null.
     */
    private fun applyTextStyles(holder: ViewHolder) {
        ConfigValidator.validate(vendorDetailsUiProperty, "vendorDetailsUIProperty")
        vendorDetailsUiProperty?.detailsTextProperty?.also {
            applyFontSize(holder.mainText, it)
        }
        vendorDetailsUiProperty?.detailsTextProperty?.text?.also {
            TextViewHelper.setText(holder.mainText, it)
        }
        vendorDetailsUiProperty?.detailsTextProperty?.also {
            val fontProperty = it.fontProperty
            val textView = holder.mainText
            val fontName = fontProperty.fontName
            // A typeface registered in the configuration takes precedence
            if (!StringUtils.isEmpty(fontName) && otConfiguration != null) {
                val typeface = otConfiguration.getOtTypeFaceMap(fontName)
                if (typeface != null) {
                    textView.typeface = typeface
                    // `also` is inline, so this return leaves applyTextStyles itself, and neither
                    // fallback runs.
                    return
                }
            }
            val style = FontProperty.getTypefaceStyle(textView, fontProperty.fontTextStyle)
            if (!StringUtils.isEmpty(fontProperty.fontFamily)) {
                textView.typeface = Typeface.create(fontProperty.fontFamily, style)
                return
            }
            // With no family set, only the style changes, and the view keeps its current typeface
            // family.
            textView.typeface = Typeface.create(textView.typeface, style)
        }
    }

    override fun getItemCount(): Int {
        // Three positions beyond the entries: two summary rows plus the extra row, so an empty
        // array still yields 3 items.
        return jsonArray.length() + 3
    }

    companion object {
        /**
         * Changes nothing when fontSize is null or empty. Otherwise the string must parse as a
         * float; a non-numeric value throws, and the bind's catch logs it.
         */
        private fun applyFontSize(view: TextView, textProperty: TextProperty) {
            if (!StringUtils.isEmpty(textProperty.fontProperty.fontSize)) {
                ConfigValidator.validate(
                    textProperty.fontProperty.fontSize,
                    "uiProperty.fontProperty.fontSize"
                )
                // TextView.textSize takes the value in sp, so "14" gives 14sp text.
                textProperty.fontProperty.fontSize?.toFloat()?.let { view.textSize = it }
            }
        }
    }
}
