package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by TvPcDetailFragment.kt, BottomSheetUtils.java.
 */
object IdRes {
    @JvmField val bottomSheet = R.id.design_bottom_sheet
    @JvmField val center_icon = R.id.center_icon
    @JvmField val child_list = R.id.child_list
    @JvmField val close_button = R.id.close_button
    @JvmField val consent_label = R.id.consent_label
    @JvmField val consent_no = R.id.consent_no
    @JvmField val consent_row = R.id.consent_row
    @JvmField val consent_toggle = R.id.consent_toggle
    @JvmField val consent_yes = R.id.consent_yes
    @JvmField val divider = R.id.divider
    @JvmField val first_link_button = R.id.first_link_button
    @JvmField val first_links_row = R.id.first_links_row
    @JvmField val group_description = R.id.group_description
    @JvmField val group_title = R.id.group_title
    @JvmField val header_layout = R.id.header_layout
    @JvmField val left_icon = R.id.left_icon
    @JvmField val leg_int_label = R.id.leg_int_label
    @JvmField val leg_int_row = R.id.leg_int_row
    @JvmField val leg_int_toggle = R.id.leg_int_toggle
    @JvmField val legal_description = R.id.legal_description
    @JvmField val right_icon = R.id.right_icon
    @JvmField val second_link_button = R.id.second_link_button
    @JvmField val second_links_row = R.id.second_links_row
    @JvmField val section_layout = R.id.section_layout
    @JvmField val status_label = R.id.status_label
    @JvmField val subtitle = R.id.subtitle
    @JvmField val third_link_button = R.id.third_link_button
    @JvmField val vendors_count = R.id.vendors_count
}
