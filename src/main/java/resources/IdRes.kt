/*
 * Collects view id resources in one object for Kotlin and Java callers alike. @JvmField makes each
 * property a public static field, so Java reads IdRes.title directly instead of through INSTANCE
 * and a getter.
 */
package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by TvPcDetailFragment.kt, BottomSheetUtils.java,
 * TvBannerFragment.kt, GlobalOptOutDialog.kt.
 */
object IdRes {
    /**
     * design_bottom_sheet is the id the Material components library uses for the sheet container
     * of its bottom sheet dialog. Library ids are merged into the app's R, so it resolves here.
     */
    @JvmField val bottomSheet = R.id.design_bottom_sheet
    @JvmField val center_icon = R.id.center_icon
    @JvmField val child_list = R.id.child_list
    /**
     * close_button and the closeButton entry below are separate resources with separate ids. Using
     * one in place of the other finds a different view or none.
     */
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
    /**
     * subtitle and title are plain ids that any layout may declare, so a lookup finds the matching
     * view only within the view it searches.
     */
    @JvmField val subtitle = R.id.subtitle
    @JvmField val third_link_button = R.id.third_link_button
    @JvmField val vendors_count = R.id.vendors_count
    @JvmField val dialogContainer = R.id.dialogContainer
    @JvmField val title = R.id.title
    @JvmField val description = R.id.description
    @JvmField val emailInput = R.id.emailInput
    @JvmField val errorMessage = R.id.errorMessage
    @JvmField val cancelButton = R.id.cancelButton
    @JvmField val submitButton = R.id.submitButton
    @JvmField val closeButton = R.id.closeButton
    @JvmField val closeLabel = R.id.closeLabel
    @JvmField val scrollView = R.id.scrollView
    @JvmField val bannerBGLayout = R.id.bannerBGLayout
    @JvmField val bannerClose = R.id.bannerClose
    /**
     * bannerDescriptionTextAfterDPD, AfterDesc and AfterTitle differ only in their suffix, and
     * each is a separate id for a separate view.
     */
    @JvmField val bannerDescriptionTextAfterDPD = R.id.bannerDescriptionTextAfterDPD
    @JvmField val bannerDescriptionTextAfterDesc = R.id.bannerDescriptionTextAfterDesc
    @JvmField val bannerDescriptionTextAfterTitle = R.id.bannerDescriptionTextAfterTitle
    @JvmField val bannerLogo = R.id.bannerLogo
    @JvmField val btnAcceptTV = R.id.btnAcceptTV
    @JvmField val btnCloseText = R.id.btnCloseText
    @JvmField val btnManagePrefTV = R.id.btnManagePrefTV
    @JvmField val btnRejectTV = R.id.btnRejectTV
    @JvmField val btnVendorListLinkTV = R.id.btnVendorListLinkTV
    @JvmField val buttonLayoutBottom = R.id.buttonLayoutBottom
    @JvmField val buttonLayoutBottomDivider = R.id.buttonLayoutBottomDivider
    @JvmField val closeIconText = R.id.closeIconText
    @JvmField val closeLayout = R.id.closeLayout
    @JvmField val downButtonRedirectorView = R.id.downButtonRedirectorView
    @JvmField val iabDesc = R.id.iabDesc
    @JvmField val iabTitle = R.id.iabTitle
    @JvmField val linearLayoutButtonRight = R.id.linearLayoutButtonRight
    @JvmField val movingFocusFromButtonView = R.id.movingFocusFromButtonView
    @JvmField val nestedScrollView = R.id.nestedScrollView
    @JvmField val progressBar = R.id.progressBar
    @JvmField val qrCode = R.id.qrCode
    @JvmField val qrCodeLyt = R.id.qrCodeLyt
    @JvmField val qrCodeText = R.id.qrCodeText
    @JvmField val rightFocusRedirectorView = R.id.rightFocusRedirectorView
    @JvmField val tvBannerDesc = R.id.tvBannerDesc
    @JvmField val tvBannerTitle = R.id.tvBannerTitle
}
