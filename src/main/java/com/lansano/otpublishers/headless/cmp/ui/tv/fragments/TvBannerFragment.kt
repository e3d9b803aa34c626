/*
 * Shows a consent banner on TV, built from one UiProperty and driven only by D-pad key and focus
 * events. onCreateView inflates the layout and binds every view. It registers the fragment as key
 * and focus listener, applies the properties (layout side, button order, texts, colours, logo,
 * close controls, QR code) and sets the first focus links. After layout, a posted
 * updateScrollableState measures the text and rewrites the nextFocus ids to match scrollability,
 * accessibility and the bottom or side layout. Three redirector views turn focus that lands on
 * them into focus on a real target. The shared state for this is lastFocusedButtonIndex,
 * pendingNestedScrollFocus and firstFocusedDetailViewItem. A left press on a button reports an
 * action code to the listener.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.Internal.Helper.LayoutUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Network.NetworkHelper
import com.lansano.otpublishers.headless.Internal.Network.NetworkStatus
import com.lansano.otpublishers.headless.Internal.PolicyUtils
import com.lansano.otpublishers.headless.Internal.StringUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import com.lansano.otpublishers.headless.cmp.UiPropertyBuilder
import com.lansano.otpublishers.headless.cmp.globaloptout.GlobalOptOutDSARManager
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils
import com.lansano.otpublishers.headless.cmp.ui.extensions.ImageLoader
import com.lansano.otpublishers.headless.cmp.ui.helper.TextViewHelper
import com.lansano.otpublishers.headless.cmp.ui.helper.UiHelper
import com.lansano.otpublishers.headless.cmp.ui.helper.setFocusLeft
import com.lansano.otpublishers.headless.cmp.ui.helper.setFocusRight
import com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils.BottomSheetUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.TvFocusButtons
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.CloseButtonProperty
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.TextProperty
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.ToggleProperty
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.UiProperty
import com.lansano.otpublishers.headless.qrcode.OTQRCodeUtils

import java.net.MalformedURLException
import java.net.URL

import androidx.core.view.ViewCompat

import resources.IdRes
import res.ImageTypes
import res.LayoutIds
import res.StyleRes

/**
 * A single instance serves as the key listener and the focus listener for all of its buttons. Both
 * callbacks pick their branch by comparing the view id, so a new button only reacts if a branch
 * for its id is added.
 */
internal class TvBannerFragment : Fragment(), View.OnKeyListener, View.OnFocusChangeListener {
    /**
     * Starts as a default instance and is replaced in onCreateView by the builder result. Every
     * later read uses safe calls because the type is nullable.
     */
    private var uiProperty: UiProperty? = UiProperty()
    private lateinit var tvBannerTitle: TextView
    private lateinit var tvBannerDesc: TextView
    private lateinit var bannerLogo: ImageView
    private lateinit var bannerClose: ImageButton
    private lateinit var btnAcceptTV: Button
    private lateinit var btnRejectTV: Button
    private lateinit var iabDesc: TextView
    private lateinit var iabTitle: TextView
    private lateinit var btnManagePrefTV: Button
    private lateinit var btnVendorListLinkTV: Button
    private lateinit var btnCloseText: Button
    private lateinit var qrCode: ImageView
    private lateinit var qrCodeLyt: LinearLayout
    private lateinit var qrCodeText: TextView
    private lateinit var linearLayoutButtonRight: LinearLayout
    private lateinit var bannerDescriptionTextAfterDesc: TextView
    private lateinit var bannerDescriptionTextAfterTitle: TextView
    private lateinit var bannerDescriptionTextAfterDPD: TextView
    private lateinit var bannerBGLayout: RelativeLayout
    private lateinit var buttonLayoutBottom: LinearLayout
    private lateinit var buttonLayoutBottomDivider: View
    private lateinit var progressBar: LinearLayout
    private lateinit var closeLayout: LinearLayout
    private lateinit var closeIconText: TextView

    /**
     * Read from the "OT_TV_FOCUSED_BTN" argument. 0 sends initial focus through focusCloseButton
     * and triggers the title announcement in onViewCreated. 1 focuses manage preferences and arms
     * pendingNestedScrollFocus. 2 focuses the vendor list link. Any other value requests no
     * initial focus.
     */
    private var focusedButton: Int = 0
    /**
     * Written by focusCloseButton and recomputed in updateScrollableState. When false, and the
     * content is neither scrollable nor holds an href in the QR section, the scroll view is made
     * unfocusable.
     */
    private var isFocusableButton: Boolean = false

    /**
     * Set in applyUiProperties when buttonLayout equals "bottom", ignoring case. Nearly every
     * focus routine reads it, so applyUiProperties must run before the focus wiring loop in
     * onCreateView.
     */
    private var isBottomButtonLayout: Boolean = false
    /**
     * Cached from getActivity() in both onCreate and onCreateView. Several calls dereference it
     * with !!, so they may only run while the fragment is attached.
     */
    private var activity: FragmentActivity? = null
    /**
     * Receives action codes from onKey, plus a focus request when left is pressed on manage
     * preferences. When it is null, the key presses do nothing.
     */
    var listener: ActionListener? = null
    /**
     * Only its pcLogo is used, as the logo fallback while the device is offline or restricted.
     */
    var otConfiguration: OTConfiguration? = null

    private var accessibilityHelper: AccessibilityHelper? = null
    /**
     * Receives focus when down is pressed from the last content view in the bottom layout, and
     * forwards it to the last focused button.
     */
    private lateinit var downButtonRedirectorView:View
    /**
     * Target of right moves from content views. onRightRedirectorFocus forwards focus to the QR
     * layout, a close control or the last focused button.
     */
    private lateinit var rightFocusRedirectorView:View
    /**
     * Target of left or up moves from buttons and close controls. onMovingFocusFromButton sends
     * focus back into the content.
     */
    private lateinit var movingFocusFromButtonView:View
    private lateinit var nestedScrollView: NestedScrollView
    /**
     * Set by findFirstVisibleItem and then by onFirstFocusedChange. Reading it before either has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var firstFocusedDetailViewItem: View
    /**
     * Holds the scroll view followed by six text views, in top-to-bottom order. The order matters:
     * findFirstVisibleItem scans forward and lockFocusOnLastVisibleItem scans backward.
     */
    private val focusableViews = ArrayList<View>()
    /**
     * Stays true until the posted measurement runs. Until then restoreFocus takes the
     * scroll-content path, not the close-button path.
     */
    private var isContentScrollable: Boolean = true
    /**
     * Set to 1 for accept, 2 for reject, 3 for manage preferences and 4 for the vendor link. The
     * default of 0 sends focusButton to the close-button path.
     */
    private var lastFocusedButtonIndex: Int = 0

    /**
     * Armed only by focusInitialButton when focusedButton is 1. It is consumed once, so the next
     * move into content focuses the whole scroll view rather than the first detail view.
     */
    private var pendingNestedScrollFocus = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeping the instance across configuration changes keeps these fields. A recreated view
        // then sees the old values, which is why onCreateView clears focusableViews.
        GlobalOptOutDSARManager.GlobalOptOutDsarHelper.startSession(getActivity())
        retainInstance = true
        this.activity = getActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val canonicalId = LayoutIds.ot_tv_banner

        this.activity = getActivity()
        val context = activity!!
        // Wraps the context in the library theme only when StringUtils says the host context needs
        // it. Otherwise the inflater's own theme applies.
        val view = if (StringUtils.needsOtTheme(context)) {
            inflater.cloneInContext(ContextThemeWrapper(context, StyleRes.otTheme)).inflate(canonicalId, container, false)
        } else {
            inflater.inflate(canonicalId, container, false)
        }

        // Every later step, including applyUiProperties and the posted measurement, reads from
        // this result. It must therefore be built before them.
        uiProperty = UiPropertyBuilder(22, activity!!).build(false)

        nestedScrollView = view.findViewById(IdRes.nestedScrollView)
        // Clearing first keeps the list from growing on a retained instance whose view is created
        // again. A longer list would repeat views in both scans.
        focusableViews.clear()
        focusableViews.add(nestedScrollView)
        bannerDescriptionTextAfterTitle = view.findViewById(IdRes.bannerDescriptionTextAfterTitle)
        focusableViews.add(bannerDescriptionTextAfterTitle)
        tvBannerDesc = view.findViewById(IdRes.tvBannerDesc)
        focusableViews.add(tvBannerDesc)
        bannerDescriptionTextAfterDesc = view.findViewById(IdRes.bannerDescriptionTextAfterDesc)
        focusableViews.add(bannerDescriptionTextAfterDesc)
        iabTitle = view.findViewById(IdRes.iabTitle)
        focusableViews.add(iabTitle)
        iabDesc = view.findViewById(IdRes.iabDesc)
        focusableViews.add(iabDesc)
        bannerDescriptionTextAfterDPD = view.findViewById(IdRes.bannerDescriptionTextAfterDPD)
        focusableViews.add(bannerDescriptionTextAfterDPD)

        btnAcceptTV = view.findViewById(IdRes.btnAcceptTV)
        btnRejectTV = view.findViewById(IdRes.btnRejectTV)
        btnManagePrefTV = view.findViewById(IdRes.btnManagePrefTV)

        tvBannerTitle = view.findViewById(IdRes.tvBannerTitle)
        bannerBGLayout = view.findViewById(IdRes.bannerBGLayout)
        bannerClose = view.findViewById(IdRes.bannerClose)
        bannerLogo = view.findViewById(IdRes.bannerLogo)

        btnVendorListLinkTV = view.findViewById(IdRes.btnVendorListLinkTV)

        btnCloseText = view.findViewById(IdRes.btnCloseText)
        buttonLayoutBottom = view.findViewById(IdRes.buttonLayoutBottom)
        buttonLayoutBottomDivider = view.findViewById(IdRes.buttonLayoutBottomDivider)
        linearLayoutButtonRight = view.findViewById(IdRes.linearLayoutButtonRight)

        qrCodeLyt = view.findViewById(IdRes.qrCodeLyt)
        qrCode= view.findViewById(IdRes.qrCode)
        qrCodeText=view.findViewById(IdRes.qrCodeText)

        closeLayout= view.findViewById(IdRes.closeLayout)
        closeIconText= view.findViewById(IdRes.closeIconText)

        downButtonRedirectorView = view.findViewById(IdRes.downButtonRedirectorView)
        rightFocusRedirectorView = view.findViewById(IdRes.rightFocusRedirectorView)
        movingFocusFromButtonView = view.findViewById(IdRes.movingFocusFromButtonView)

        progressBar = view.findViewById(IdRes.progressBar)

        // The close icon gets its own id as right target, so pressing right from it targets
        // itself.
        setFocusRight(bannerClose, IdRes.bannerClose)

        // Must run after every findViewById above, because it dereferences the lateinit view
        // fields.
        setListeners()

        // Without the argument, focusedButton stays 0 and the close-button focus path is used.
        if (arguments != null && requireArguments().containsKey("OT_TV_FOCUSED_BTN")) {
            focusedButton = requireArguments().getInt("OT_TV_FOCUSED_BTN")
        }

        accessibilityHelper = AccessibilityHelper()

        // Must come before the loop below. That loop reads isBottomButtonLayout and the close and
        // QR visibility that applyUiProperties sets.
        applyUiProperties()

        // The title always gets itself as left target. It also gets itself as right target only
        // when no close control is visible; otherwise its right target keeps the layout value.
        setFocusLeft(tvBannerTitle, tvBannerTitle.id)
        if (!isCloseButtonVisible())
            setFocusRight(tvBannerTitle, tvBannerTitle.id)
        // In the side layout every content view points right at rightFocusRedirectorView. In the
        // bottom layout it does so only when a close control is visible, or when an accessibility
        // manager exists and the QR code is shown. Otherwise each view points right at itself. For
        // example: bottom layout, no close control, QR hidden, so each text view keeps itself as
        // right target.
        for (item in focusableViews) {
            if (!isBottomButtonLayout)
                setFocusRight(item, IdRes.rightFocusRedirectorView)
            else {
                if (isCloseButtonVisible()) {
                    setFocusRight(item, IdRes.rightFocusRedirectorView)
                } else {
                    val am = accessibilityHelper?.getAccessibilityManager(activity!!)
                    if (am != null && isQrCodeVisible() ) {
                        setFocusRight(item, IdRes.rightFocusRedirectorView)
                    } else {
                        setFocusRight(item, item.id)
                    }
                }
            }
        }
        // Every content view, the scroll view included, gets itself as left target.
        for (item in focusableViews)
            setFocusLeft(item, item.id)

        view.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isAccessibilityFocused
            }
        })

        return view
    }

    /**
     * qrCode, qrCodeText, nestedScrollView and closeLayout also get the key listener, but onKey
     * has no branch for them and returns false. closeLayout likewise has no branch in
     * onFocusChange.
     */
    private fun setListeners() {
        btnAcceptTV.setOnKeyListener(this)
        btnRejectTV.setOnKeyListener(this)
        btnManagePrefTV.setOnKeyListener(this)
        bannerClose.setOnKeyListener(this)
        btnVendorListLinkTV.setOnKeyListener(this)
        btnCloseText.setOnKeyListener(this)
        qrCode.setOnKeyListener(this)
        qrCodeText.setOnKeyListener(this)
        nestedScrollView.setOnKeyListener(this)
        closeLayout.setOnKeyListener(this)
        closeLayout.onFocusChangeListener = this
        btnAcceptTV.onFocusChangeListener = this
        btnRejectTV.onFocusChangeListener = this
        btnManagePrefTV.onFocusChangeListener = this
        btnVendorListLinkTV.onFocusChangeListener = this
        btnCloseText.onFocusChangeListener = this
        bannerClose.onFocusChangeListener = this

        // The redirectors get lambdas instead of this, so their focus events never reach
        // onFocusChange and its styling.
        downButtonRedirectorView.setOnFocusChangeListener { v, hasFocus -> onDownRedirectorFocus(v, hasFocus) }
        rightFocusRedirectorView.setOnFocusChangeListener { v, hasFocus -> onRightRedirectorFocus(v, hasFocus) }
        movingFocusFromButtonView.setOnFocusChangeListener { v, hasFocus -> onMovingFocusFromButton(v, hasFocus) }
    }

    /**
     * Each button reacts only when getDpadDirection gives KEYCODE_DPAD_LEFT. Only the vendor list link
     * consumes the event. The other branches return false, so the default key handling still runs
     * after the listener call.
     */
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {

        if (view.id == IdRes.btnAcceptTV) {
            val direction = UiHelper.getDpadDirection(keyCode, keyEvent)
            if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener?.onActionRequested(11)
            }
        }

        if (view.id == IdRes.btnRejectTV) {
            val direction = UiHelper.getDpadDirection(keyCode, keyEvent)
            if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener?.onActionRequested(12)
            }
        }

        // Manage preferences is the only button whose left press asks the listener for focus
        // instead of sending an action code.
        if (view.id == IdRes.btnManagePrefTV) {
            val direction = UiHelper.getDpadDirection(keyCode, keyEvent)
            if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener?.onFocusRequested(true)
            }
        }
        if (view.id == IdRes.bannerClose) {
            val direction = UiHelper.getDpadDirection(keyCode, keyEvent)
            if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener?.onActionRequested(13)
            }
        }

        if (view.id == IdRes.btnCloseText) {
            val direction = UiHelper.getDpadDirection(keyCode, keyEvent)
            if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener?.onActionRequested(16)
            }
        }

        // Returning true here stops the platform from also moving focus left after the vendor list
        // action is reported.
        if (view.id == IdRes.btnVendorListLinkTV) {
            val direction = UiHelper.getDpadDirection(keyCode, keyEvent)
            if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener?.onActionRequested(15)
                return true
            }
        }
        return false
    }

    /**
     * Each button records its index only on gaining focus, so losing focus keeps the last index
     * for the redirectors. The focus style is applied in both directions.
     */
    override fun onFocusChange(view: View, hasFocused: Boolean) {
        if (view.id == IdRes.btnAcceptTV) {
            if (hasFocused)
                lastFocusedButtonIndex = 1
            UiHelper.applyFocusStyle(hasFocused, btnAcceptTV, uiProperty?.acceptAllButtonProperty)
        }

        if (view.id == IdRes.btnRejectTV) {
            if (hasFocused)
                lastFocusedButtonIndex = 2
            UiHelper.applyFocusStyle(hasFocused, btnRejectTV, uiProperty?.rejectAllButtonProperty)
        }

        if (view.id == IdRes.btnManagePrefTV) {
            if (hasFocused)
                lastFocusedButtonIndex = 3
            UiHelper.applyFocusStyle(hasFocused, btnManagePrefTV, uiProperty?.showPreferencesButtonProperty)
        }

        if (view.id == IdRes.btnVendorListLinkTV) {
            if (hasFocused)
                lastFocusedButtonIndex = 4
            UiHelper.applyFocusStyle(hasFocused, btnVendorListLinkTV, uiProperty?.vendorListButtonProperty)
        }

        // Without a custom style, the close text uses the toggle focus style both ways. With a
        // custom style it looks like a link while unfocused and like a styled, underlined button
        // while focused. The whole block is skipped when buttonProperty is null.
        if (view.id == IdRes.btnCloseText) {
            val closeButton = uiProperty?.closeButtonProperty
            val closeToggle = closeButton?.buttonProperty

            closeToggle?.let {
                if(closeButton.useCustomStyle == false) {
                    UiHelper.applyFocusStyle(hasFocused, btnCloseText, closeToggle)
                } else {
                    val linkColor = uiProperty?.closeButtonProperty?.buttonProperty?.color
                    val backgroundColor = uiProperty?.backgroundColor
                    if(hasFocused) {
                        // On focus → button style with underline
                        UiHelper.applyFocusStyle(true, btnCloseText,closeToggle)
                        btnCloseText.paintFlags = btnCloseText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    } else {
                        // On unfocus → restore original link style
                        UiHelper.applyLinkStyle(btnCloseText, linkColor,backgroundColor)
                    }
                }

                // Set after either styling branch, so 5 px on each side is the final padding
                // whichever branch ran.
                btnCloseText.setPadding(5,5,5,5)
            }
        }

        // The close icon takes its focus colours from the accept-all button property, not from the
        // close property. Nothing is restyled when that property is null.
        if (view.id == IdRes.bannerClose) {
            val acceptAll = uiProperty?.acceptAllButtonProperty
            acceptAll?.let {
                updateCloseButton(hasFocused,it)
            }
        }
    }

    /**
     * Makes every content view focusable and replaces each view's focus listener with one that
     * records it as firstFocusedDetailViewItem. Focus that returns to the content then lands on
     * the view that last held it.
     */
    fun setupFocusableViews(focusableViews: ArrayList<View>) {
        for (i in focusableViews.indices.reversed()) {
            val view = focusableViews[i]
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                view.setOnFocusChangeListener { v, hasFocus ->
                    onFirstFocusedChange(v, hasFocus)
                }
        }
    }

    /**
     * Both scans run after applyUiProperties has set visibilities. isVisible reads only the
     * visibility flag, so the scans do not wait for layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UiHelper.setupView(view, activity)
        lockFocusOnLastVisibleItem()
        findFirstVisibleItem()
        if (focusedButton == 0) {
            // The title is read aloud only when no starting button was requested through the
            // arguments.
            activity?.let {
                AccessibilityHelper.announce(
                    it,
                    "${tvBannerTitle.text}. ${uiProperty?.title()}"
                )
            }
        }
    }

    /**
     * Any exception from stopping the reader is logged and dropped, so onPause always completes.
     */
    override fun onPause() {
        super.onPause()
        try {
            activity?.let {
                accessibilityHelper?.stopReading(it)
            }
        } catch (e: Exception) {
            OTLogger.error(
                TAG,
                "Error stopping accessibility reading: ${e.message}"
            )
        }
    }

    /**
     * Skips the scroll view at index 0 because it is not a TextView. Takes the first visible text
     * view whose direct parent is visible. For example: the after-title text is GONE and
     * tvBannerDesc is visible, so tvBannerDesc is recorded. If nothing qualifies,
     * firstFocusedDetailViewItem stays unset.
     */
    private fun findFirstVisibleItem() {
        for (i in 0 until focusableViews.size) {
            val view = focusableViews[i]
            if (view.isVisible) {
                OTLogger.d(
                    OTCMP,
                    "$TAG" + "Checking the first visible item $i"
                )
                OTLogger.d(
                    OTCMP,
                    "$TAG" + "Checking the first visible item ${view.javaClass.name }"
                )
                if (view is TextView) {
                    val found = setFirstFocusedView(view)
                    if (found) break
                }
            }
        }
    }


    /**
     * Walks from the bottom and stops at the first visible view that focusLastVisibleView accepts.
     * For example: the after-DPD text is GONE and iabDesc is visible, so iabDesc gets the down and
     * forward targets. When every text view is hidden, the scroll view at index 0 receives them.
     * The log prints the index plus one.
     */
    private fun lockFocusOnLastVisibleItem() {
        for (i in focusableViews.indices.reversed()) {
            val view = focusableViews[i]
            if (view.isVisible) {
                OTLogger.d(
                    OTCMP,
                    "$TAG" + "Locking the Focus to the last visible item ${i + 1}"
                )
                OTLogger.d(
                    OTCMP,
                    "$TAG" + "Locking the Focus to the last visible item ${view.javaClass.name }"
                )
                when {
                    view is RecyclerView -> {
                        break
                    }
                    focusLastVisibleView(view) -> break
                }
            }
        }
    }

    private fun setFirstFocusedView(view: TextView): Boolean {
        // Only the direct parent's visibility is checked. A hidden grandparent does not reject the
        // view.
        if (view.parent is ViewGroup && (view.parent as ViewGroup).visibility != View.VISIBLE) {
            return false
        }
        OTLogger.d(
            OTCMP,
            "$TAG" + "First visible view , view : ${view.javaClass.name}"
        )

        firstFocusedDetailViewItem = view

        return true
    }

    private fun focusLastVisibleView(view: View): Boolean {
        if (view.parent is ViewGroup && (view.parent as ViewGroup).visibility != View.VISIBLE) {
            return false
        }
        OTLogger.d(
            OTCMP,
            "$TAG" + "Locked the Focus to the last visible item confirmed , view : ${view.javaClass.name}"
        )
        // In the bottom layout, moving down from the last content view hits
        // downButtonRedirectorView, which hands focus to the last focused button. In the side
        // layout the view targets itself, so down and forward go no further.
        if(isBottomButtonLayout) {
            view.nextFocusDownId = IdRes.downButtonRedirectorView
            view.nextFocusForwardId = IdRes.downButtonRedirectorView
        } else {
            view.nextFocusDownId = view.id
            view.nextFocusForwardId = view.id
        }
        return true
    }

    /**
     * Reads only the visibility flag that setQrCodeIfConfigured writes.
     */
    internal fun isQrCodeVisible() = qrCodeLyt.visibility == View.VISIBLE

    /**
     * True when either the text close button or the close icon is VISIBLE.
     */
    internal fun isCloseButtonVisible(): Boolean =
        btnCloseText.visibility == View.VISIBLE || bannerClose.visibility == View.VISIBLE

    /**
     * This runs from nestedScrollView.post, after layout, so measuredHeight and
     * nestedScrollView.height are real values. Content counts as scrollable when the summed text
     * heights, which already include font scaling, exceed the scroll view height. For example,
     * 780 px of text is more than a 700 px viewport, so the content is scrollable.
     */
    private fun updateScrollableState(fragment: TvBannerFragment) = with(fragment) {
        val heights = listOf(
            tvBannerDesc.measuredHeight,
            tvBannerTitle.measuredHeight,
            iabDesc.measuredHeight,
            iabTitle.measuredHeight,
            bannerDescriptionTextAfterDesc.measuredHeight,
            bannerDescriptionTextAfterDPD.measuredHeight,
            bannerDescriptionTextAfterTitle.measuredHeight
        )
        // Each height is converted to Double before summing, and the sum is compared with the
        // scroll view's Int height. Equal values count as not scrollable.
        isContentScrollable = heights.sumOf { it.toDouble() } > nestedScrollView.height
        fragment.activity?.let { context ->
            val isHrefEnabledInDescription = uiProperty?.descriptionProperty?.text?.contains("href") == true
            // Accessibility counts as enabled whenever getAccessibilityManager returns non-null.
            // The same test is repeated through this method and the rest of the class.
            val accessibilityAccessEnabled = accessibilityHelper?.getAccessibilityManager(context) != null
            // True when the content must be reachable by focus: scrollable text, a link in the
            // description, or accessibility on. It decides whether buttons and close controls
            // route through movingFocusFromButtonView.
            val shouldEnableQrCodeLayout = isContentScrollable || isHrefEnabledInDescription || accessibilityAccessEnabled

            // Without accessibility, close controls send left into the content only when that
            // content can scroll or holds a link. Otherwise the next block makes them their own
            // left target.
            if (accessibilityHelper!!.getAccessibilityManager(context) == null) {
                if (isContentScrollable || isHrefEnabledInDescription) {
                    setFocusLeft(btnCloseText, IdRes.movingFocusFromButtonView)
                    setFocusLeft(bannerClose, IdRes.movingFocusFromButtonView)
                }
            }
            if ((accessibilityHelper!!.getAccessibilityManager(context) == null && !isContentScrollable) && !isHrefEnabledInDescription) {
                setFocusLeft(btnCloseText, btnCloseText.id)
                setFocusLeft(bannerClose, bannerClose.id)
            }
            // With accessibility on, left from the close controls goes to the title and up is held
            // on each control itself.
            if (accessibilityAccessEnabled) {
                setFocusLeft(btnCloseText, IdRes.tvBannerTitle)
                setFocusLeft(bannerClose, IdRes.tvBannerTitle)
                btnCloseText.nextFocusUpId = btnCloseText.id
                bannerClose.nextFocusUpId = bannerClose.id
            }
            // With accessibility on and the QR code shown, the QR layout sends left into the
            // content when needed and holds right on itself.
            if (accessibilityAccessEnabled && isQrCodeVisible()) {
                if (shouldEnableQrCodeLayout) setFocusLeft(qrCodeLyt, IdRes.movingFocusFromButtonView)
                setFocusRight(qrCodeLyt, qrCodeLyt.id)
            }

            if (accessibilityAccessEnabled) {
                if (shouldEnableQrCodeLayout) {
                    tvBannerTitle.nextFocusForwardId = IdRes.movingFocusFromButtonView
                    tvBannerTitle.nextFocusDownId = IdRes.movingFocusFromButtonView
                }
            }
            // For each visible button, up goes to movingFocusFromButtonView unless the content
            // needs no focus and no close control is visible; then it stays on the button. Down
            // and forward stay on the button. Only the first visible one holds left on itself. For
            // example: accept hidden, reject and manage visible, so reject holds left and manage,
            // the last visible, holds right.
            if (isBottomButtonLayout) {
                val buttons = TvFocusButtons.buttons.map { it.button }
                var leftFocusSet = false
                for (btn in buttons) {
                    val isCloseButtonNotVisible = !(btnCloseText.isVisible || bannerClose.isVisible)
                    if (btn.isVisible) {
                        btn.nextFocusUpId = if(!shouldEnableQrCodeLayout && isCloseButtonNotVisible) btn.id else IdRes.movingFocusFromButtonView
                        btn.nextFocusDownId = btn.id
                        btn.nextFocusForwardId = btn.id
                        // Only the first visible button keeps its left focus on itself
                        if (!leftFocusSet) {
                            setFocusLeft(btn, btn.id)
                            leftFocusSet = true
                        }
                    }
                }
                val lastVisibleButton = buttons.findLast { it.isVisible }
                lastVisibleButton?.let { setFocusRight(it, it.id) }
                // When content needs focus and the QR code is hidden, down and forward from close
                // controls go into the content. Without accessibility they go to the down
                // redirector, or down goes into content if needed. With accessibility and no QR
                // code, they all go to the down redirector.
                if (shouldEnableQrCodeLayout && !isQrCodeVisible()) {
                    closeIconText.nextFocusDownId = IdRes.movingFocusFromButtonView
                    btnCloseText.nextFocusDownId = IdRes.movingFocusFromButtonView
                    bannerClose.nextFocusDownId = IdRes.movingFocusFromButtonView
                    btnCloseText.nextFocusForwardId = IdRes.movingFocusFromButtonView
                    bannerClose.nextFocusForwardId = IdRes.movingFocusFromButtonView
                    closeIconText.nextFocusForwardId = IdRes.movingFocusFromButtonView
                } else if (accessibilityHelper!!.getAccessibilityManager(context) == null) {
                    btnCloseText.nextFocusDownId = if (shouldEnableQrCodeLayout) IdRes.movingFocusFromButtonView else IdRes.downButtonRedirectorView
                    bannerClose.nextFocusDownId = if (shouldEnableQrCodeLayout) IdRes.movingFocusFromButtonView else IdRes.downButtonRedirectorView
                    btnCloseText.nextFocusForwardId = IdRes.downButtonRedirectorView
                    bannerClose.nextFocusForwardId = IdRes.downButtonRedirectorView
                } else if (accessibilityAccessEnabled && !isQrCodeVisible()) {
                    closeIconText.nextFocusDownId = IdRes.downButtonRedirectorView
                    btnCloseText.nextFocusDownId = IdRes.downButtonRedirectorView
                    bannerClose.nextFocusDownId = IdRes.downButtonRedirectorView
                    btnCloseText.nextFocusForwardId = IdRes.downButtonRedirectorView
                    bannerClose.nextFocusForwardId = IdRes.downButtonRedirectorView
                    closeIconText.nextFocusForwardId = IdRes.downButtonRedirectorView
                }
                // With accessibility on and the QR code shown, down from the QR layout goes to the
                // down redirector.
                if (accessibilityAccessEnabled && isQrCodeVisible()) {
                    qrCodeLyt.nextFocusDownId = IdRes.downButtonRedirectorView
                }
            } else {
                val buttons = TvFocusButtons.buttons.map { it.button }
                // Starts as the first button even if it is invisible. When no button is visible,
                // the fallback below applies to that first button.
                var lastVisibleButton: Button? = buttons.firstOrNull()
                buttons.forEachIndexed { index, btn ->
                    if (btn.isVisible) {
                        // Update sequential right/up/down
                        if(shouldEnableQrCodeLayout)
                            setFocusLeft(btn, IdRes.movingFocusFromButtonView)
                        else
                            setFocusLeft(btn, btn.id)

                        setFocusRight(btn, btn.id)

                        // index counts positions in TvFocusButtons, not visible buttons. If the
                        // first listed button is hidden, no button gets the close control as its
                        // up target.
                        if(index == 0) {
                            if (isCloseButtonVisible())
                                btn.nextFocusUpId = if (btnCloseText.isVisible) btnCloseText.id
                                else bannerClose.id
                        }

                        lastVisibleButton = btn
                    }
                }

                // Fallback for last visible button
                lastVisibleButton?.let {
                    // With accessibility on, the last visible button sends down to the QR layout,
                    // which then holds down on itself. Without accessibility, or when the QR code
                    // is hidden, down and forward stay on the button.
                    if (isQrCodeVisible()) {
                        // Case: last visible button + QR code visible
                        if (accessibilityHelper!!.getAccessibilityManager(context) != null) {
                            it.nextFocusDownId = qrCodeLyt.id
                            qrCodeLyt.nextFocusDownId= qrCodeLyt.id
                        } else {
                            it.nextFocusForwardId = it.id
                            it.nextFocusDownId = it.id
                        }
                    } else {
                        // Case: last visible button + QR code hidden
                        it.nextFocusForwardId = if(shouldEnableQrCodeLayout) it.id else it.id
                        it.nextFocusDownId = if(shouldEnableQrCodeLayout) it.id else it.id
                    }
                }
            }
        }
        // The icon visibility is compared with 0, the value of View.VISIBLE.
        val closeButton = uiProperty?.closeButton()
        isFocusableButton = (closeButton != null && closeButton.iconVisibility == 0) ||
                closeButton?.buttonStyleProperty?.visibilityFlag == 0 ||
                closeButton?.buttonStyleProperty?.enabledFlag.toBoolean()

        val isHrefEnabledInQrCodeSection = uiProperty?.qrCodeProperty()?.formattedText?.contains("href") == true
        val accessibilityAccessEnabled = (activity != null && accessibilityHelper != null && accessibilityHelper!!.getAccessibilityManager(activity!!) != null)
        // The scroll view loses focus only when no close control is focusable, the text fits and
        // the QR section has no link. When the text scrolls, a link exists or accessibility is on,
        // it becomes focusable and each content view starts tracking focus. Otherwise it keeps its
        // previous state.
        if (!isFocusableButton && !isContentScrollable && !isHrefEnabledInQrCodeSection ) {
            OTLogger.d("OTTVBanner", "Banner content is not scrollable, setting focus to button layout $isFocusableButton")
            nestedScrollView.isFocusable = false
            nestedScrollView.isFocusableInTouchMode = false
        } else if ((isContentScrollable || isHrefEnabledInQrCodeSection || accessibilityAccessEnabled)) {
            nestedScrollView.isFocusable = true
            nestedScrollView.isFocusableInTouchMode = true
            setupFocusableViews(focusableViews)
        }
    }

    /**
     * Records the view on focus gain only, so losing focus keeps the last recorded view.
     */
    private fun onFirstFocusedChange(view: View, hasFocused: Boolean) {
        if(hasFocused)
            firstFocusedDetailViewItem = view
    }

    /**
     * Hands focus to the last focused button. Before any button has had focus, index 0 routes it
     * to the close-button path in focusButton.
     */
    private fun onDownRedirectorFocus(view: View, hasFocused: Boolean) {
        if(hasFocused) {
            OTLogger.log(
                TAG,
                Log.DEBUG,
                "Forwarding focus from Banner detail page."
            )
            focusButton(lastFocusedButtonIndex)
        }
    }

    /**
     * With the bottom layout, accessibility on and the QR code shown, focus goes to the QR layout.
     * With the bottom layout and a visible close control, the text close button wins over the
     * icon. In the side layout, focus goes to the last focused button. In the bottom layout with
     * no close control visible, nothing is requested.
     */
    private fun onRightRedirectorFocus(view: View, hasFocused: Boolean) {
        if(hasFocused) {
            OTLogger.log(
                TAG,
                Log.DEBUG,
                "Forwarding focus to right side of banner view."
            )
            if(isBottomButtonLayout) {
                val am = activity?.let { accessibilityHelper?.getAccessibilityManager(it) }
                if (am != null && isQrCodeVisible() ) {
                    qrCodeLyt.requestFocus()
                    return
                }
            }
            if(isBottomButtonLayout && isCloseButtonVisible()) {
                if (btnCloseText.isVisible) {
                    btnCloseText.requestFocus()
                    return
                }
                if (bannerClose.isVisible) {
                    bannerClose.requestFocus()
                    return
                }
            } else
                focusButton(lastFocusedButtonIndex)
        }
    }

    /**
     * Indexes 1 to 4 request focus on the matching button. 0 defers to focusCloseButton. Any other
     * value does nothing.
     */
    private fun focusButton(index: Int) {
        var view: View? = null
        when(index) {
            1 -> {
                view = btnAcceptTV
                view.requestFocus()
            }

            2 -> {
                view = btnRejectTV
                view.requestFocus()
            }
            3 -> {
                view = btnManagePrefTV
                view.requestFocus()
            }
            4 -> {
                view = btnVendorListLinkTV
                view.requestFocus()
            }
            0 -> {
                uiProperty?.closeButtonProperty?.let {
                    focusCloseButton(it)
                }
            }
        }
    }

    /**
     * Sends TYPE_VIEW_FOCUSED after requestFocus so accessibility services report the new
     * position. It throws if firstFocusedDetailViewItem is unset.
     */
    private fun focusSecondDetailView(fragment: TvBannerFragment) {
        fragment.firstFocusedDetailViewItem.requestFocus()
        fragment.firstFocusedDetailViewItem.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    private fun focusFirstDetailView(fragment: TvBannerFragment) {
        fragment.firstFocusedDetailViewItem.requestFocus()
        fragment.firstFocusedDetailViewItem.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * In the bottom layout restoreFocus decides the target. In the side layout a pending flag
     * focuses the whole scroll view once; later moves post focus to the recorded detail view after
     * the current layout pass.
     */
    private fun onMovingFocusFromButton(view: View, hasFocused: Boolean) {
        if(hasFocused) {
            OTLogger.log(
                TAG,
                Log.DEBUG,
                "Moving focus from outside the button view"
            )
            if(isBottomButtonLayout) {
                restoreFocus()
                return
            }
            if (pendingNestedScrollFocus) {
                pendingNestedScrollFocus = false
                nestedScrollView.requestFocus()
            } else {
                // Fails fast while no detail view has been recorded yet
                firstFocusedDetailViewItem
                nestedScrollView.post { focusFirstDetailView(this) }
            }
        }
    }

    /**
     * When the text fits, has no link and accessibility is off, focus goes to the close icon, then
     * to the text close button if the icon is hidden. If neither is visible, nothing is focused.
     * In other cases it goes to the scroll view once while the pending flag is armed, and
     * otherwise, after posting, to the recorded detail view.
     */
    internal fun restoreFocus() {
        if (!isContentScrollable) {
            val descriptionText = uiProperty?.descriptionProperty?.text
            if (descriptionText == null || !descriptionText.contains("href")) {
                val accessibilityManager = accessibilityHelper?.getAccessibilityManager(activity!!)
                if (accessibilityManager == null) {
                    if (bannerClose.isVisible) {
                        bannerClose.requestFocus()
                        return
                    }
                    if (btnCloseText.isVisible) {
                        btnCloseText.requestFocus()
                    }
                    return
                }
            }
        }
        if (pendingNestedScrollFocus) {
            pendingNestedScrollFocus = false
            nestedScrollView.requestFocus()
            return
        }
        // Fails fast while no detail view has been recorded yet
        firstFocusedDetailViewItem
        nestedScrollView.post { focusSecondDetailView(this) }
    }



    private fun applyUiProperties() {
        // The comparison is null-safe, so a missing or unknown buttonLayout selects the side
        // column.
        val tvButtonsView = if (uiProperty?.buttonLayout.equals("bottom", ignoreCase = true)) {
            isBottomButtonLayout = true
            buttonLayoutBottom.visibility = View.VISIBLE
            buttonLayoutBottomDivider.visibility = View.VISIBLE
            linearLayoutButtonRight.visibility = View.GONE
            buttonLayoutBottom
        } else {
            isBottomButtonLayout = false
            buttonLayoutBottom.visibility = View.GONE
            buttonLayoutBottomDivider.visibility = View.GONE
            linearLayoutButtonRight.visibility = View.VISIBLE
            linearLayoutButtonRight
        }

        // Detaches the four buttons from the right column before they are passed with their orders
        // to arrangeButtons for the chosen container.
        linearLayoutButtonRight.removeView(btnAcceptTV)
        linearLayoutButtonRight.removeView(btnRejectTV)
        linearLayoutButtonRight.removeView(btnManagePrefTV)
        linearLayoutButtonRight.removeView(btnVendorListLinkTV)

        // A button whose property is missing gets order 0.
        TvFocusButtons.arrangeButtons(
            tvButtonsView, listOf(
                btnAcceptTV to (uiProperty?.acceptAllButtonProperty?.order ?: 0),
                btnRejectTV to (uiProperty?.rejectAllButtonProperty?.order ?: 0),
                btnManagePrefTV to (uiProperty?.showPreferencesButtonProperty?.order
                    ?: 0),
                btnVendorListLinkTV to (uiProperty?.vendorListButtonProperty?.order
                    ?: 0)
            ), isBottomButtonLayout, btnCloseText
        )
        applyTextProperty(tvBannerTitle,uiProperty?.titleProperty)
        applyTextProperty(tvBannerDesc, uiProperty?.descriptionProperty)
        applyTextProperty(iabTitle,uiProperty?.iabTitleProperty)
        applyTextProperty(iabDesc,uiProperty?.iabDescProperty)
        val descPos = uiProperty?.descriptionPosition
        val afterTextProp = uiProperty?.afterTextProperty

        // The extra text shows only when it is non-empty and its visibility string equals "true",
        // ignoring case. "AfterTitle" and "AfterDPD" pick their slots; any other or null position
        // uses the slot after the description.
        if (afterTextProp != null &&
            !StringUtils.isNullOrEmpty(afterTextProp.text) &&
            true.toString().equals(afterTextProp.visibility, ignoreCase = true)
        ) {
            val target = when (descPos) {
                "AfterTitle" -> bannerDescriptionTextAfterTitle
                "AfterDPD" -> bannerDescriptionTextAfterDPD
                else -> bannerDescriptionTextAfterDesc
            }

            target.visibility = View.VISIBLE
            target.setTextColor(ColorUtils.parseColorOrDefault(Color.GRAY, afterTextProp.color))
            activity?.let { context ->
                TextViewHelper.applyText(
                    context,
                    target,
                    afterTextProp.text
                )
                target.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }

        }
        uiProperty?.let { banner ->
            setBannerLogo(banner)
            bannerBGLayout.setBackgroundColor(ColorUtils.parseColorOrDefault(Color.WHITE, banner.backgroundColor))
            buttonLayoutBottom.setBackgroundColor(ColorUtils.parseColorOrDefault(Color.WHITE, banner.backgroundColor))
            // The divider and scrollbar are coloured only when the description colour is
            // non-empty. The scrollbar drawable getters exist from API 29 (Q). With alpha 50 of
            // 255, colour 0xFF336699 gives a track of argb(50, 0x33, 0x66, 0x99).
            banner.descriptionProperty?.color?.takeIf { it.isNotEmpty() }?.let { dividerColorValue ->
                val color = ColorUtils.parseColorOrDefault(Color.GRAY, dividerColorValue)
                buttonLayoutBottomDivider.setBackgroundColor(color)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    nestedScrollView.verticalScrollbarThumbDrawable?.setTint(color)
                    val alpha = 50
                    nestedScrollView.verticalScrollbarTrackDrawable?.setTint(
                        Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
                    )
                }
            }
            UiHelper.applyToggleStyle(banner.acceptAllButtonProperty, btnAcceptTV)
            UiHelper.applyToggleStyle(banner.rejectAllButtonProperty, btnRejectTV)
            UiHelper.applyToggleStyle(banner.showPreferencesButtonProperty, btnManagePrefTV)
            // The vendor list button is restyled only when its property exists. The other three
            // are always passed to applyToggleStyle.
            banner.vendorListButtonProperty?.let { UiHelper.applyToggleStyle(it, btnVendorListLinkTV) }

            val closeButtonProp = banner.closeButtonProperty
            val acceptAll   = banner.acceptAllButtonProperty
            updateCloseButton(false, acceptAll)
            // The close row shows when the text button's style type is 0, a custom style is set,
            // or the icon visibility is 0 (View.VISIBLE).
            if((closeButtonProp.buttonProperty?.styleType == 0) || closeButtonProp.useCustomStyle
                || closeButtonProp.iconProperty.visibility == 0 )
                closeLayout.visibility = View.VISIBLE
            else
                closeLayout.visibility = View.GONE


            closeIconText.text = closeButtonProp.iconProperty.text
            // The property's integer is used directly as the platform visibility constant for both
            // the icon and its label.
            bannerClose.visibility = closeButtonProp.iconProperty.visibility
            closeIconText.visibility = closeButtonProp.iconProperty.visibility
            bannerClose.contentDescription = closeButtonProp.iconProperty.text
            // An empty label leaves the text close button at the visibility the layout gives it.
            if (!StringUtils.isNullOrEmpty(closeButtonProp.buttonProperty.text)) {
                btnCloseText.text = closeButtonProp.buttonProperty.text
                btnCloseText.visibility = View.VISIBLE
                if(!closeButtonProp.useCustomStyle) {
                    UiHelper.applyToggleStyle(closeButtonProp.buttonProperty, btnCloseText)
                } else {
                    UiHelper.applyLinkStyle(btnCloseText, closeButtonProp.buttonProperty.color,banner.backgroundColor)
                }
                btnCloseText.setPadding(5,5,5,5)
            }


            setQrCodeIfConfigured(banner)
            // Initial focus runs now, before measurement. The posted updateScrollableState later
            // changes only the focus links, not the focused view.
            if (focusedButton == 0)
                focusCloseButton(closeButtonProp)
            else
                focusInitialButton()
        }

        // Posted so updateScrollableState runs after layout, when measured heights are known.
        nestedScrollView.post { updateScrollableState(this) }

        // With accessibility on, initial focus is requested a second time after the QR code and
        // close controls are set. Both titles are marked as headings, and a visible title becomes
        // focusable so it can be read.
        if (activity != null && accessibilityHelper != null && accessibilityHelper!!.getAccessibilityManager(activity!!) != null) {
            if (focusedButton == 0) {
                uiProperty?.closeButtonProperty?.let {
                    focusCloseButton(it)
                }
            } else focusInitialButton()
            ViewCompat.setAccessibilityHeading(iabTitle, true)

            ViewCompat.setAccessibilityHeading(tvBannerTitle, true)
            if (tvBannerTitle.isVisible) {
                tvBannerTitle.isFocusableInTouchMode = true
                tvBannerTitle.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }
        // Each button's delegate adds ACTION_FOCUS to its node. When the host's root view is one
        // of the listed buttons, it also sets the traversal order before and after the right
        // column.
        btnManagePrefTV.accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(AccessibilityNodeInfo.ACTION_FOCUS)
                    val rootView = host.rootView
                    when (rootView) {
                        btnAcceptTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        btnRejectTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        btnCloseText -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        bannerClose -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }
                    }
                }
            }

        btnAcceptTV.accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(AccessibilityNodeInfo.ACTION_FOCUS)
                    val rootView = host.rootView
                    when (rootView) {
                        btnRejectTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        btnManagePrefTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        btnCloseText -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        bannerClose -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }
                    }
                }
            }

        btnRejectTV.accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(AccessibilityNodeInfo.ACTION_FOCUS)
                    val rootView = host.rootView
                    when (rootView) {
                        btnAcceptTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        btnManagePrefTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        btnCloseText -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        bannerClose -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }
                    }
                }
            }

        btnVendorListLinkTV.accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(AccessibilityNodeInfo.ACTION_FOCUS)
                    val rootView = host.rootView
                    when (rootView) {
                        btnAcceptTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        btnManagePrefTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        btnCloseText -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        bannerClose -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }
                    }
                }
            }

        btnCloseText.accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(AccessibilityNodeInfo.ACTION_FOCUS)
                    val rootView = host.rootView

                    when (rootView) {
                        btnAcceptTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        btnManagePrefTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        btnVendorListLinkTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        bannerClose -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }
                    }
                }
            }

        bannerClose.accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(AccessibilityNodeInfo.ACTION_FOCUS)
                    val rootView = host.rootView
                    when (rootView) {
                        btnAcceptTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }

                        btnManagePrefTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }
                        btnVendorListLinkTV -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }


                        btnCloseText -> {
                            info.setTraversalBefore(linearLayoutButtonRight)
                            info.setTraversalAfter(linearLayoutButtonRight)
                        }
                    }
                }
            }
    }

    /**
     * Online, the logo loads through the proxy URL built from logoUrl. A malformed URL is logged
     * and passes a null proxy, with logoUrl still supplied. Offline or restricted, it falls back
     * to the configured pcLogo when present. A disabled logo is hidden and the title's start
     * margin and padding are zeroed so it lines up with the edge.
     */
    private fun setBannerLogo(banner: UiProperty) {
        if (banner.logoProperty.isLogoEnabled) {
            if (NetworkHelper.isConnected(activity!!)) {
                val logoUrl = banner.logoProperty.logoUrl
                val proxyDomainURLString = try {
                    val logo = OTProxyType.BannerLogo(URL(logoUrl))
                    OTCustomConfigurator.getProxyDomainURLString(logo)
                } catch (e: MalformedURLException) {
                    OTLogger.error("TV_BANNER", "Error while fetching Banner Logo using proxy" + e.message)
                    null
                }
                // The placeholder image and the 10000 argument go to ImageLoader unchanged,
                // together with both URLs.
                ImageLoader.loadImage(ImageTypes.placeholder, 10000, bannerLogo, proxyDomainURLString, logoUrl, "Banner")
                return
            }
            if (NetworkStatus.isOffline(activity) || NetworkStatus.isNetworkRestricted(activity)) {
                if (otConfiguration?.pcLogo != null) {
                    OTLogger.d("TV_BANNER", "Device offline. Loading offline logo for Banner.")
                    bannerLogo.setImageDrawable(otConfiguration!!.pcLogo)
                    return
                }
            }
        } else {
            bannerLogo.visibility = View.GONE
            if (tvBannerTitle.isVisible) {
                (tvBannerTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.marginStart = 0
                    tvBannerTitle.layoutParams = it
                }
                tvBannerTitle.setPaddingRelative(
                    0,
                    tvBannerTitle.paddingTop,
                    tvBannerTitle.paddingEnd,
                    tvBannerTitle.paddingBottom
                )
            }
        }
    }

    /**
     * A null property leaves the view untouched, and empty text hides it. Otherwise the view is
     * shown in the property colour, defaulting to gray, and aligned to the view start in
     * right-to-left layouts.
     */
    private fun applyTextProperty(textView: TextView?, prop: TextProperty?) {
        if (prop == null) {
            return
        }
        if (prop.text.isNullOrEmpty()) {
            textView?.visibility = View.GONE
            return
        }

        textView?.visibility = View.VISIBLE
        textView?.setTextColor(ColorUtils.parseColorOrDefault(Color.GRAY, prop.color))

        activity?.let { context ->
            textView?.let {
                TextViewHelper.applyText(context, it, prop.text)
                if (LayoutUtils.isRtl(context)) {
                    it.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                }
            }
        }
    }

    /**
     * The QR block shows only when the link type is enabled, the label is non-empty and
     * BottomSheetUtils accepts the context. Any exception is logged, and views set before the
     * failure keep their new state.
     */
    private fun setQrCodeIfConfigured(banner: UiProperty) {
        try {
            val qrProperty = banner.policyLinkProperty
            val label = qrProperty.linkText()

            val shouldShow = PolicyUtils.isEnabled(qrProperty.linkType())
                    && !StringUtils.isNullOrEmpty(label)
                    && BottomSheetUtils.isContextAvailable(getActivity(), "OT_BANNER")

            qrCodeLyt.visibility = if (shouldShow) View.VISIBLE else View.GONE

            if (shouldShow) {
                if (activity != null && accessibilityHelper != null && accessibilityHelper!!.getAccessibilityManager(activity!!) != null) {
                    // Enable focus
                    qrCodeLyt.isFocusable = true
                    qrCodeLyt.isFocusableInTouchMode = true
                    qrCodeLyt.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                }

                // Showing the QR code forces the right column visible, even in the bottom layout.
                linearLayoutButtonRight.visibility = View.VISIBLE
                // Generate and set QR code
                getActivity()?.let { context ->
                    OTQRCodeUtils.generateQRCode(
                        label,
                        context,
                        banner.qrCodeUrl(),
                        banner.qrCodeProperty().fontColor,
                        qrCode
                    )
                }

                // Set label text
                qrProperty.qrCodeLabel().text()?.takeIf { !StringUtils.isNullOrEmpty(it) }?.let {
                    qrCodeText.text = it
                }

                // Set color if provided
                banner.qrCodeProperty().fontColor?.takeIf { !StringUtils.isNullOrEmpty(it) }?.let {
                    qrCodeText.setTextColor(ColorUtils.parseColorOrDefault(Color.GRAY, it))
                }

                // Accessibility label
                qrCodeText.text?.toString()?.let {
                    // Every "<X>" in the aria label is replaced, ignoring case, by the shown label
                    // text. "Scan <X>" with "Privacy Policy" becomes "Scan Privacy Policy".
                    qrCodeLyt.contentDescription = banner.qrCodeAriaLabel.replace("<X>", it, true)
                }
            }
        } catch (ex: Exception) {
            OTLogger.error("TV_BANNER", "setQRCodeIfConfigured() : $ex")
        }
    }

    /**
     * Value 1 arms pendingNestedScrollFocus before focusing manage preferences, so the next move
     * into content targets the whole scroll view.
     */
    private fun focusInitialButton() {
        when {
            focusedButton == 1 -> {
                pendingNestedScrollFocus = true
                btnManagePrefTV.requestFocus()
            }

            focusedButton == 2 -> {
                btnVendorListLinkTV.requestFocus()
            }
        }
    }

    /**
     * requestFocus returns a non-null Boolean, so the run block executes only when no button in
     * TvFocusButtons is visible. In that case mode 0 focuses the icon, style type 0 focuses the
     * text button, and otherwise isFocusableButton becomes false.
     */
    private fun focusCloseButton(closeButtonProperty: CloseButtonProperty){
        val buttonsMap = TvFocusButtons.buttons.map { it.button }
        buttonsMap.firstOrNull { it.isVisible }?.requestFocus()?:run {
            if (closeButtonProperty.mode == 0) {
                isFocusableButton = true
                bannerClose.requestFocus()
                return
            }
            if (closeButtonProperty.buttonProperty.styleType == 0) {
                isFocusableButton = true
                btnCloseText.requestFocus()
                return
            }
            isFocusableButton = false
        }

    }

    /**
     * A focused icon is restyled only when both ariaLabel and ariaHint are non-empty. Unfocused,
     * it is always restyled and its label is tinted with the description colour, defaulting to
     * gray.
     */
    internal fun updateCloseButton(isFocused: Boolean, it: ToggleProperty) = with(bannerClose) {
        val backgroundColor = uiProperty?.descriptionProperty?.color
        if (isFocused) {
            if (!StringUtils.isNullOrEmpty(it.ariaLabel) && !StringUtils.isNullOrEmpty(it.ariaHint)) {
                UiHelper.applyCloseButtonStyle(true, it, this, backgroundColor)
            }
        } else {
            UiHelper.applyCloseButtonStyle(false, it, this, backgroundColor)
            closeIconText.setTextColor(ColorUtils.parseColorOrDefault(Color.GRAY, backgroundColor))
        }
    }

    /**
     * Callable before the view exists. Reading the unset lateinit then throws, and the exception
     * is caught and logged.
     */
    fun hideProgressBar() {
        try {
            progressBar.visibility = View.GONE
        } catch (e: Exception) {
            OTLogger.error("OTBannerTVFragment", "Error hiding progress bar: ${e.message}")
        }
    }

    /**
     * TAG prefixes messages from this class. OTCMP is the log tag for the focus-scan messages.
     */
    private companion object {
        const val TAG = "OTBannerTVFragment"
        const val OTCMP = "OTCMP"
    }
}
