/*
 * Shows the detail panel for one purpose group as a non-cancelable bottom sheet docked to one side
 * of the screen, where a remote-control user can change that group's consent and
 * legitimate-interest choices. The SDK, the PcDataModel and the group JSON must be passed in
 * through the setters before the view is created, because onCreateView calls bindGroupData, which
 * dereferences all three. bindGroupData picks one of two layouts: toggle mode, with a single
 * consent checkbox and a legitimate-interest checkbox, or yes/no mode, with a pair of checkboxes.
 * Key handlers and the toggle methods write each change straight to the SDK and record it in
 * selectedChoice, and the left direction key on a focused link opens the vendor list, the SDK list
 * or the group-details dialog as a child fragment. Back or the close button ends in
 * saveAndDismiss, which reports selectedChoice and the stored values to the action listener.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Helper.ConsentUpdater
import com.lansano.otpublishers.headless.Internal.Helper.LayoutUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.StringUtils
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import com.lansano.otpublishers.headless.cmp.PurposeMapper
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PcDataModel
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PurposeData
import com.lansano.otpublishers.headless.cmp.ui.helper.TextViewHelper
import com.lansano.otpublishers.headless.cmp.ui.helper.UiHelper
import com.lansano.otpublishers.headless.cmp.ui.helper.ViewStyleHelper
import com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils.BottomSheetUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvGroupAdapter
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvGroupAdapter.TvGroupItemListener
import androidx.core.view.ViewCompat
import org.json.JSONException
import org.json.JSONObject
import resources.DimenRes
import resources.IdRes
import resources.LayoutIds
import resources.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.CompoundButtonCompat
import java.util.Objects

/**
 * Registers itself as the key and focus listener for the close button, the legal text and the
 * three link buttons, and as the TvGroupItemListener of the child-group adapter, so most
 * navigation logic runs through onKey and onFocusChange below.
 */
class TvPcDetailFragment : BottomSheetDialogFragment(), TvGroupItemListener, View.OnKeyListener, View.OnFocusChangeListener {
    /**
     * Background for the consent and legitimate-interest rows while they are not focused;
     * applyConsentColors and applyLegIntColors receive it on first bind and whenever a row loses
     * focus.
     */
    private val transparentColor = "#00FFFFFF"
    private var actionListener: com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvGroupAdapter.TvAdapterActionListener? = null
    /**
     * Set through markAdapterDisabled; when true, bindGroupData skips building the child-group
     * list, so it must be set before the view is created to take effect.
     */
    private var adapterDisabled = false
    private var childAdapter: com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvGroupAdapter? = null
    private var closeButton: ImageButton? = null
    /**
     * Single consent checkbox used in toggle mode; onResume, applyConsentState and the toggle
     * paths set its checked state from code, and it has no checked-change listener, so those
     * assignments do not write to the SDK.
     */
    internal var consentCheckBox: CheckBox? = null
    private var consentLabelView: TextView? = null
    /**
     * The "no" half of the yes/no pair; it is tinted together with the legitimate-interest row,
     * and a left press on that row selects it.
     */
    private var consentNoCheckBox: CheckBox? = null
    private var consentRow: LinearLayout? = null
    /**
     * The "yes" half of the yes/no pair, tinted together with the consent row.
     */
    private var consentYesCheckBox: CheckBox? = null
    /**
     * Captured in onCreate and read by the view-binding and color helpers; code paths that need it
     * check it for null and skip styling when it is missing.
     */
    private var context: Context? = null
    private var descriptionView: TextView? = null
    private var divider: View? = null
    private var firstLinkButton: Button? = null
    private var firstLinksRow: LinearLayout? = null
    private var groupData: JSONObject? = null
    private var headerColor: String? = null
    private var headerLayout: LinearLayout? = null
    /**
     * Recomputed by each bindGroupData call; true selects the single-checkbox layout and the
     * flip-on-press behavior, false selects the yes/no pair where a press can only move the
     * selection.
     */
    private var isConsentToggleMode = true
    private var isTvLayout = false
    private var leftIcon: ImageView? = null
    internal var legIntCheckBox: CheckBox? = null
    private var legIntLabelView: TextView? = null
    private var legIntRow: LinearLayout? = null
    private var legalDescriptionView: TextView? = null
    private var legalView: TextView? = null
    private var pcDataModel: PcDataModel? = null
    private var purposeData: PurposeData? = null
    private var recyclerView: RecyclerView? = null
    private var rightIcon: ImageView? = null
    private var sdk: OTPublishersHeadlessSDK? = null
    private var secondLinkButton: Button? = null
    private var secondLinksRow: LinearLayout? = null
    private var sectionLayout: LinearLayout? = null
    private var centerIcon: ImageView? = null
    private var subtitleView: TextView? = null
    private var thirdLinkButton: Button? = null
    private var titleView: TextView? = null
    private var vendorsCountView: TextView? = null
    /**
     * Set while an SDK-list launch is in flight and cleared 500 ms later, so repeated key presses
     * in that window do not add a second dialog before the first is registered under its tag.
     */
    private var sdkListLaunching = false
    /**
     * Same debounce as sdkListLaunching, applied to the vendor-list dialog.
     */
    private var vendorListLaunching = false
    // True while applyConsentState restores the stored legitimate-interest value.
    private var restoringLegInt = false
    /**
     * Summary of what the user changed, passed to onGroupChoiceSaved. It starts at 0, a consent
     * change in toggle mode gives 1 (or 3 once 2 or 3 is set), a legitimate-interest change gives
     * 2 from 0 or 2 and 3 otherwise, and yes/no choices give 1. Example: consent then legitimate
     * interest goes 0 to 1 to 3; legitimate interest then consent goes 0 to 2 to 3.
     */
    private var selectedChoice = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the dialog style before the dialog is built in onCreateDialog; setStyle has no
        // effect on a dialog that already exists.
        setStyle(DialogFragment.STYLE_NORMAL, StyleRes.dialog_style)
        // getContext is non-null here because onCreate runs after the fragment is attached; the
        // stored value is what the later helpers read.
        context = getContext()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The show listener styles the sheet and turns off cancel and outside-touch dismissal, so
        // the only ways out are the handlers that call saveAndDismiss and report the choice first.
        dialog.setOnShowListener { dialogInterface: DialogInterface ->
            val bottomSheet = dialogInterface as BottomSheetDialog
            val safeActivity = activity
            if (safeActivity != null) {
                TextViewHelper.applyBottomSheetStyle(safeActivity, bottomSheet)
            }
            bottomSheet.setCancelable(false)
            bottomSheet.setCanceledOnTouchOutside(false)
            // Uses the group's groupName as the dialog title; optString gives an empty string when
            // the key is absent.
            if (groupData != null) {
                bottomSheet.setTitle(groupData!!.optString("groupName"))
            }
        }
        dialog.setOnKeyListener { _: DialogInterface?, keyCode: Int, k: KeyEvent ->
            if (k.keyCode == KeyEvent.KEYCODE_BACK && k.action == KeyEvent.ACTION_UP) {
                // Back is handled on key-up only and consumed, so a single press saves and
                // dismisses once rather than once for the down event and once for the up event.
                saveAndDismiss()
                return@setOnKeyListener true
            }
            // Dialog-level fallback for left presses. With an accessibility manager present, a
            // left press on a focused second link, consent row or legitimate-interest row opens
            // group details or toggles the choice; a left press on the focused first link opens
            // the vendor list whether or not one is present. It relies on the views bound in
            // bindViews.
            val dir = UiHelper.getDirectionKey(keyCode, k)
            if (dir == KeyEvent.KEYCODE_DPAD_LEFT) {
                val ctx = context
                if (ctx != null) {
                    if (secondLinkButton!!.hasFocus() && AccessibilityHelper.getAccessibilityManager(ctx) != null) {
                        showGroupDetails()
                        return@setOnKeyListener true
                    }
                    if (consentRow!!.hasFocus() && AccessibilityHelper.getAccessibilityManager(ctx) != null) {
                        toggleConsentChoice()
                        return@setOnKeyListener true
                    }
                    if (legIntRow!!.hasFocus() && AccessibilityHelper.getAccessibilityManager(
                            ctx
                        ) != null
                    ) {
                        toggleLegIntChoice()
                        return@setOnKeyListener true
                    }
                }
                if (firstLinkButton!!.hasFocus()) {
                    showVendorList()
                    return@setOnKeyListener true
                }
            }
            // Returning false lets the dialog pass every other key on to the focused view's own
            // listener.
            false
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val safeContext = requireContext()
        val resId = LayoutIds.pc_detail_layout
        // Inflates through a clone of the inflater wrapped in StyleRes.view_theme only when
        // StringUtils reports the theme should apply; otherwise the caller's inflater and theme
        // are used as they are.
        val themed = if (StringUtils.shouldApplyOtTheme(safeContext)) {
            val themedContext = ContextThemeWrapper(safeContext, StyleRes.view_theme)
            val themedInflater = inflater.cloneInContext(themedContext)
            themedInflater.inflate(resId, container, false)
        } else {
            inflater.inflate(resId, container, false)
        }
        // bindViews must run before bindGroupData, because bindGroupData writes text, colors and
        // visibility straight into the views found there.
        bindViews(themed)
        bindGroupData()

        // Setup accessibility delegates
        val ctx = context
        // Looks up the system AccessibilityManager and keeps it only if it reports enabled, so the
        // headings and delegates below are installed only while an accessibility service is
        // running.
        val accessibilityManager = if (ctx != null) {
            val m = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            if (m?.isEnabled ?: false) m else null
        } else null

        if (accessibilityManager != null) {
            ViewCompat.setAccessibilityHeading(titleView!!, true)
            ViewCompat.setAccessibilityHeading(subtitleView!!, true)
            // With accessibility on, the close button's description comes from the configured
            // accessibility label, which must then be non-null or the !! throws.
            closeButton!!.contentDescription = pcDataModel?.uiConfig?.accessibilityLabel?.contentDescription()!!
            // Each row and link button gets a delegate built around this fragment, so
            // accessibility actions can reach the fragment's internal methods such as
            // toggleConsentChoice and showVendorList.
            ViewCompat.setAccessibilityDelegate(consentRow!!, GroupAccessibilityDelegate(this))
            legIntRow!!.accessibilityDelegate = ConsentAccessibilityDelegate(this)
            secondLinkButton!!.accessibilityDelegate = VendorsAccessibilityDelegate(this)
            firstLinkButton!!.accessibilityDelegate = FirstLinkAccessibilityDelegate(this)
            thirdLinkButton!!.accessibilityDelegate = ThirdLinkAccessibilityDelegate(this)
        }

        return themed
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Styling of the whole layout and the close button runs after onCreateView, once the view
        // is attached to the fragment.
        UiHelper.applyLayoutStyle(view, context)
        closeButton?.run { ViewStyleHelper.applyStyle(this, IdRes.close_button) }
    }

    override fun onResume() {
        super.onResume()
        // Restores the stored state each time the sheet resumes. A legitimate-interest value of -1
        // hides that checkbox; any other value shows it.
        val legIntStatus = sdk!!.getPurposeLegitInterestLocal(groupData!!.optString("groupId"))
        val legIntVisibility = if (legIntStatus != -1) View.VISIBLE else View.GONE
        // For IAB data both checkboxes are restored through applyConsentState, which suppresses
        // the legitimate-interest listener so the restore does not write back to the SDK, and the
        // method returns early.
        val isIab = pcDataModel?.isIab ?: false
        if (isIab) {
            applyConsentState(legIntVisibility, legIntStatus)
            return
        }
        val current = if (sdk != null) sdk!!.getPurposeConsentLocal(
            groupData!!.optString("groupId")
        ) else null
        // Only a stored consent of 1 counts as granted; 0, -1 or a null result all leave the
        // consent unchecked, or select "no" in yes/no mode.
        val consentAllowed = current != null && current == 1
        if (isConsentToggleMode) {
            if (consentCheckBox != null) {
                consentCheckBox!!.isChecked = consentAllowed
            }
        } else {
            if (consentAllowed) {
                consentYesCheckBox?.isChecked = true
                consentNoCheckBox?.isChecked = false
            } else {
                consentNoCheckBox?.isChecked = true
                consentYesCheckBox?.isChecked = false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                // Docks the sheet to the start edge in right-to-left layouts and the end edge
                // otherwise, with a fixed width from DimenRes.dialog_width and full height.
                params.gravity = if (UiHelper.isRtl) Gravity.START else Gravity.END
                params.width = resources.getDimensionPixelSize(DimenRes.dialog_width)
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = params
                UiHelper.applyWindowFlags(window)
                // Paints the window decor with the configured header background only when one is
                // set; otherwise the theme's background stays.
                val headerBg = pcDataModel?.uiConfig?.headerBackground
                if (!headerBg.isNullOrEmpty()) {
                    window.decorView.setBackgroundColor(
                        ColorUtils.colorFor(
                            Color.WHITE, UiHelper.normalizeHex(
                                headerBg
                            )
                        )
                    )
                }
            }
        }
    }

    private fun bindViews(rootView: View) {
        titleView = rootView.findViewById(IdRes.group_title)
        descriptionView = rootView.findViewById(IdRes.group_description)
        recyclerView = rootView.findViewById(IdRes.child_list)
        subtitleView = rootView.findViewById(IdRes.subtitle)
        divider = rootView.findViewById(IdRes.divider)
        headerLayout = rootView.findViewById(IdRes.header_layout)
        consentRow = rootView.findViewById(IdRes.consent_row)
        legIntRow = rootView.findViewById(IdRes.leg_int_row)
        consentYesCheckBox = rootView.findViewById(IdRes.consent_yes)
        consentNoCheckBox = rootView.findViewById(IdRes.consent_no)
        consentLabelView = rootView.findViewById(IdRes.consent_label)
        legIntLabelView = rootView.findViewById(IdRes.leg_int_label)
        legalView = rootView.findViewById(IdRes.legal_description)
        legalDescriptionView = rootView.findViewById(IdRes.status_label)
        consentCheckBox = rootView.findViewById(IdRes.consent_toggle)
        legIntCheckBox = rootView.findViewById(IdRes.leg_int_toggle)
        closeButton = rootView.findViewById(IdRes.close_button)
        vendorsCountView = rootView.findViewById(IdRes.vendors_count)

        // The list's size does not depend on its contents, so RecyclerView can skip relayout when
        // items change; a vertical LinearLayoutManager lays out the child groups.
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)

        // Add focus and key listeners
        consentRow!!.onFocusChangeListener = this
        legIntRow!!.onFocusChangeListener = this
        // Key events on the close button and legal text go to onKey; the two rows get their own
        // lambdas further down instead.
        closeButton!!.setOnKeyListener(this)
        legalView!!.setOnKeyListener(this)
        closeButton!!.onFocusChangeListener = this

        sectionLayout = rootView.findViewById(IdRes.section_layout)
        thirdLinkButton = rootView.findViewById(IdRes.third_link_button)
        leftIcon = rootView.findViewById(IdRes.left_icon)
        centerIcon = rootView.findViewById(IdRes.center_icon)
        rightIcon = rootView.findViewById(IdRes.right_icon)
        // Android also calls this listener when isChecked is set from code, for example in
        // toggleLegIntChoice, and that change lands here and writes to the SDK. The restore in
        // applyConsentState is skipped through restoringLegInt.
        legIntCheckBox!!.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (restoringLegInt) return@setOnCheckedChangeListener
            // Writes the new legitimate-interest value for this group, then cascades it through
            // the group hierarchy.
            val groupId = groupData!!.optString("groupId")
            sdk!!.updatePurposeLegitInterest(groupId, isChecked)
            OTLogger.log(
                "OneTrust",
                Log.ERROR, "Error on sending UI events, listener set was found to be null." +
                        "This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
            )
            // A top-level group (has children, no parent) pushes the value to each child; a child
            // group (no children, has a parent) pushes it to the parent. A group with both or
            // neither only updates itself.
            if (groupData!!.has("children") && StringUtils.isNullOrEmpty(
                    groupData!!.optString(
                        "parent"
                    )
                )
            ) {
                updateChildrenLegitInterest(sdk!!, groupData!!, isChecked)
            } else if (!groupData!!.has("children") && !StringUtils.isNullOrEmpty(
                    groupData!!.optString(
                        "parent"
                    )
                )
            ) {
                updateParentLegitInterest(groupData!!.optString("parent"), isChecked)
            }
            // Redraws the child list so each child row shows the value just written for it.
            childAdapter?.notifyDataSetChanged()
            // Example: with selectedChoice at 1 from an earlier consent change, this yields 3;
            // starting from 0 it yields 2.
            selectedChoice =
                if (selectedChoice == 0 || selectedChoice == 2) 2 else 3
        }

        firstLinksRow = rootView.findViewById(IdRes.first_links_row)
        firstLinkButton = rootView.findViewById(IdRes.first_link_button)
        secondLinksRow = rootView.findViewById(IdRes.second_links_row)
        secondLinkButton = rootView.findViewById(IdRes.second_link_button)

        // Add key and focus listeners to buttons
        firstLinkButton!!.setOnKeyListener(this)
        firstLinkButton!!.onFocusChangeListener = this
        secondLinkButton!!.setOnKeyListener(this)
        secondLinkButton!!.onFocusChangeListener = this
        thirdLinkButton!!.setOnKeyListener(this)
        thirdLinkButton!!.onFocusChangeListener = this

        // A left press on the focused consent row toggles or selects consent and is consumed, so
        // the dialog-level listener does not handle the same press again.
        consentRow!!.setOnKeyListener { _, keyCode, k ->
            val directionKey = UiHelper.getDirectionKey(keyCode, k)
            if (directionKey == KeyEvent.KEYCODE_DPAD_LEFT) {
                toggleConsentChoice()
                return@setOnKeyListener true
            }
            false
        }
        // Same for the legitimate-interest row, which in yes/no mode selects "no" instead of
        // flipping a checkbox.
        legIntRow!!.setOnKeyListener { _, keyCode, k ->
            val directionKey = UiHelper.getDirectionKey(keyCode, k)
            if (directionKey == KeyEvent.KEYCODE_DPAD_LEFT) {
                toggleLegIntChoice()
                return@setOnKeyListener true
            }
            false
        }
        // Clicking close saves like the Back key does, so the listener always receives the current
        // choice before the sheet goes.
        closeButton!!.setOnClickListener { _: View? -> saveAndDismiss() }
    }

    /**
     * Must be called before the view is created; bindGroupData, onResume and every consent write
     * dereference sdk with !!.
     */
    fun setSdk(sdk: OTPublishersHeadlessSDK) {
        this.sdk = sdk
    }

    /**
     * Must be set before the view is created; bindGroupData and onFocusChange require its config
     * and uiConfig to be non-null.
     */
    fun setPcData(pcData: PcDataModel) {
        pcDataModel = pcData
    }

    fun setActionListener(listener: com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TvGroupAdapter.TvAdapterActionListener) {
        actionListener = listener
    }

    /**
     * The first call only stores the group, and onCreateView binds it. Any later call rebinds at
     * once, so it must come after onCreateView, when the views bindGroupData writes to exist.
     */
    fun setGroupDetails(group: JSONObject) {
        val wasNull = groupData == null
        groupData = group
        if (!wasNull) {
            bindGroupData()
        }
    }

    private fun bindGroupData() {
        // PurposeMapper turns the group JSON into the flags that decide which rows and links show;
        // the !! uses below require groupData to be set.
        purposeData = if (groupData != null) PurposeMapper.map(groupData!!) else null

        // Toggle mode applies when the model is ready or has a non-empty description element; with
        // neither, or with no model, the yes/no layout is used.
        isConsentToggleMode = ((pcDataModel != null && pcDataModel!!.isReady())
                || !pcDataModel?.elements()?.description().isNullOrEmpty())

        val safeContext = context
        if (safeContext != null) {
            TextViewHelper.setStyledText(safeContext, titleView!!, groupData?.optString("groupName"))
            val isRtl = LayoutUtils.isRtl(safeContext)
            if (isRtl) {
                titleView!!.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
        }
        consentLabelView!!.text = pcDataModel?.elements()?.consentLabel()
        legIntLabelView!!.text = pcDataModel?.elements()?.legIntLabel()
        // Both text views start hidden and exactly one is shown: the legal description when the
        // purpose asks for it and descriptionLegal is non-empty, otherwise the group description.
        legalView!!.visibility = View.GONE
        descriptionView!!.visibility = View.GONE

        val legDesc = purposeData?.showLegalDescription()!!
        if (legDesc && !StringUtils.isNullOrEmpty(groupData!!.optString("descriptionLegal"))) {
            legalView!!.visibility = View.VISIBLE
            val context = context
            if (context != null) {
                TextViewHelper.setStyledText(context, legalView!!, groupData?.optString("descriptionLegal"))
                if (LayoutUtils.isRtl(context)) {
                    legalView!!.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                }
            }
        } else {
            descriptionView!!.visibility = View.VISIBLE
            val context = context
            if (context != null) {
                TextViewHelper.setStyledText(
                    context, descriptionView!!,
                    groupData?.optString("groupDescription")
                )
                if (LayoutUtils.isRtl(context)) {
                    descriptionView!!.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                }
            }
        }

        firstLinkButton!!.text = pcDataModel?.elements()?.firstLink()?.sectionText()?.text()
        secondLinkButton!!.text = pcDataModel?.elements()?.secondLink()?.sectionText()?.text()
        // Link rows start hidden and each is shown only when its flag is set and its configured
        // text is non-empty; later steps in this method can show them again.
        firstLinksRow!!.visibility = View.GONE
        secondLinksRow!!.visibility = View.GONE

        if (purposeData?.showLegalDescription()!!) {
            val firstLink = pcDataModel?.elements()?.firstLink()?.sectionText()?.text()
            if (!firstLink.isNullOrEmpty()) {
                firstLinksRow!!.visibility = View.VISIBLE
            }
        }
        if (purposeData?.showSecondLinks()!!) {
            val secondLink = pcDataModel?.elements()?.secondLink()?.sectionText()?.text()
            if (!secondLink.isNullOrEmpty()) {
                secondLinksRow!!.visibility = View.VISIBLE
            }
        }
        closeButton!!.visibility = View.VISIBLE
        try {
            // The vendorsLinkedInfo string is shown as-is in the vendor count view, tinted with
            // the vendors-link text color; when empty or missing the view is hidden.
            val vendorCount = groupData?.optString("vendorsLinkedInfo")
            if (!StringUtils.isNullOrEmpty(vendorCount)) {
                val context = context
                if (context != null) {
                    TextViewHelper.setStyledText(context, vendorsCountView!!, vendorCount)
                    if (LayoutUtils.isRtl(context)) {
                        vendorsCountView!!.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    }
                }
                vendorsCountView!!.visibility = View.VISIBLE
                vendorsCountView!!.setTextColor(
                    ColorUtils.parseColor(pcDataModel?.elements()?.vendorsLinkStyle()?.textColor())
                )
            } else {
                vendorsCountView!!.visibility = View.GONE
            }
        } catch (e: JSONException) {
            OTLogger.error(TAG, "json exception on vendor count calculation" + e.message)
        }

        // Both config() and its headerBackground must be non-null here, or the !! throws during
        // binding.
        val uiConfig = pcDataModel?.config()!!
        headerColor = UiHelper.normalizeHex(uiConfig.headerBackground!!)
        // Falls back to DEFAULT_COLOR when the configured text colour is null or empty. The same
        // rule is repeated for closeButtonColor and in onFocusChange.
        val sectionTextColor = if (uiConfig.textStyle.colorHex != null &&
            uiConfig.textStyle.colorHex!!.isNotEmpty()
        ) uiConfig.textStyle.colorHex!! else DEFAULT_COLOR

        // Title, description, subtitle, legal text and divider all share the section text color,
        // passed to ColorUtils.colorFor together with Color.GRAY.
        descriptionView!!.setTextColor(
            ColorUtils.colorFor(
                Color.GRAY, sectionTextColor
            )
        )
        titleView!!.setTextColor(ColorUtils.colorFor(Color.GRAY, sectionTextColor))
        headerLayout!!.setBackgroundColor(ColorUtils.parseColor(headerColor))
        divider!!.setBackgroundColor(ColorUtils.colorFor(Color.GRAY, sectionTextColor))
        subtitleView!!.setTextColor(ColorUtils.colorFor(Color.GRAY, sectionTextColor))
        legalView!!.setTextColor(ColorUtils.colorFor(Color.GRAY, sectionTextColor))

        // Apply focus state styles using UiHelper
        UiHelper.applyFocusState(false, firstLinkButton, uiConfig.toggleStyle)
        UiHelper.applyFocusState(false, secondLinkButton, uiConfig.toggleStyle)
        UiHelper.applyFocusState(false, thirdLinkButton, uiConfig.toggleStyle)

        // Both rows start in the same idle palette that onFocusChange restores when a row loses
        // focus.
        applyConsentColors(sectionTextColor, transparentColor)
        applyLegIntColors(sectionTextColor, transparentColor)

        leftIcon!!.drawable.setTint(ColorUtils.colorFor(Color.GRAY, sectionTextColor))
        rightIcon!!.drawable.setTint(ColorUtils.colorFor(Color.GRAY, sectionTextColor))
        centerIcon!!.drawable.setTint(ColorUtils.colorFor(Color.GRAY, sectionTextColor))
        val closeButtonColor = if (uiConfig.textStyle.colorHex != null &&
            uiConfig.textStyle.colorHex!!.isNotEmpty()
        ) uiConfig.textStyle.colorHex!! else DEFAULT_COLOR
        // Tints the close button in its unfocused state; onFocusChange repeats this with the real
        // focus flag.
        UiHelper.applyButtonTint(
            false, uiConfig.toggleStyle,
            closeButton!!, closeButtonColor
        )

        val pd = purposeData!!

        // Both rows start hidden. The consent row shows when consent or legitimate interest is
        // available, and the legitimate-interest row only when the purpose has a
        // legitimate-interest row and allows it. Example: showConsent false, legIntAvailable true,
        // showLegIntRow true, legIntAllowed false shows only the consent row.
        consentRow!!.visibility = View.GONE
        legIntRow!!.visibility = View.GONE
        if (pd.showConsent || pd.legIntAvailable) {
            consentRow!!.visibility = View.VISIBLE
        }
        if (pd.showLegIntRow) {
            if (pd.legIntAvailable) {
                consentRow!!.visibility = View.VISIBLE
            }
            if (pd.legIntAllowed) {
                legIntRow!!.visibility = View.VISIBLE
            }
        }

        // Dynamically configure close button's focus down based on toggle visibility
        if (consentRow!!.visibility == View.VISIBLE) {
            // If toggle/consent row is visible, make it the focus down target
            closeButton!!.nextFocusDownId = IdRes.consent_row
        } else {
            // If no toggle, make description the next focus target
            closeButton!!.nextFocusDownId = IdRes.group_description
        }
        // A purpose with a legitimate-interest row can also show the first links row, based on the
        // fallback elements' text rather than the primary one checked above.
        if (pd.showLegIntRow) {
            val firstLink = pcDataModel?.fallbackElements?.firstLinkSection?.textProperty?.value
            if (!firstLink.isNullOrEmpty()) {
                firstLinksRow!!.visibility = View.VISIBLE
            }
        }
        // showThirdLink shows the second links row without checking for text, because the third
        // link button lives in that row.
        if (pd.showThirdLink) {
            secondLinksRow!!.visibility = View.VISIBLE
        }
        // The icon section shows only when both showIab and showExtra are true.
        sectionLayout!!.visibility =
            if (pd.showIab && pd.showExtra) View.VISIBLE else View.GONE

        thirdLinkButton!!.text = pcDataModel?.fallbackElements?.thirdLinkSection?.textProperty?.value
        // When the purpose has a legitimate-interest section and a non-empty configured label,
        // both rows are hidden and the status label is shown in their place, overriding the
        // visibility set above.
        if (purposeData != null && purposeData!!.hasLegIntSection()) {
            val labelConfig = pcDataModel?.config()!!
            val labelText = labelConfig.labelStyle.value
            if (!StringUtils.isNullOrEmpty(labelText)) {
                consentRow?.setVisibility(View.GONE)
                legIntRow?.setVisibility(View.GONE)
                legalDescriptionView?.setVisibility(View.VISIBLE)
                legalDescriptionView?.text = labelText
                legalDescriptionView?.setTextColor(
                    ColorUtils.colorFor(
                        Color.GRAY, labelConfig.textStyle.colorHex
                    )
                )
            }
        } else {
            // Toggle mode hides the yes/no pair and shows the single consent checkbox, labelled
            // with the IAB text for IAB data and the fallback IAB title otherwise.
            if (isConsentToggleMode) {
                consentYesCheckBox!!.visibility = View.GONE
                consentNoCheckBox!!.visibility = View.GONE
                if (consentLabelView != null) {
                    val label = if (pcDataModel != null && pcDataModel!!.isIab)
                        pcDataModel!!.iabText else pcDataModel?.fallbackElements?.iabTitle
                    consentLabelView!!.text = label
                }
                legIntLabelView!!.text = pcDataModel!!.legIntLabel

                // The legitimate-interest row and checkbox show only when the purpose allows it
                // and the group JSON carries a legIntStatus key; applyConsentState then restores
                // both checked states from the SDK.
                val current =
                    sdk!!.getPurposeLegitInterestLocal(groupData!!.optString("groupId"))
                val legIntVisibility = if (pd.legIntAllowed && groupData!!.has("legIntStatus")
                ) View.VISIBLE else View.GONE

                legIntRow!!.visibility = legIntVisibility
                legIntCheckBox!!.visibility = legIntVisibility
                consentCheckBox!!.visibility = View.VISIBLE
                applyConsentState(legIntVisibility, current)
            } else {
                // Yes/no mode shows the pair and hides both single checkboxes.
                consentYesCheckBox?.visibility = View.VISIBLE
                consentNoCheckBox?.visibility = View.VISIBLE
                consentCheckBox?.visibility = View.GONE
                legIntCheckBox?.visibility = View.GONE

                // A consentToggleStatus of -1 hides both rows, applied only when the purpose does
                // not show consent; optInt gives 0 for a missing key, which keeps the rows
                // visible.
                val disable = if (groupData != null && groupData!!.optInt("consentToggleStatus") == -1) View.GONE else View.VISIBLE

                if (!isConsentToggleMode && !pd.showConsent) {
                    consentRow?.setVisibility(disable)
                    legIntRow?.setVisibility(disable)
                }
            }
        }
        // The subtitle stays hidden unless the child list below is built.
        subtitleView!!.visibility = View.GONE
        divider!!.visibility = firstLinksRow!!.visibility
        divider!!.visibility = secondLinksRow!!.visibility

        // Builds the child-group list only when not disabled and the purpose has children. The
        // group must then carry a children array, or requireNonNull throws; the divider follows
        // the legitimate-interest row's visibility.
        if (!adapterDisabled && pcDataModel?.purposeData()?.hasChildren() == true) {
            val safeContext1 = context
            if (safeContext1 != null) {
                val children = groupData!!.optJSONArray("children")
                Objects.requireNonNull(children)
                childAdapter = TvGroupAdapter(
                    children,
                    safeContext1,
                    sdk!!,
                    this,
                    pcDataModel!!,
                    isTvLayout = isTvLayout
                )
            }
            recyclerView!!.adapter = childAdapter

            subtitleView!!.text = pcDataModel?.elements()?.subtitle()
            subtitleView!!.visibility = View.VISIBLE

            divider!!.visibility = legIntRow!!.visibility
        } else {
            divider!!.visibility = View.GONE
        }
    }

    /**
     * Restores checked states from stored SDK values. The legitimate-interest checkbox is touched
     * only when visible, under restoringLegInt so its listener does not write back; try/finally
     * clears the flag even if the setter throws. Consent is checked only for a stored value of 1.
     */
    private fun applyConsentState(legIntVisibility: Int, current: Int) {
        if (legIntVisibility == View.VISIBLE) {
            restoringLegInt = true
            try {
                legIntCheckBox!!.isChecked = current == 1
            } finally {
                restoringLegInt = false
            }
        }
        val curr = if (sdk != null) sdk!!.getPurposeConsentLocal(
            groupData!!.optString("groupId")
        ) else null
        consentCheckBox!!.isChecked = curr != null && curr == 1
    }

    /**
     * The child adapter's callbacks are accepted and ignored; child toggles reach the SDK through
     * the adapter itself, which is given the SDK in bindGroupData.
     */
    override fun onItemSelected(position: Int) {
    }

    override fun onVendorToggled(consent: Int, isConsent: Boolean, isLegInt: Boolean) {
    }

    override fun onItemsChanged() {
    }

    /**
     * Moves focus to the first visible control in the order consent row, legitimate-interest row,
     * description. For a row, the accessibility action is posted 100 ms after the focus request
     * instead of running in the same call. Handler() binds to the calling thread's Looper, so this
     * must run on a thread that has one, such as the main thread.
     */
    fun requestInitialFocus() {
        if (consentRow?.getVisibility() == View.VISIBLE) {
            consentRow!!.requestFocus()
            Handler().postDelayed({
                consentRow!!.performAccessibilityAction(64, null)
            }, 100)
        } else if (legIntRow?.getVisibility() == View.VISIBLE) {
            legIntRow!!.requestFocus()
            Handler().postDelayed({
                legIntRow!!.performAccessibilityAction(64, null)
            }, 100)
        } else if (descriptionView != null) {
            descriptionView!!.requestFocus()
            descriptionView!!.sendAccessibilityEvent(32768)
        }
    }

    /**
     * Two guards stop a double launch: a fragment already added under the tag, and the in-flight
     * flag covering the gap before that fragment is registered.
     */
    internal fun showVendorList() {
        val f = childFragmentManager.findFragmentByTag("OT_VENDOR_LIST")

        if (f != null && f.isAdded) {
            OTLogger.log(TAG, Log.DEBUG, "Vendor list fragment already showing, ignoring duplicate request")
            return
        }

        if (vendorListLaunching) {
            OTLogger.log(TAG, Log.DEBUG, "Vendor list launch already in progress, ignoring duplicate request")
            return
        }

        vendorListLaunching = true

        // Maps this group's id to its type and hands the map to the vendor list through setup, so
        // the list concerns only this purpose.
        val allPurposesWithType: MutableMap<String, String> = HashMap()
        if (groupData != null) {
            val groupId = groupData!!.optString("groupId")
            if (groupId != null) {
                val type = groupData!!.optString("type")
                if (type != null) {
                    allPurposesWithType[groupId] = type
                }
            }
        }
        // The fragment is built only when an SDK is set; its listeners are left null, and it gets
        // the SDK's vendor utilities and the "iab" filter.
        val vendorListFragment = if (sdk != null) {
            val frag = VendorListFragment()
            val args = Bundle()
            args.putString("TV_PC_CONTENT", "OT_VENDOR_LIST")
            frag.arguments = args
            frag.listener = null
            frag.secondaryListener = null
            frag.sdk = sdk!!
            frag.vendorUtils = sdk!!.otVendorUtils
            frag.setup(true, allPurposesWithType)
            frag.vendorFilter = "iab"
            frag.uiListener = null
            frag
        } else null

        if (vendorListFragment != null) {
            // Shown under the same tag the guard above looks up, so a second request while it is
            // open is ignored.
            BottomSheetUtils.showDialogSafely(vendorListFragment, childFragmentManager, "OT_VENDOR_LIST")
        }

        // Clears the in-flight flag 500 ms later through the view's message queue; until then,
        // repeated presses return early.
        view?.postDelayed({ vendorListLaunching = false }, 500)
    }

    internal fun showSdkList() {
        val f = childFragmentManager.findFragmentByTag("OT_SDK_LIST")

        if (f != null && f.isAdded) {
            OTLogger.log(TAG, Log.DEBUG, "SDK list fragment already showing, ignoring duplicate request")
            return
        }

        if (sdkListLaunching) {
            OTLogger.log(TAG, Log.DEBUG, "SDK list launch already in progress, ignoring duplicate request")
            return
        }

        sdkListLaunching = true

        // The SDK list is scoped to this group by passing its id as the only entry in groupIds.
        val sdkIds = ArrayList<String>()
        if (groupData != null) {
            val groupId = groupData!!.optString("groupId")
            if (groupId != null) {
                sdkIds.add(groupId)
            }
        }
        val sdkListFragment = if (sdk != null) {
            val frag = SdkListFragment()
            val args = Bundle()
            args.putString("TV_PC_CONTENT", "OT_SDK_LIST")
            frag.arguments = args
            frag.listener = null
            frag.groupIds = sdkIds
            frag.sdk = sdk!!
            frag.eventListener = null
            frag.uiListener = null
            frag
        } else null

        // These values are set on SdkListFragment's companion rather than on the instance, so they
        // are shared by every SDK list and are overwritten on each launch from here.
        SdkListFragment.uiConfig = pcDataModel?.uiConfig
        SdkListFragment.iabEnabled = pcDataModel != null && pcDataModel!!.isIab
        SdkListFragment.pcData = pcDataModel

        if (sdkListFragment != null) {
            BottomSheetUtils.showDialogSafely(sdkListFragment, childFragmentManager, "OT_SDK_LIST")
        }

        view?.postDelayed({ sdkListLaunching = false }, 500)
    }

    /**
     * Opens the group-details dialog for the current group. Unlike the two lists it has no
     * in-flight flag, only the check for a fragment already added under RIGHT_DOCK_DIALOG_TAG.
     */
    internal fun showGroupDetails() {
        val fragmentManager = childFragmentManager
        val existing = fragmentManager.findFragmentByTag(RIGHT_DOCK_DIALOG_TAG)
        if (existing?.isAdded == true) return
        if (groupData != null) {
            val frag = GroupDetailsFragment()
            val b = Bundle()
            b.putString("TVIllustration", "GroupDetails")
            frag.arguments = b
            // refreshContent runs only when the new fragment reports group data before the
            // assignment; otherwise the fragment binds the data itself.
            val hadGroupData = frag.groupData != null
            frag.groupData = groupData!!
            if (hadGroupData) {
                frag.refreshContent()
            }
            frag.pcDataModel = pcDataModel
            BottomSheetUtils.showDialogSafely(frag, fragmentManager, RIGHT_DOCK_DIALOG_TAG)
        }
    }

    /**
     * Handles keys for the close button, the legal text and the link buttons. In yes/no mode a
     * left press on the consent row selects "yes" and one on the legitimate-interest row selects
     * "no", each only when not already chosen. In toggle mode the consent row flips and writes,
     * and the legitimate-interest row flips its checkbox, whose listener writes.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (!isConsentToggleMode) {
            if (v.id == IdRes.consent_row && UiHelper.getDirectionKey(
                    keyCode,
                    event
                ) == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                if (!consentYesCheckBox!!.isChecked) {
                    updateConsent(true)
                    consentYesCheckBox!!.isChecked = true
                    consentNoCheckBox!!.isChecked = false
                    selectedChoice = 1
                }
            } else if (v.id == IdRes.leg_int_row && UiHelper.getDirectionKey(
                    keyCode,
                    event
                ) == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                if (!consentNoCheckBox!!.isChecked) {
                    updateConsent(false)
                    consentYesCheckBox!!.isChecked = false
                    consentNoCheckBox!!.isChecked = true
                    selectedChoice = 1
                }
            }
            // In yes/no mode these label delegates are installed, and the accessibility event is
            // sent, on every key event that arrives here, whichever view or key it was.
            ViewCompat.setAccessibilityDelegate(consentLabelView!!, DescriptionClickDelegate(this))
            ViewCompat.setAccessibilityDelegate(legIntLabelView!!, LegalClickDelegate(this))

            consentLabelView!!.sendAccessibilityEvent(2048)
        } else {
            if (v.id == IdRes.consent_row &&
                UiHelper.getDirectionKey(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                val shouldCheck = !consentCheckBox!!.isChecked
                consentCheckBox!!.isChecked = shouldCheck
                updateConsent(shouldCheck)
            } else if (v.id == IdRes.leg_int_row &&
                UiHelper.getDirectionKey(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                legIntCheckBox!!.isChecked = !legIntCheckBox!!.isChecked
            }
        }

        // Left presses on the three link buttons open the vendor list, group details or SDK list
        // and are consumed, so focus does not also move.
        if (v.id == IdRes.first_link_button &&
            UiHelper.getDirectionKey(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT
        ) {
            showVendorList()
            return true
        }
        if (v.id == IdRes.second_link_button &&
            UiHelper.getDirectionKey(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT
        ) {
            showGroupDetails()
            return true
        }

        // CLOSE BUTTON
        if (v.id == IdRes.close_button &&
            UiHelper.getDirectionKey(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT
        ) {
            // A left press on close saves and dismisses but is not consumed, so the method still
            // falls through and returns false.
            saveAndDismiss()
        }
        // Back on key-up saves and dismisses from any of these views, mirroring the dialog-level
        // Back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            saveAndDismiss()
        }
        if (v.id == IdRes.third_link_button &&
            UiHelper.getDirectionKey(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT
        ) {
            showSdkList()
            return true
        }
        return false
    }

    private fun saveAndDismiss() {
        // Reads the stored consent and legitimate-interest values rather than the checkboxes, so
        // the listener gets what the SDK holds; only a stored 1 counts as granted.
        val hasConsent = sdk!!.getPurposeConsentLocal(groupData!!.optString("groupId")) == 1
        val hasLegInt = sdk!!
            .getPurposeLegitInterestLocal(groupData!!.optString("groupId")) == 1
        // The action listener is optional; with none set, the sheet is dismissed without
        // reporting.
        actionListener?.onGroupChoiceSaved(selectedChoice, hasConsent, hasLegInt)
        dismiss()
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // uiConfig and the toggle style's checked and unchecked colors must be non-null, or the !!
        // throws on the first focus change.
        val uiConfig = pcDataModel?.uiConfig!!
        val dflt =
            if (uiConfig.textStyle.colorHex != null && uiConfig.textStyle.colorHex!!.length > 0) uiConfig.textStyle.colorHex else DEFAULT_COLOR
        // A focused row uses the toggle style's checked color for its tint and unchecked color as
        // its background; on losing focus it goes back to the text color (or DEFAULT_COLOR) on the
        // transparent background.
        if (v.id == IdRes.consent_row) {
            if (hasFocus) {
                applyConsentColors(uiConfig.toggleStyle.checkedColor!!, uiConfig.toggleStyle.uncheckedColor!!)
            } else {
                applyConsentColors(dflt, transparentColor)
            }
        }

        if (v.id == IdRes.leg_int_row) {
            if (hasFocus) {
                applyLegIntColors(uiConfig.toggleStyle.checkedColor!!, uiConfig.toggleStyle.uncheckedColor!!)
            } else {
                applyLegIntColors(dflt, transparentColor)
            }
        }

        // Apply focus state styles using UiHelper
        if (v.id == IdRes.first_link_button) {
            // Each link button updates only its own style, keyed by view id, because this one
            // listener serves all three.
            UiHelper.applyFocusState(hasFocus, firstLinkButton, uiConfig.toggleStyle)
        }
        if (v.id == IdRes.second_link_button) {
            UiHelper.applyFocusState(hasFocus, secondLinkButton, uiConfig.toggleStyle)
        }
        if (v.id == IdRes.third_link_button) {
            UiHelper.applyFocusState(hasFocus, thirdLinkButton, uiConfig.toggleStyle)
        }
        // The close button recomputes its fallback color here and re-tints with the real focus
        // flag.
        if (v.id == IdRes.close_button) {
            val closeButtonColor =
                if (uiConfig.textStyle.colorHex != null && uiConfig.textStyle.colorHex!!.isNotEmpty()) uiConfig.textStyle.colorHex else DEFAULT_COLOR
            UiHelper.applyButtonTint(
                hasFocus, uiConfig.toggleStyle, closeButton!!,
                closeButtonColor
            )
        }
    }

    private fun applyConsentColors(
        tintColor: String?,
        backgroundColor: String?
    ) {
        // Both the checked and default states map to the same color, so the tint does not change
        // when the box is checked; only focus changes it, through onFocusChange.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        val colors = intArrayOf(
            ColorUtils.colorFor(Color.GRAY, tintColor),
            ColorUtils.colorFor(Color.GRAY, tintColor)
        )
        // Tints both the single consent checkbox and the "yes" box, so whichever layout is active
        // follows the consent row's focus state.
        CompoundButtonCompat.setButtonTintList(consentCheckBox!!, ColorStateList(states, colors))
        CompoundButtonCompat.setButtonTintList(consentYesCheckBox!!, ColorStateList(states, colors))
        legalDescriptionView!!.setTextColor(ColorUtils.colorFor(Color.BLACK, tintColor))
        consentLabelView!!.setTextColor(ColorUtils.colorFor(Color.BLACK, tintColor))
        // The row background is passed to colorFor with Color.WHITE, while the label colors are
        // passed with Color.BLACK.
        consentRow!!.setBackgroundColor(ColorUtils.colorFor(Color.WHITE, backgroundColor))
        UiHelper.applyTextColor(consentLabelView!!, tintColor)
    }

    private fun applyLegIntColors(
        tintColor: String?,
        backgroundColor: String?
    ) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        val colors = intArrayOf(
            ColorUtils.colorFor(Color.GRAY, tintColor),
            ColorUtils.colorFor(Color.GRAY, tintColor)
        )
        // Tints the legitimate-interest checkbox and the "no" box together, matching onKey and
        // toggleLegIntChoice, where the legitimate-interest row selects "no" in yes/no mode.
        CompoundButtonCompat.setButtonTintList(legIntCheckBox!!, ColorStateList(states, colors))
        CompoundButtonCompat.setButtonTintList(consentNoCheckBox!!, ColorStateList(states, colors))
        legIntLabelView!!.setTextColor(ColorUtils.colorFor(Color.BLACK, tintColor))
        legIntRow!!.setBackgroundColor(ColorUtils.colorFor(Color.WHITE, backgroundColor))
        UiHelper.applyTextColor(legIntLabelView!!, tintColor)
    }

    /**
     * Toggle mode flips the consent checkbox and writes the new value. Yes/no mode only moves the
     * selection to "yes", so pressing again while "yes" is selected changes nothing. Example: with
     * selectedChoice at 2, a toggle-mode consent change sets it to 3.
     */
    internal fun toggleConsentChoice() {
        if (isConsentToggleMode) {
            val checked = !consentCheckBox!!.isChecked
            consentCheckBox!!.isChecked = checked
            updateConsent(checked)
            selectedChoice =
                if (selectedChoice > 1) 3 else 1
        } else {
            val yesBox = consentYesCheckBox
            if (yesBox != null && !yesBox.isChecked) {
                updateConsent(true)
                yesBox.isChecked = true
                consentNoCheckBox?.isChecked = false
                selectedChoice = 1
            }
        }
    }

    /**
     * In toggle mode this only flips the checkbox; the SDK write, the parent/child cascade and the
     * selectedChoice update all happen in the checked-change listener set in bindViews. Yes/no
     * mode moves the selection to "no".
     */
    internal fun toggleLegIntChoice() {
        if (isConsentToggleMode) {
            val box = legIntCheckBox
            if (box != null) {
                box.isChecked = !box.isChecked
            }
        } else {
            val noBox = consentNoCheckBox
            if (noBox != null && !noBox.isChecked) {
                updateConsent(false)
                consentYesCheckBox?.isChecked = false
                noBox.isChecked = true
                selectedChoice = 1
            }
        }
    }

    /**
     * Writes consent for this group. For purposes not flagged isIabPurpose (a missing flag counts
     * as not IAB), ConsentUpdater also sets legitimate interest to the same value when a context
     * is available.
     */
    private fun updateConsent(check: Boolean) {
        val groupId = groupData!!.optString("groupId")
        OTLogger.log(
            "OneTrust",
            Log.ERROR, "Error on sending UI events, listener set was found to be null." +
                    "This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
        )
        sdk!!.updatePurposeConsent(groupId, check)
        if (!groupData!!.optBoolean("isIabPurpose")) {
            val safeContext = context
            if (safeContext != null) {
                ConsentUpdater(safeContext).updateLegitInterest(
                    sdk!!, groupId, check
                )
            }
        }
    }

    /**
     * Sets the parent group's legitimate interest to the given value; a JSONException is caught
     * and logged only on the true path.
     */
    private fun updateParentLegitInterest(parentGroupId: String, isLegitInterest: Boolean) {
        if (!isLegitInterest) {
            sdk!!.updatePurposeLegitInterest(parentGroupId, false)
        } else {
            try {
                sdk!!.updatePurposeLegitInterest(parentGroupId, true)
            } catch (e: JSONException) {
                OTLogger.error(
                    TAG,
                    "error while updating parent LI status on TV, err: ${e.message}"
                )
            }
        }
    }

    /**
     * Read when bindGroupData builds the child adapter, so it must be set before the view is
     * created to reach the adapter.
     */
    fun setTvLayout(tvLayout: Boolean) {
        isTvLayout = tvLayout
    }

    fun markAdapterDisabled() {
        adapterDisabled = true
    }

    companion object {
        const val NO_FLAG: Int = 0

        private const val TAG = "TVPCDetail"
        /**
         * Fallback text and tint color when the configured text color is null or empty.
         */
        private const val DEFAULT_COLOR = "#696969"
        /**
         * Tag for the group-details dialog, used both to show it and to detect an instance already
         * added.
         */
        private const val RIGHT_DOCK_DIALOG_TAG = "right_docked_dialog"

        /**
         * Writes the same legitimate-interest value to each child's groupId, re-reading the
         * children array on each pass. Any exception, such as a missing children key, stops the
         * loop and is logged; children updated before it keep their new value. Example: with three
         * children where the second is not a JSON object, the first is updated, the error is
         * logged and the third is skipped.
         */
        fun updateChildrenLegitInterest(
            sdk: OTPublishersHeadlessSDK,
            data: JSONObject,
            newValue: Boolean
        ) {
            try {
                val length = data.getJSONArray("children").length()
                for (i in 0 until length) {
                    val childData = data.getJSONArray("children").getJSONObject(i)
                    val groupId = childData.optString("groupId")
                    sdk.updatePurposeLegitInterest(groupId, newValue)
                }
            } catch (e: Exception) {
                OTLogger.error(TAG, "error while updating subgroup LI status on TV, err : " + e.message)
            }
        }
    }
}
