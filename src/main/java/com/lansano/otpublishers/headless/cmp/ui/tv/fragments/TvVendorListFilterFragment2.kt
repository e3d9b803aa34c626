/*
 * Shows a TV side sheet where the user picks purpose categories to filter a vendor or SDK list,
 * and reports the choice to a listener. The layout's type section is hidden and only the purpose
 * section is shown, with one row per category from the consent store. The fragment and its
 * FilterAdapter share one selection list. Apply sends that list through applyFilters and
 * dismisses. Clear swaps in a new empty list and marks the selection as cleared, so leaving by
 * back or the back icon reports the snapshot taken when the view was built. The static uiConfig
 * and filterUiData must be set before the sheet is shown, since every text, color and adapter
 * setting is read from them.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.StringUtils
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import com.lansano.otpublishers.headless.cmp.OtCmpConsentStore
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils
import com.lansano.otpublishers.headless.cmp.ui.helper.TextViewHelper
import com.lansano.otpublishers.headless.cmp.ui.helper.UiHelper
import com.lansano.otpublishers.headless.cmp.ui.helper.ViewStyleHelper
import com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils.BottomSheetUtils
import com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils.CategoryUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.FilterAdapter
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.FilterUiData
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.UiConfig

import androidx.core.view.ViewCompat

/**
 * Handles D-pad keys and focus styling for the Apply, Clear and back-icon views itself, since it
 * is registered as their key and focus listener.
 */
class TvVendorListFilterFragment2 : BottomSheetDialogFragment(),
    View.OnKeyListener,
    View.OnFocusChangeListener {

    /**
     * Lateinit & Nullable Vars
     */
    private lateinit var filterList: RecyclerView
    private lateinit var typeHeader: TextView
    private lateinit var googleVendorItem: LinearLayout
    private lateinit var iabVendorItem: LinearLayout
    private lateinit var typeDivider: View
    private lateinit var purposeHeader: TextView
    private lateinit var btnClear: Button
    private lateinit var btnApply: Button
    private lateinit var filterTitle: TextView
    private lateinit var backIcon: ImageButton

    /**
     * Receives the filter result. While null, Apply and back still dismiss but report nothing.
     */
    internal var filterListener: SdkListFragment? = null
    /**
     * Reassigned, never cleared in place, by Clear. Each reassignment is handed to the adapter
     * too, so both keep one instance.
     */
    private var selectedCategories = ArrayList<String>()
    private var adapter: FilterAdapter? = null
    /**
     * Set by Clear and reset by Apply. Only when true do the back key and back icon report
     * savedSelections before dismissing.
     */
    internal var selectionCleared = false
    /**
     * Captured once in onCreate and used afterwards in place of getActivity(). It stays null if
     * the fragment had no activity at that point.
     */
    private var activity: FragmentActivity? = null

    /**
     * Static state is shared by every instance, so a new sheet sees the values left by the
     * previous one.
     */
    companion object {
        internal var uiConfig: UiConfig? = null
        internal var filterUiData: FilterUiData? = null
        /**
         * Holds a copy of the selection made at the end of onCreateView. It is the list reported
         * when a cleared selection is abandoned.
         */
        internal var savedSelections = ArrayList<String>()

        /**
         * Runs from the show listener, after the dialog window exists. The style is applied only
         * when the activity check passes.
         */
        private fun configureDialog(fragment: TvVendorListFilterFragment2, dialogInterface: DialogInterface) {
            val bottomSheet = dialogInterface as BottomSheetDialog
            if (BottomSheetUtils.isContextAvailable(fragment.getActivity(), "OT_PConCreateDialog"))
                TextViewHelper.applyDialogStyle(fragment.requireActivity(), bottomSheet)
            // Turning off cancelling means neither back nor an outside touch closes the sheet on
            // its own. Closing goes through dismiss() in the key handlers instead.
            bottomSheet.setCancelable(false)
            bottomSheet.setCanceledOnTouchOutside(false)

            bottomSheet.setTitle(filterUiData?.title)
        }

        /**
         * Fires on every focus move in the view tree. It acts only when focus lands on a row with
         * id ll_type_chip that the RecyclerView can map to an adapter position.
         */
        private fun scrollToFocusedItem(fragment: TvVendorListFilterFragment2, oldFocus: View?, newFocus: View?) {
            if (newFocus != null && newFocus.id == R.id.ll_type_chip) {
                val position = fragment.filterList.getChildAdapterPosition(newFocus)
                if (position != RecyclerView.NO_POSITION) {
                    (fragment.filterList.layoutManager as LinearLayoutManager).also {
                        it.isSmoothScrollbarEnabled = false
                        // Offset 0 pins the focused row to the top edge. For example, focusing row
                        // 7 puts it first on screen instead of scrolling just far enough to show
                        // it.
                        it.scrollToPositionWithOffset(position, 0)
                    }
                }
            }
        }

        private fun handleBackKey(
            fragment: TvVendorListFilterFragment2,
            di: DialogInterface,
            keyCode: Int,
            keyEvent: KeyEvent
        ): Boolean {
            // Acting only on ACTION_UP means one press dismisses once. The matching ACTION_DOWN
            // returns false and passes through.
            if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
                fragment.dismiss()
                return true
            }
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()
        // STYLE_NORMAL with the TV bottom-sheet style fixes the dialog theme before onCreateDialog
        // builds the dialog.
        setStyle(STYLE_NORMAL, R.style.TvVendorFilterBottomSheetStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Styling waits for the show callback because the dialog's views are not attached until
        // then.
        dialog.setOnShowListener { d ->
            configureDialog(this, d)
        }
        dialog.setOnKeyListener { d, keyCode, e ->
            handleBackKey(this, d, keyCode, e)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without an activity, the bare layout is returned and no views are bound, styled or
        // populated.
        val fragmentActivity = activity ?: return inflater.inflate(R.layout.ot_tv_vendor_list_filter, container, false)
        val layoutId = R.layout.ot_tv_vendor_list_filter
        // Inflating through a cloned inflater applies the TV overlay theme to this layout only,
        // not to the host activity.
        val view = if (StringUtils.shouldApplyTheme(fragmentActivity)) {
            val themeContext = ContextThemeWrapper(fragmentActivity, R.style.OtTvThemeOverlay)
            inflater.cloneInContext(themeContext).inflate(layoutId, container, false)
        } else {
            inflater.inflate(layoutId, container, false)
        }

        filterTitle = view.findViewById(R.id.tv_filter_title)
        filterList = view.findViewById(R.id.rv_sdk_list)
        btnClear = view.findViewById(R.id.btn_clear_filter)
        btnApply = view.findViewById(R.id.btn_apply_filter)
        // The title takes focus first. The layout listener in onViewCreated later moves focus to
        // the first category row.
        filterTitle.requestFocus()

        backIcon = view.findViewById(R.id.iv_ot_arrow_back)

        val llMain = view.findViewById<LinearLayout>(R.id.ll_main)
        // The configured background color is passed to ColorUtils with black as the other
        // argument.
        llMain.setBackgroundColor(ColorUtils.colorWithAlpha(Color.BLACK, uiConfig?.backgroundColor))


        // Hide the Type Section
        typeHeader = view.findViewById(R.id.tv_type_header)
        googleVendorItem = view.findViewById(R.id.ll_filter_google_vendor)
        iabVendorItem = view.findViewById(R.id.ll_filter_iab_vendor)
        typeDivider = view.findViewById(R.id.divider_type)
        purposeHeader = view.findViewById(R.id.tv_purpose_header)

        typeHeader.visibility = View.GONE
        googleVendorItem.visibility = View.GONE
        iabVendorItem.visibility = View.GONE
        typeDivider.visibility = View.GONE

        // Show purpose Section
        purposeHeader.text = filterUiData?.purposeHeaderText
        // Purpose filtering is the only section this sheet offers, so its header is forced
        // visible.
        purposeHeader.visibility = View.VISIBLE


        // Both key and focus listeners are registered for all three controls. onKey and
        // onFocusChange tell them apart by view id.
        btnApply.setOnKeyListener(this)
        btnClear.setOnKeyListener(this)
        btnApply.onFocusChangeListener = this
        btnClear.onFocusChangeListener = this
        backIcon.setOnKeyListener(this)
        backIcon.onFocusChangeListener = this

        val shape = uiConfig?.toggleProperty
        // When the text color is missing or empty, "#696969" is used for the title, purpose header
        // and back icon.
        val color = uiConfig?.textProperty?.color?.takeIf { it.isNotEmpty() } ?: "#696969"

        // Both buttons start in their unfocused style. onFocusChange switches the style as focus
        // moves.
        UiHelper.applyFocusStyle(false, btnApply, shape)
        UiHelper.applyFocusStyle(false, btnClear, shape)

        // Filter Text
        filterTitle.text = filterUiData?.title
        filterTitle.setTextColor(ColorUtils.colorWithAlpha(Color.TRANSPARENT,color))
        purposeHeader.setTextColor(ColorUtils.colorWithAlpha(Color.TRANSPARENT,color))
        UiHelper.applyBackIconStyle(false, shape, backIcon, color)
        // Must run before the snapshot below, because it can replace selectedCategories.
        populateFields()

        // A copy, not a reference. Clear assigns a new list, so later toggles and clears never
        // reach this snapshot.
        savedSelections = ArrayList(selectedCategories)
        return view
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val shape = uiConfig?.toggleProperty

        // Each branch restyles only the view that changed focus, using the same toggle shape that
        // was used at creation.
        if (view.id == R.id.btn_clear_filter){
            UiHelper.applyFocusStyle(hasFocus, btnClear, shape)
        }

        if (view.id == R.id.btn_apply_filter){
            UiHelper.applyFocusStyle(hasFocus, btnApply, shape)
        }

        // The back icon is restyled only when a toggle shape is configured. Its color here is the
        // raw config value, without the fallback used in onCreateView.
        if (view.id == R.id.iv_ot_arrow_back && shape != null){
            val color = uiConfig?.textProperty?.color
            UiHelper.applyBackIconStyle(hasFocus, shape, backIcon,color)

        }
    }

    /**
     * Checks run in order: Clear, Apply, the back key on any of these views, then the back icon.
     * The first one that matches consumes the event.
     */
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {

        if (view.id == R.id.btn_clear_filter) {
            val action = UiHelper.resolveKeyAction(keyCode = keyCode, event = keyEvent)

            // Buttons act only when resolveKeyAction yields KEYCODE_DPAD_LEFT. Any other key falls to the
            // checks below.
            if (action == KeyEvent.KEYCODE_DPAD_LEFT) {

                // The adapter and the fragment get one new empty list, so they still share one
                // instance.
                selectedCategories = arrayListOf()
                // Row highlights are driven by the adapter's list, so every row is rebound to show
                // nothing selected.
                adapter?.selectedCategories =  selectedCategories
                adapter?.notifyDataSetChanged()

                selectionCleared = true

                activity?.let {
                    // Speaks the configured label so screen-reader users hear that the selection
                    // was reset. An empty string is announced when the label is missing.
                    AccessibilityHelper.announce(it, uiConfig?.accessibilityLabel ?: "")
                }
                return  true
            }
        }

        if (view.id == R.id.btn_apply_filter) {
            val action = UiHelper.resolveKeyAction(keyCode = keyCode, event = keyEvent)

            if (action == KeyEvent.KEYCODE_DPAD_LEFT) {

                    // Applying makes the current selection final, so a later back press will not
                    // report the snapshot.
                    selectionCleared = false

                    // Pass the selected categories to the listener
                    filterListener?.applyFilters(
                            selectedCategories = selectedCategories,
                    )
                    // The listener is called before dismiss, while the fragment is still attached.
                    dismiss()

                return true

            }
        }

        // Handles back from any of the three controls. It restores the snapshot only after a Clear
        // that was not followed by Apply, then dismisses.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
            if (selectionCleared) {
                filterListener?.applyFilters(
                        selectedCategories = savedSelections,
                )
            }
            dismiss()

            return  true

        }

        if (view.id == R.id.iv_ot_arrow_back) {
            val action = UiHelper.resolveKeyAction(keyCode = keyCode, event = keyEvent)

            if (action == KeyEvent.KEYCODE_DPAD_LEFT) {

                // Same restore rule as the back key: only after a Clear that was not followed by
                // Apply.
                if (selectionCleared) {
                    filterListener?.applyFilters(
                            selectedCategories = savedSelections,
                    )
                }
                dismiss()

                return true
            }
        }

        // Unhandled keys return false so normal D-pad focus movement still happens.
        return false
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val params = window.attributes
        // Anchors the sheet to the trailing edge: right in LTR, left in RTL.
        params.gravity = if (UiHelper.isRtl) Gravity.START else Gravity.END
        // The sheet width comes from a dimension resource. Its height always fills the screen.
        params.width = resources.getDimensionPixelSize(R.dimen.ot_purpose_detail_tv_height)
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        UiHelper.applyWindowFlags(window)
        // The window background is set only when a non-empty color is configured. Otherwise the
        // theme's background stays.
        uiConfig?.backgroundColor?.takeIf { it.isNotEmpty() }?.let { theme ->
            window.decorView.setBackgroundColor(ColorUtils.colorWithAlpha(Color.BLACK, UiHelper.parseColor(theme)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // RTL layout
        UiHelper.applyLayoutDirection(view, activity)

        // Icon button
        ViewStyleHelper.applyIconStyle(backIcon, R.id.iv_ot_arrow_back)

        // Accessibility
        setupAccessibility()

        // Focus
        filterList.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                filterList.removeOnLayoutChangeListener(this)
                // When there are no categories, focus stays on the title.
                if (filterList.childCount > 0) {
                    filterList.getChildAt(0).requestFocus()
                }
            }
        })


        // Keeps the newly focused category row pinned at the top as the user moves through the
        // list with the D-pad.
        view.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            scrollToFocusedItem(this, oldFocus, newFocus)
        }

    }

    /**
     * The accessibility delegates below let screen-reader clicks take the same paths as the D-pad
     * handlers in onKey.
     */
    private fun setupAccessibility() {
        val ctx = activity
        // Skip setup only when an activity is present but has no accessibility manager
        if (ctx != null && AccessibilityHelper.getAccessibilityManager(ctx) == null) return

        ViewCompat.setAccessibilityHeading(filterTitle, true)

        ViewCompat.setAccessibilityHeading(purposeHeader, true)

        btnApply.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    selectionCleared = false

                    // Pass the selected categories to the listener
                    filterListener?.applyFilters(
                            selectedCategories = selectedCategories,
                    )
                    dismiss()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }

        btnClear.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {

                    selectedCategories = arrayListOf()
                    adapter?.selectedCategories =  selectedCategories
                    adapter?.notifyDataSetChanged()

                    selectionCleared = true

                    activity?.let {
                        AccessibilityHelper.announce(it, uiConfig?.accessibilityLabel ?: "")
                    }

                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }

        backIcon.contentDescription = uiConfig?.backIconProperty?.contentDescription

        backIcon.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Adds the click action to the back icon's node, so accessibility services offer
                // it as clickable.
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)

            }

            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // A screen-reader click on the back icon only dismisses. It does not report
                    // savedSelections as the back-key path does.
                    dismiss()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }

        // Announcement
        val context = activity ?: return
        // The title and description are announced once when the sheet opens, and only while
        // accessibility is enabled.
        if (AccessibilityHelper.isAccessibilityEnabled(context)) {
            val title = filterTitle.text
            val desc = uiConfig?.accessibilityDescription
            AccessibilityHelper.announceWithDescription(context, "$title. $desc")
        }
    }

    /**
     * Any exception is logged and swallowed. A null activity makes the `!!` below throw, which
     * leaves the list with no layout manager or adapter.
     */
    private fun populateFields() {
        try {

            btnClear.text = uiConfig?.clearText
            btnApply.text = filterUiData?.applyButtonProperty?.buttonText

            if (selectedCategories.isNullOrEmpty()) {
                selectedCategories = ArrayList()
            }


            // The adapter is built only when uiConfig is set. Otherwise it stays null and the list
            // shows no rows.
            adapter = uiConfig?.let { config ->
                val groups = CategoryUtils.getCategories(OtCmpConsentStore(activity!!).getPcGroups())
                // Uses the button text color for dividers, or "#000000" when none is configured.
                val dividerColor = uiConfig?.buttonTextProperty?.textColor ?: "#000000"
                // The adapter gets the fragment's own list, so row toggles and Apply see the same
                // selection, and Clear keeps them shared.
                FilterAdapter(groups, dividerColor, selectedCategories,this, config)
            }


            filterList.layoutManager = LinearLayoutManager(activity)
            filterList.adapter = adapter


        } catch (e: Exception) {
            OTLogger.logError(
                "TVVendorListFilter",
                "error while populating SDK List fields" + e.message
            )
        }

    }

}
