/*
 * Renders a vendor detail list in a RecyclerView: a summary description row, a summary title row,
 * one row per string in the JSON array, and a trailing empty row. onBindViewHolder picks the row
 * kind from the position and fills one TextView of the shared item layout, hiding the others.
 * Every row's text color comes from the single textColor string. Fonts, alignment and sizes come
 * from the UiProperty objects, and item rows are styled through applyTextStyle only when
 * detailsProperty is present. getItemCount and the position checks in onBindViewHolder must agree
 * on the two leading rows and the one trailing row.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.StringUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils
import com.lansano.otpublishers.headless.cmp.ui.helper.TextViewHelper
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.FontProperty
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.TextProperty
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.UiProperty
import org.json.JSONArray
import androidx.core.view.ViewCompat
import resources.IdRes
import resources.LayoutIds

/**
 * The JSON array holds only names, each read with getString, so an entry's index plus two is its
 * row position.
 */
internal class VendorDetailAdapter(
    private val context: Context,
    private val jsonArray: JSONArray,
    private val textColor: String,
    private val detailsProperty: UiProperty?,
    private val otConfiguration: OTConfiguration?,
    private val summaryTitle: String?,
    private val uiProperty: UiProperty,
    private val summaryDescription: String?,
) : RecyclerView.Adapter<VendorDetailAdapter.VendorDetailViewHolder>() {

    /**
     * Every row inflates the same layout with four text views, and each bind decides which of them
     * stay visible.
     */
    class VendorDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(IdRes.item_name)
        val descriptionView: TextView = itemView.findViewById(IdRes.item_description)
        val titleView: TextView = itemView.findViewById(IdRes.item_title)
        val detailView: TextView = itemView.findViewById(IdRes.item_detail)
    }
    private object CompoundDrawableTinter {

        /**
         * SRC_IN keeps each drawable's shape and replaces its colors with the parsed text color,
         * so icons beside the name match the text. Null slots in the start, top, end and bottom
         * array are skipped by the safe call.
         */
        fun tintCompoundDrawables(view: TextView, textColor: String) {
            view.compoundDrawablesRelative.forEach {
                it?.colorFilter = PorterDuffColorFilter(ColorUtils.parseColor(Color.BLACK, textColor), PorterDuff.Mode.SRC_IN)
            }
        }
    }

    private companion object {
        private fun applyTextSize(view: TextView, property: TextProperty) {
            // The size string must be non-empty and parse as a float, or the view keeps its
            // current size. The TextView setter takes the value in sp, so "14" gives 14sp, while
            // "14sp" fails to parse and changes nothing.
            property.fontProperty.fontSize?.takeIf { it.isNotEmpty() }
                ?.toFloatOrNull()?.let { view.textSize = it }
        }
    }

    /**
     * Styles only the name view of item rows, and does nothing when itemTextProperty is null.
     */
    private fun VendorDetailViewHolder.applyTextStyle() {
        (detailsProperty?.itemTextProperty)?.let { property ->

            applyTextSize(nameView, property)

            TextViewHelper.setTextAlignment(nameView, property.textAlignment)

            // A configured custom typeface wins over the font family and style
            val fontProperty: FontProperty = property.fontProperty
            val fontName = fontProperty.fontName
            if (!StringUtils.isNullOrEmpty(fontName) && otConfiguration != null) {
                val typeface = otConfiguration.getOtTypeFaceMap(fontName)
                if (typeface != null) {
                    nameView.typeface = typeface
                    return
                }
            }
            // Without a custom typeface, the style from fontStyle is applied to a new typeface
            // built from fontFamily if one is set. Otherwise it is applied to the view's current
            // typeface, so an empty family keeps the inherited face and changes only its style.
            val style = FontProperty.getTypefaceStyle(nameView, fontProperty.fontStyle)
            if (!StringUtils.isNullOrEmpty(fontProperty.fontFamily)) {
                nameView.typeface = Typeface.create(fontProperty.fontFamily, style)
                return
            }
            nameView.typeface = Typeface.create(nameView.typeface, style)
        }
    }

    // Position 0 is the summary description, 1 the summary title, then the items, then an empty last row
    override fun onBindViewHolder(holder: VendorDetailViewHolder, position: Int) {
        // Binds only hide views, and item rows make none visible again, so keeping holders out of
        // recycling stops a row whose views were hidden from being reused at another position.
        holder.setIsRecyclable(false)
        try {
            when {
                // The trailing row is checked first. For 2 names the count is 5 and position 4
                // equals length plus 2, so it never reaches the item branch, where getString(2)
                // would throw.
                position == jsonArray.length() + 2 -> {
                    holder.nameView.visibility = View.GONE
                    holder.titleView.visibility = View.GONE
                    holder.descriptionView.visibility = View.GONE
                }
                position > 1 -> {
                    // Position 2 maps to index 0 and position 3 to index 1.
                    holder.nameView.text = jsonArray.getString(position - 2)
                    holder.nameView.setTextColor(ColorUtils.parseColor(Color.BLACK, textColor))
                    CompoundDrawableTinter.tintCompoundDrawables(holder.nameView, textColor)
                    if (detailsProperty != null) {
                        holder.applyTextStyle()
                    }
                }

                position == 0 -> {
                    holder.nameView.isVisible = false
                    holder.titleView.isVisible = false
                    holder.detailView.isVisible = false
                    // When summaryDescription is null or empty, the row shows nothing, since the
                    // other three views were just hidden.
                    if (!StringUtils.isNullOrEmpty(summaryDescription)) {

                        holder.descriptionView.visibility = View.VISIBLE

                        TextViewHelper.setText(context, holder.descriptionView, summaryDescription)

                        holder.descriptionView.setTextColor(ColorUtils.parseColor(Color.BLACK, textColor))

                        TextViewHelper.applyFont(
                            holder.descriptionView,
                            uiProperty.detailsSummaryDescriptionTextProperty.fontProperty,
                            otConfiguration
                        )

                        TextViewHelper.setTextAlignment(
                            holder.descriptionView, uiProperty.detailsSummaryDescriptionTextProperty.textAlignment
                        )

                        applyTextSize(holder.descriptionView, uiProperty.detailsSummaryDescriptionTextProperty)
                    } else {
                        holder.descriptionView.visibility = View.GONE
                    }
                }

                position == 1 -> {
                    holder.nameView.isVisible = false
                    holder.descriptionView.isVisible = false
                    holder.detailView.isVisible = false
                    if (!StringUtils.isNullOrEmpty(summaryTitle)) {

                        holder.titleView.visibility = View.VISIBLE
                        holder.titleView.text = summaryTitle

                        if (textColor?.isNotEmpty() == true) {
                            holder.titleView.setTextColor(ColorUtils.parseColor(Color.BLACK, textColor))
                        }

                        // Marks the title as a heading for accessibility services.
                        ViewCompat.setAccessibilityHeading(holder.titleView, true)

                        TextViewHelper.applyFont(
                            holder.titleView,
                            uiProperty.detailsSummaryTitleTextProperty.fontProperty,
                            otConfiguration
                        )

                        TextViewHelper.setTextAlignment(
                            holder.titleView, uiProperty.detailsSummaryTitleTextProperty.textAlignment
                        )

                        applyTextSize(holder.titleView, uiProperty.detailsSummaryTitleTextProperty)
                    } else {
                        holder.titleView.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception during binding is logged and not rethrown, and the row stays as far as
            // binding got.
            OTLogger.error("OneTrust", "error while rendering purpose items in Vendor detail screen ${e.message}")
        }
    }

    override fun getItemCount(): Int {
        // The array's rows plus the two leading summary rows and one trailing empty row, so an
        // empty array still yields three rows.
        return jsonArray.length() + 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorDetailViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(LayoutIds.vendor_detail_item, parent, false)
        return VendorDetailViewHolder(view)
    }

}
