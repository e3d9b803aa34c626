/*
 * Shows a TV side-panel dialog that filters a vendor list by purpose and, optionally, by vendor
 * type (Google or IAB), then reports the choice to filterListener. onCreate captures the host
 * activity, onCreateDialog makes the sheet non-cancelable with its own back-key handling, and
 * onCreateView binds views, sets the initial type mode, wires key and focus callbacks, styles
 * everything and ends with populateViews building the purpose adapter. onViewCreated adds
 * accessibility delegates and focus handling, and onStart sizes the window as a full-height panel.
 * All text and colors come from the companion object's static properties, which must be set before
 * the fragment is shown.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.StringUtils
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import com.lansano.otpublishers.headless.cmp.OtCmpConsentStore
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils
import com.lansano.otpublishers.headless.cmp.ui.helper.TextViewHelper
import com.lansano.otpublishers.headless.cmp.ui.helper.UiHelper
import com.lansano.otpublishers.headless.cmp.ui.helper.ViewStyleHelper
import com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils.BottomSheetUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.VendorFilterAdapter
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.UiConfig
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.VendorListUiProperty

internal class TvVendorListFilterFragment : BottomSheetDialogFragment(), View.OnKeyListener,
    View.OnFocusChangeListener {
    private lateinit var filterTitle: TextView
    /**
     * Captured once in onCreate; when it is null, onCreateView inflates the layout without binding
     * or styling it, and populateViews builds no adapter.
     */
    private var hostActivity: FragmentActivity? = null
    /**
     * Receives onFilterApplied(categories, vendorType) when the filter is applied from a key press
     * or an accessibility click; when null, applying only dismisses the dialog.
     */
    var filterListener: VendorListFragment? = null
    private lateinit var filterList: RecyclerView
    private lateinit var btnApply: Button
    private lateinit var btnClear: Button
    /**
     * Created only inside populateViews when a host activity exists, so the clear handlers use
     * safe calls on it.
     */
    private var filterAdapter: VendorFilterAdapter? = null
    private lateinit var backIcon: ImageButton
    private lateinit var typeHeader: TextView
    private lateinit var googleVendorItem: LinearLayout
    private lateinit var googleVendorCheckBox: CheckBox
    private lateinit var googleVendorText: TextView
    private lateinit var iabVendorItem: LinearLayout
    private lateinit var iabVendorCheckBox: CheckBox
    private lateinit var iabVendorText: TextView
    private lateinit var purposeHeader: TextView
    private lateinit var typeDivider: View
    /**
     * The same map instance is handed to the adapter, and apply reads this field rather than the
     * adapter, so the two must refer to one map; the clear handlers therefore assign a new map
     * here and then to filterAdapter.selectedItems.
     */
    private var selectedCategories: HashMap<String, String>? = HashMap()
    /**
     * Read only in onCreateView to pick the starting mode: "GOOGLE" in any letter case selects
     * Google mode, and every other value, including the default "IAB", selects IAB mode. The type
     * reported on apply comes from the checkbox instead.
     */
    var vendorType: String = "IAB"
    /**
     * When false, the whole type section and its divider are hidden and neither show method runs,
     * so the checkboxes keep whatever state the layout gives them.
     */
    var showVendorTypes: Boolean = false

    /**
     * Acts as one half of a radio pair built from two checkboxes. Purposes do not apply to Google
     * vendors, so the purpose header, list, divider and clear button are hidden;
     * selectedCategories is left untouched and is still passed on apply.
     */
    private fun showGoogleVendorsOnly() {
        googleVendorCheckBox.isChecked = true
        iabVendorCheckBox.isChecked = false

        // Hide the purpose options for Google vendors
        typeDivider.visibility = View.GONE
        purposeHeader.visibility = View.GONE
        filterList.visibility = View.GONE
        btnClear.visibility = View.GONE
    }

    /**
     * Mirror of showGoogleVendorsOnly: checks IAB, unchecks Google and brings back every view that
     * the Google mode hides.
     */
    private fun showIabVendorsOnly() {
        iabVendorCheckBox.isChecked = true
        googleVendorCheckBox.isChecked = false

        // Show hidden options
        typeDivider.visibility = View.VISIBLE
        purposeHeader.visibility = View.VISIBLE
        filterList.visibility = View.VISIBLE
        btnClear.visibility = View.VISIBLE
    }

    /**
     * Must run after onCreateView has bound every lateinit view it writes to. Any exception is
     * logged and swallowed, so the panel can appear with only part of its text or no list at all.
     */
    private fun populateViews() {
        try {
            btnClear.text = uiProperties?.clearButtonText
            // Falls back to "Apply" when the configured text is null, empty or only whitespace.
            btnApply.text = vendorListUiProperty?.toggleProperty?.buttonText?.takeIf { it.isNotBlank() } ?: "Apply"
            filterTitle.text = vendorListUiProperty?.filterTitle
            iabVendorText.text = vendorListUiProperty?.iabVendorText
            googleVendorText.text = vendorListUiProperty?.googleVendorText
            typeHeader.text = vendorListUiProperty?.typeHeader
            purposeHeader.text = vendorListUiProperty?.purposeHeader
            if (selectedCategories == null) {
                selectedCategories = HashMap()
            }

            // Purpose rows come from the consent store's groups, run through
            // TextViewHelper.getPurposeList; with no host activity there is no context for the
            // store, so the list stays empty.
            hostActivity?.let { activity ->
                val otCmpConsentStore = OtCmpConsentStore(activity)
                val pcGroups = otCmpConsentStore.getPcGroups()
                val dataList = TextViewHelper.getPurposeList(pcGroups)

                val purposeColor = uiProperties?.adapterTextProperty?.adapterColor ?: "#696969"

                filterAdapter = VendorFilterAdapter(
                    dataList,
                    purposeColor,
                    selectedCategories ?: HashMap(),
                    this@TvVendorListFilterFragment,
                    uiProperties
                )
                // Fixed size is turned off while TalkBack runs, so the list re-measures itself
                // when its content changes.
                filterList.setHasFixedSize(!AccessibilityHelper.isTalkBackEnabled(activity))
                filterList.isNestedScrollingEnabled = false
                filterList.layoutManager = LinearLayoutManager(activity)
                filterList.adapter = filterAdapter
            }

        } catch (ex: Exception) {
            OTLogger.error("TVVendorListFilter", "error while populating VL fields" + ex.message)
        }
    }

    private fun setupAccessibility() {
        // When there is no host activity or no accessibility manager, none of the headings,
        // delegates or announcements below are set up.
        if (hostActivity?.let { AccessibilityHelper.getAccessibilityManager(it) } == null) return

        // Set "Filter" heading
        ViewCompat.setAccessibilityHeading(filterTitle, true)

        // Set button action on btnApply
        btnApply.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Shadows the vendorType field: the reported type always follows the Google
                    // checkbox at click time, not the starting mode.
                    val vendorType = if (googleVendorCheckBox.isChecked) "GOOGLE" else "IAB"

                    selectedCategories?.let { categories ->
                        filterListener?.onFilterApplied(categories, vendorType)
                    }
                    // Dismisses the dialog even when selectedCategories is null and no listener
                    // call was made.
                    dismiss()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        }

        // Set button action on btnClear
        btnClear.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Clear all selected items
                    selectedCategories = HashMap()
                    filterAdapter?.selectedItems = selectedCategories ?: HashMap()
                    filterAdapter?.notifyDataSetChanged()
                    // TALKBACK: Announce that all filters have been cleared
                    hostActivity?.let { activity ->
                        uiProperties?.announcementText?.let {
                            AccessibilityHelper.requestFocusAnnouncement(activity, it)
                        }
                    }

                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        }

        // Set button action on backIcon
        backIcon.contentDescription = uiProperties?.backIconLabel?.labelText
        backIcon.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Adding ACTION_CLICK makes accessibility services offer the icon as clickable,
                // and the click then goes to performAccessibilityAction below.
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }

            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    dismiss()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        }

        // TALKBACK: Announce filter title and accessibility text
        hostActivity?.let { activity ->
            if (AccessibilityHelper.isAccessibilityAnnouncementEnabled(activity)) {
                val titleText = filterTitle.text
                val accessibilityText = uiProperties?.filterAccessibilityText
                // Title and accessibility text are joined with ". " into a single spoken
                // announcement when the panel opens.
                AccessibilityHelper.announceText(activity, "$titleText. $accessibilityText")
            }
        }

        // Set "Type" heading
        ViewCompat.setAccessibilityHeading(typeHeader, true)

        // Set "Purpose" heading
        ViewCompat.setAccessibilityHeading(purposeHeader, true)

        // Set button action on googleVendorItem
        googleVendorItem.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.isCheckable = true
                // The checked state is read each time node info is built, so it stays current
                // after showGoogleVendorsOnly or showIabVendorsOnly flips the boxes; the CheckBox
                // class name makes services announce the row as a checkbox.
                info.isChecked = googleVendorCheckBox.isChecked
                info.className = android.widget.CheckBox::class.java.name
            }

            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    showGoogleVendorsOnly()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        }

        // Set button action on iabVendorItem
        iabVendorItem.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.isCheckable = true
                info.isChecked = iabVendorCheckBox.isChecked
                info.className = android.widget.CheckBox::class.java.name
            }

            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    showIabVendorsOnly()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is stored for later use by populateViews, setupAccessibility and the clear
        // handlers; setStyle has to run here, before the dialog is created, to take effect.
        hostActivity = activity
        setStyle(STYLE_NORMAL, R.style.TV_DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Styling waits until the dialog is shown, and the window style is applied only when
        // BottomSheetUtils confirms the activity context is usable.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog

            if (BottomSheetUtils.isContextAvailable(activity, "OT_PConCreateDialog")) {
                TextViewHelper.applyDialogWindowStyle(
                    requireActivity(),
                    bottomSheetDialog
                )
            }

            // With cancel turned off, back presses and outside taps no longer close the sheet,
            // which is why the key listener below handles back itself.
            bottomSheetDialog.setCancelable(false)
            bottomSheetDialog.setCanceledOnTouchOutside(false)
            bottomSheetDialog.setTitle(vendorListUiProperty?.title)
        }

        // Only the back key's ACTION_UP dismisses the dialog; the matching ACTION_DOWN and every
        // other key return false and go on to normal handling.
        dialog.setOnKeyListener { _: DialogInterface?, keyCode: Int, event: KeyEvent ->
            if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss() // Dismisses only BottomSheetDialogFragment
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (hostActivity == null) {
            return inflater.inflate(R.layout.ot_tv_vendor_list_filter, container, false)
        }

        val activity: FragmentActivity = hostActivity ?: return null
        // The layout is inflated inside the SDK theme only when StringUtils.shouldApplyOtTheme
        // says so; otherwise the host's theme applies.
        val view = if (StringUtils.shouldApplyOtTheme(activity)) {
            inflater.cloneInContext(ContextThemeWrapper(activity, R.style.OTSDKTheme))
                .inflate(R.layout.ot_tv_vendor_list_filter, container, false)
        } else {
            inflater.inflate(R.layout.ot_tv_vendor_list_filter, container, false)
        }

        filterTitle = view.findViewById(R.id.filterTitle)
        filterList = view.findViewById(R.id.filterList)
        btnClear = view.findViewById(R.id.btnClear)
        btnApply = view.findViewById(R.id.btnApply)

        // Apply the background color to the entire dialog
        val parentLayout: LinearLayout = view.findViewById(R.id.parentLayout)
        // The panel background uses uiProperties.backgroundColor, with Color.BLACK passed to
        // ColorUtils as its default.
        parentLayout.setBackgroundColor(
            ColorUtils.parseColor(
                Color.BLACK,
                uiProperties?.backgroundColor
            )
        )

        // Auto focus the title
        filterTitle.requestFocus()

        // Initialize new views
        backIcon = view.findViewById(R.id.backIcon)
        typeHeader = view.findViewById(R.id.typeHeader)
        googleVendorItem = view.findViewById(R.id.googleVendorItem)
        googleVendorCheckBox = view.findViewById(R.id.googleVendorCheckBox)
        googleVendorText = view.findViewById(R.id.googleVendorText)
        iabVendorItem = view.findViewById(R.id.iabVendorItem)
        iabVendorCheckBox = view.findViewById(R.id.iabVendorCheckBox)
        iabVendorText = view.findViewById(R.id.iabVendorText)
        purposeHeader = view.findViewById(R.id.purposeHeader)
        typeDivider = view.findViewById(R.id.typeDivider)

        // Sets which vendor-type rows are visible before any coloring, so showGoogleVendorsOnly
        // can still hide the purpose section afterwards.
        if (showVendorTypes) {
            typeHeader.visibility = View.VISIBLE
            googleVendorItem.visibility = View.VISIBLE
            iabVendorItem.visibility = View.VISIBLE
            if(vendorType.equals("GOOGLE",true)){
                showGoogleVendorsOnly()
            } else {
                showIabVendorsOnly()
            }
        } else {
            typeHeader.visibility = View.GONE
            googleVendorItem.visibility = View.GONE
            iabVendorItem.visibility = View.GONE
            typeDivider.visibility = View.GONE
        }

        // Focus navigation for the buttons
        btnApply.setOnKeyListener(this)
        // This fragment serves as the single key and focus listener for five views, and onKey and
        // onFocusChange tell them apart by view id.
        btnClear.setOnKeyListener(this)
        btnApply.onFocusChangeListener = this
        btnClear.onFocusChangeListener = this


        // Backicon
        backIcon.setOnKeyListener(this)
        backIcon.onFocusChangeListener = this

        // Focus navigation for vendor items
        googleVendorItem.setOnKeyListener(this)
        googleVendorItem.onFocusChangeListener = this
        iabVendorItem.setOnKeyListener(this)
        iabVendorItem.onFocusChangeListener = this

        val textColor = uiProperties?.textProperty?.textColor

        // Puts both buttons into their unfocused style at the start; onFocusChange switches them
        // as focus moves.
        uiProperties?.toggleProperty?.let { buttonProperty ->
            UiHelper.applyButtonFocusStyle(
                false,
                btnApply,
                buttonProperty
            )
            UiHelper.applyButtonFocusStyle(
                false,
                btnClear,
                buttonProperty
            )
        }

        // Headers and the title are colored from the same configured text color, with
        // Color.TRANSPARENT as the default passed to ColorUtils.
        filterTitle.setTextColor(ColorUtils.parseColor(Color.TRANSPARENT, textColor))
        uiProperties?.toggleProperty?.let { buttonProperty ->
            UiHelper.applyIconFocusStyle(
                false,
                buttonProperty,
                backIcon,
                textColor
            )
        }

        // Initial styling for type section
        typeHeader.setTextColor(ColorUtils.parseColor(Color.TRANSPARENT, textColor))
        purposeHeader.setTextColor(ColorUtils.parseColor(Color.TRANSPARENT, textColor))
        typeDivider.setBackgroundColor(ColorUtils.parseColor(Color.GRAY, textColor))

        // Unfocused vendor rows use Color.GRAY as the default, the same values
        // applyVendorItemColors restores when a row loses focus.
        googleVendorText.setTextColor(ColorUtils.parseColor(Color.GRAY, textColor))
        iabVendorText.setTextColor(ColorUtils.parseColor(Color.GRAY, textColor))

        googleVendorCheckBox.setButtonTintList(
            ColorStateList.valueOf(
                ColorUtils.parseColor(Color.GRAY, textColor)
            )
        )
        iabVendorCheckBox.setButtonTintList(
            ColorStateList.valueOf(
                ColorUtils.parseColor(Color.GRAY, textColor)
            )
        )

        // Runs last, since it fills text into views bound above and attaches the adapter to
        // filterList.
        populateViews()
        return view
    }

    /**
     * Restyles whichever registered view gained or lost focus. The back icon branch depends on the
     * id set on it in onViewCreated, and it is skipped when no toggle property is configured.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val toggleProperty = uiProperties?.toggleProperty

        if (view.id == R.id.btnApply) {
            UiHelper.applyButtonFocusStyle(
                hasFocus,
                btnApply,
                toggleProperty
            )
        }
        if (view.id == R.id.btnClear) {
            UiHelper.applyButtonFocusStyle(
                hasFocus,
                btnClear,
                toggleProperty
            )
        }
        if (view.id == R.id.backIcon) toggleProperty?.let { toggleProp ->
            UiHelper.applyIconFocusStyle(
                hasFocus,
                toggleProp,
                backIcon,
                uiProperties?.textProperty?.textColor
            )
        }
        if (view.id == R.id.googleVendorItem) applyVendorItemColors(
            hasFocus,
            googleVendorItem,
            googleVendorText,
            googleVendorCheckBox
        )
        if (view.id == R.id.iabVendorItem) applyVendorItemColors(
            hasFocus,
            iabVendorItem,
            iabVendorText,
            iabVendorCheckBox
        )
    }

    /**
     * Every action here fires only when UiHelper.getKeyDirection maps the event to
     * KEYCODE_DPAD_LEFT. Handled keys return true to consume the event; any other key or view
     * returns false, so normal focus movement goes on.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (v.id == R.id.btnClear && UiHelper.getKeyDirection(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Clear all selected items
            selectedCategories = HashMap()
            filterAdapter?.selectedItems = selectedCategories ?: HashMap()
            filterAdapter?.notifyDataSetChanged()

            hostActivity?.let { activity ->
                uiProperties?.let { uiProps ->
                    uiProps.announcementText?.let {
                        AccessibilityHelper.requestFocusAnnouncement(activity, it)
                    }
                }
            }
            return true
        }

        // Apply filter
        if (v.id == R.id.btnApply && UiHelper.getKeyDirection(
                keyCode,
                event
            ) == KeyEvent.KEYCODE_DPAD_LEFT
        ) {
            // As in the accessibility path, the type comes from the Google checkbox: checked gives
            // "GOOGLE" and anything else gives "IAB".
            val vendorType = if (googleVendorCheckBox.isChecked) "GOOGLE" else "IAB"
            selectedCategories?.let { categories ->
                filterListener?.onFilterApplied(categories, vendorType)
            }
            dismiss()
            return true
        }
        // Backicon
        if (v.id == R.id.backIcon && UiHelper.getKeyDirection(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            dismiss()
            return true
        }
        // Handle Google Vendor selection
        if (v.id == R.id.googleVendorItem && UiHelper.getKeyDirection(
                keyCode,
                event
            ) == KeyEvent.KEYCODE_DPAD_LEFT
        ) {
            showGoogleVendorsOnly()
            return true
        }
        // Handle IAB Vendor selection
        if (v.id == R.id.iabVendorItem && UiHelper.getKeyDirection(
                keyCode,
                event
            ) == KeyEvent.KEYCODE_DPAD_LEFT
        ) {
            showIabVendorsOnly()
            return true
        }

        return false
    }

    /**
     * Turns the dialog window into a side panel: it is pinned to the end edge, or the start edge
     * when UiHelper.isRtl, at the width of R.dimen.filterWidth and the full screen height.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val border = dialog.window
            if (border != null) {
                val params = border.attributes
                params.gravity = if (UiHelper.isRtl) Gravity.START else Gravity.END
                params.width = resources.getDimensionPixelSize(R.dimen.filterWidth)
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                border.setAttributes(params)
                UiHelper.applyWindowStyle(border)
                // The window background uses vendorListUiProperty.backgroundColor, normalized
                // first, and is set only when that value is non-empty; the inner layout uses
                // uiProperties instead.
                val bgColor = vendorListUiProperty?.backgroundColor
                if (!bgColor.isNullOrEmpty()) {
                    val normalized = UiHelper.normalizeColor(bgColor)
                    border.decorView.setBackgroundColor(ColorUtils.parseColor(Color.TRANSPARENT, normalized))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Layout direction is set before anything else, so the focus and styling set up after it
        // see the final direction.
        UiHelper.setupLayoutDirection(view, hostActivity)

        // Set ID for backIcon to identify it in focus change events
        ViewStyleHelper.setViewId(backIcon, R.id.backIcon)

        setupAccessibility()

        // Runs once: the listener removes itself first, so later relayouts, such as after a clear,
        // do not move focus again. When the list has laid out at least one row, focus moves from
        // the title to the first row.
        filterList.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                filterList.removeOnLayoutChangeListener(this)
                if (filterList.childCount > 0) {
                    filterList.getChildAt(0).requestFocus()
                }
            }
        })

        // Every focus change in the panel goes through scrollToFocusedChild, which acts only on
        // purpose rows.
        view.viewTreeObserver.addOnGlobalFocusChangeListener { _: View?, newFocus: View? ->
            scrollToFocusedChild(
                newFocus
            )
        }
    }

    /**
     * Keeps the focused purpose row at the top of the list. A row with NO_POSITION, such as one
     * not currently bound, is skipped. For example, focusing the row at adapter position 5 scrolls
     * it flush to the top with offset 0, unless the list is too near its end to scroll that far.
     */
    private fun scrollToFocusedChild(newFocus: View?) {
        if (newFocus?.id == R.id.filterItem) {
            val position = filterList.getChildAdapterPosition(newFocus)
            if (position == RecyclerView.NO_POSITION) return
            val layoutManager = filterList.layoutManager as LinearLayoutManager
            layoutManager.apply {
                // Smooth scrollbar is turned off so the scrollbar matches the jump made by
                // scrollToPositionWithOffset.
                isSmoothScrollbarEnabled = false
                scrollToPositionWithOffset(position, 0)
            }
        }
    }

    /**
     * Shared by both vendor-type rows. Focus uses the toggle property's focus background and text
     * colors, with the text color also tinting the checkbox; losing focus restores the panel
     * background, with Color.BLACK as default, and the text color, with Color.GRAY as default.
     */
    private fun applyVendorItemColors(
        isFocused: Boolean,
        layout: LinearLayout,
        text: TextView,
        checkBox: CheckBox
    ) {
        val backgroundColor = uiProperties?.backgroundColor
        val textColor = uiProperties?.textProperty?.textColor
        if (isFocused) {
            val focusBackgroundColor = uiProperties?.toggleProperty?.focusBackgroundColor
            val focusTextColor = uiProperties?.toggleProperty?.focusTextColor
            layout.setBackgroundColor(ColorUtils.parseColor(Color.TRANSPARENT, focusBackgroundColor))
            text.setTextColor(ColorUtils.parseColor(Color.TRANSPARENT, focusTextColor))
            checkBox.buttonTintList = ColorStateList.valueOf(
                ColorUtils.parseColor(Color.TRANSPARENT, focusTextColor)
            )
        } else {
            layout.setBackgroundColor(
                ColorUtils.parseColor(Color.BLACK, backgroundColor)
            )
            text.setTextColor(ColorUtils.parseColor(Color.GRAY, textColor))
            checkBox.buttonTintList = ColorStateList.valueOf(
                ColorUtils.parseColor(Color.GRAY, textColor)
            )
        }
    }

    /**
     * These static properties are shared by every instance and outlive any one fragment. They are
     * read during view creation, onStart and focus changes, so they have to be set before the
     * fragment is shown.
     */
    companion object {
        var vendorListUiProperty: VendorListUiProperty? = null
        var uiProperties: UiConfig? = null
    }
}
