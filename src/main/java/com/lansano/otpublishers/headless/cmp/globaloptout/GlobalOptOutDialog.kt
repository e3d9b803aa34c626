/*
 * Shows a modal dialog that asks for an email address, checks it against the platform email
 * pattern and passes a valid address to the caller's callbacks. Launcher.show chooses the dialog:
 * in television UI mode it shows GlobalOptOutEmailDialog, otherwise this one, and both get the
 * same GlobalOptOutConfig. bindViews reads config to set the texts, colours, fonts, button
 * drawables and the click and key handlers. The shared resizeDialog sizes the window so the rows
 * outside the ScrollView stay visible and only the scrolling content shrinks. Window width is
 * recomputed in onStart, onConfigurationChanged and the insets listener, as 75% of screen width in
 * landscape and 90% otherwise, and resizeDialog always runs right after.
 */
package com.lansano.otpublishers.headless.cmp.globaloptout

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.lansano.otpublishers.headless.Internal.Helper.LayoutUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import com.lansano.otpublishers.headless.cmp.ui.ColorUtils
import com.lansano.otpublishers.headless.cmp.ui.extensions.applyFont
import com.lansano.otpublishers.headless.cmp.ui.extensions.applyFontSize
import com.lansano.otpublishers.headless.cmp.ui.extensions.applyTextAlignment
import com.lansano.otpublishers.headless.cmp.ui.uiproperty.TextProperty

import androidx.core.content.ContextCompat

import kotlin.math.max
import kotlin.math.min

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import res.DrawableIds
import resources.IdRes
import res.LayoutIds
import res.StyleRes

/**
 * Holds one GlobalOptOutConfig and builds the whole UI from it. onCreate and onCreateDialog make
 * the fragment retained and the dialog non-cancelable.
 */
class GlobalOptOutDialog : DialogFragment() {

    /**
     * The colour fields read here are strings handed to ColorUtils.parseColor together with a
     * fallback: white for the dialog background and submit text, black otherwise. A null
     * TextProperty leaves the layout's own font, size and alignment in place.
     */
    data class GlobalOptOutConfig(
        val titleText: String = "",
        val descriptionText: String = "",
        val cancelButtonText: String = "Cancel",
        val submitButtonText: String = "Submit request",
        val emailHint: String = "name@email.com",
        val closeLabelText: String = "Close",

        val dialogBgColor: String? = null,
        val textColor: String? = null,
        val inputError: String? = null,
        val submitButtonBgColor: String? = null,
        val submitButtonTextColor: String? = null,

        val focusBgColor: String? = null,
        val focusTextColor: String? = null,

        val titleTextProperty: TextProperty? = null,
        val descriptionTextProperty: TextProperty? = null,

        val otConfiguration: OTConfiguration? = null,

        val onSubmit: ((email: String) -> Unit)? = null,
        val onCancel: (() -> Unit)? = null,
        val onClose: (() -> Unit)? = null,
        val onDismissWithAction: (() -> Unit)? = null
    )

    /**
     * Read in bindViews and in the back-key handler, so it must be assigned before show, as
     * Launcher does inside apply.
     */
    var config: GlobalOptOutConfig = GlobalOptOutConfig()

    object Launcher {
        @JvmStatic
        fun show(fm: FragmentManager, cfg: GlobalOptOutConfig) {
            // The context is taken from the first attached fragment. It is needed only for the
            // flag and the UI mode check.
            val ctx = when {
                // With no attached fragments the context stays null, so no flag is written, mode
                // is null and the non-TV dialog is shown.
                fm.fragments.isNotEmpty() -> fm.fragments.first().context
                else -> null
            }

            // Masking uiMode keeps only the device-type bits, so night-mode bits don't affect the
            // TV check.
            val mode = ctx?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_TYPE_MASK)

            if (ctx != null) {
                // Called with false before either dialog is shown.
                GlobalOptOutDSARManager.GlobalOptOutDsarHelper.setShouldShowGlobalOptOutUI(
                    ctx,
                    false
                )
            }

            // In television UI mode the email dialog variant is shown with the same config.
            if (mode == Configuration.UI_MODE_TYPE_TELEVISION) {
                GlobalOptOutEmailDialog().apply {
                    this.uiProperties = cfg
                }.show(fm, "OTGlobalOptOutTVDialog")
            }

            // This instance is always built and configured but is shown only outside TV mode, so
            // each call shows exactly one of the two dialogs.
            GlobalOptOutDialog().apply {
                this.config = cfg
            }.also {
                if (mode != Configuration.UI_MODE_TYPE_TELEVISION) {
                    it.show(fm, "OTGlobalOptOutDialog")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.globalOptOutDialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding happens after inflation because bindViews looks up every view by id.
        bindViews(view)
    }

    /**
     * Applies config to the inflated views and registers every listener. The local functions below
     * close over these views, while the callbacks and the error text are read from config when the
     * user acts.
     */
    fun bindViews(view: View) {
        val root = view.findViewById<LinearLayout>(IdRes.dialogContainer)
        val title = view.findViewById<TextView>(IdRes.title)
        val desc = view.findViewById<TextView>(IdRes.description)
        val emailEt = view.findViewById<EditText>(IdRes.emailInput)
        val inputError = view.findViewById<TextView>(IdRes.errorMessage)
        val btnCancel = view.findViewById<Button>(IdRes.cancelButton)
        val btnSubmit = view.findViewById<Button>(IdRes.submitButton)
        val closeBtn = view.findViewById<ImageButton>(IdRes.closeButton)
        val closeLabel = view.findViewById<TextView>(IdRes.closeLabel)

        title.text = config.titleText
        ViewCompat.setAccessibilityHeading(title, true)
        desc.text = config.descriptionText
        btnCancel.text = config.cancelButtonText
        btnSubmit.text = config.submitButtonText
        emailEt.hint = config.emailHint
        // The close label is hidden whatever the config says; only the icon button remains.
        closeLabel.visibility = View.GONE

        val dialogBg = ColorUtils.parseColor(Color.WHITE, config.dialogBgColor)
        root.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(dialogBg)
        }

        val baseTextColor = ColorUtils.parseColor(Color.BLACK, config.textColor)
        // A per-element colour wins over the shared textColor. For example, a title property with
        // "#FF0000" turns the title red while the description still uses textColor, and with
        // neither set both fall back to black.
        val titleTextColor = config.titleTextProperty?.textColor ?: config.textColor
        val descriptionTextColor = config.descriptionTextProperty?.textColor ?: config.textColor

        title.setTextColor(ColorUtils.parseColor(Color.BLACK, titleTextColor))
        desc.setTextColor(ColorUtils.parseColor(Color.BLACK, descriptionTextColor))
        closeLabel.setTextColor(baseTextColor)
        closeBtn.drawable?.setTint(baseTextColor)

        // The input uses the description colour, not the base text colour, for both the hint and
        // the typed text.
        emailEt.setHintTextColor(ColorUtils.parseColor(Color.BLACK, descriptionTextColor))
        emailEt.setTextColor(ColorUtils.parseColor(Color.BLACK, descriptionTextColor))

        // Unlike the other colours, the submit background has a string default, so a null value
        // still gives a near-black button before parseColor's fallback applies.
        val submitBg = config.submitButtonBgColor ?: "#1A1A1A"
        val submitTextColor = ColorUtils.parseColor(Color.WHITE, config.submitButtonTextColor)

        btnCancel.setTextColor(baseTextColor)
        // A 4dp radius and a 1dp stroke converted to pixels; at density 2.75 that is 11f and 2 px,
        // since 2.75 is truncated.
        val cancelCornerRadius = resources.displayMetrics.density * 4.0f
        val cancelStrokeWidth = (resources.displayMetrics.density * 1.0f).toInt()
        // Alpha 30 gives a faint fill in the text colour while the button is pressed.
        val pressedCancelBg = ColorUtils.setAlphaComponent(baseTextColor, 30)
        // StateListDrawable uses the first entry that matches, so the empty state set, which
        // matches everything, has to come last.
        btnCancel.background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setCornerRadius(cancelCornerRadius)
                setColor(pressedCancelBg)
                setStroke(cancelStrokeWidth, baseTextColor)
            })
            addState(intArrayOf(), GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setCornerRadius(cancelCornerRadius)
                setColor(Color.TRANSPARENT)
                setStroke(cancelStrokeWidth, baseTextColor)
            })
        }
        // Clearing the tint keeps the theme's button tint from recolouring these drawables.
        btnCancel.backgroundTintList = null

        btnSubmit.setTextColor(submitTextColor)
        val baseSubmitBg = ColorUtils.parseColor(Color.BLACK, submitBg)
        val disabledSubmitBg = ColorUtils.setAlphaComponent(baseSubmitBg, 200)
        // The pressed colour is the base colour blended toward black by 0.2, and the disabled
        // colour is the base colour with alpha 200.
        val pressedSubmitBg = ColorUtils.blendARGB(baseSubmitBg, Color.BLACK, 0.2f)
        val submitCornerRadius = resources.displayMetrics.density * 4.0f
        btnSubmit.background = StateListDrawable().apply {
            // Disabled is listed first, so a disabled button never takes the pressed or normal
            // look.
            addState(intArrayOf(-android.R.attr.state_enabled), GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setCornerRadius(submitCornerRadius)
                setColor(disabledSubmitBg)
            })
            addState(intArrayOf(android.R.attr.state_pressed), GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setCornerRadius(submitCornerRadius)
                setColor(pressedSubmitBg)
            })
            addState(intArrayOf(), GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setCornerRadius(submitCornerRadius)
                setColor(baseSubmitBg)
            })
        }
        btnSubmit.backgroundTintList = null

        // Forces right-to-left layout when LayoutUtils reports RTL; otherwise the layout's own
        // direction stays.
        if (LayoutUtils.isRtlLayout(view.context)) {
            view.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }

        val otConfiguration: OTConfiguration? = config.otConfiguration

        // Applies font size, then alignment, then font face; otConfiguration is passed through to
        // applyFont.
        config.titleTextProperty?.let { textProperty ->
            title.applyFontSize(textProperty.fontProperty.fontSize)
            title.applyTextAlignment(textProperty.textAlignment)
            title.applyFont(textProperty.fontProperty, otConfiguration)
        }

        config.descriptionTextProperty?.let { textProperty ->
            desc.applyFontSize(textProperty.fontProperty.fontSize)
            desc.applyTextAlignment(textProperty.textAlignment)
            desc.applyFont(textProperty.fontProperty, otConfiguration)
        }

        emailEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Only non-blank text clears the error, so deleting everything leaves an existing
            // error shown.
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrBlank()) {
                    clearEmailError(emailEt, inputError)
                }
            }
        })

        fun isValidEmail(email: String): Boolean {
            // Blank input is rejected before the platform email pattern is tried.
            return if (email.isBlank()) false else Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }

        // Switches to the error background and an end-side error icon and shows the message. The
        // message also becomes the field's content description and a spoken announcement, and
        // resizeDialog follows because the error row changes the fixed height.
        fun showInvalidEmail() {
            emailEt.setBackgroundResource(DrawableIds.emailInputErrorBackground)
            emailEt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(emailEt.context, DrawableIds.errorIcon),
                null,
            )
            val inputErrorText = config.inputError ?: "Please enter a valid email address."
            inputError.text = inputErrorText
            inputError.visibility = View.VISIBLE

            emailEt.contentDescription = inputErrorText
            emailEt.context?.let { AccessibilityHelper.announceForAccessibility(it, inputErrorText) }
            resizeDialog()
        }

        fun onCloseClick() {
            // In each handler, dismissal comes before the callback and allows state loss, so it
            // does not throw after the host's state is saved.
            dismissAllowingStateLoss()
            config.onClose?.invoke()
        }

        fun onCancelClick() {
            dismissAllowingStateLoss()
            config.onCancel?.invoke()
        }

        fun onSubmitClick() {
            // Surrounding spaces are trimmed before validation, and onSubmit receives the trimmed
            // string; null text becomes empty and so fails validation.
            val input = emailEt.text?.toString()?.trim().orEmpty().toString()
            if (isValidEmail(input)) {
                clearEmailError(emailEt, inputError)
                dismissAllowingStateLoss()
                // On success onSubmit runs, then onDismissWithAction; on failure the dialog stays
                // open with the error shown.
                config.onSubmit?.invoke(input)
                config.onDismissWithAction?.invoke()
            } else {
                showInvalidEmail()
            }
        }

        closeBtn.setOnClickListener { onCloseClick() }
        // Enter or D-pad center on key release triggers the same action as a tap, for keyboards
        // and remotes. Returning true consumes the event, and other keys fall through.
        closeBtn.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                onCloseClick(); true
            } else false
        }

        btnCancel.setOnClickListener { onCancelClick() }
        btnCancel.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                onCancelClick(); true
            } else false
        }

        btnSubmit.setOnClickListener { onSubmitClick() }
        btnSubmit.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                onSubmitClick(); true
            } else false
        }

        emailEt.setOnFocusChangeListener { _, hasFocus ->
            // clear invalid state when the input gains focus
            if (hasFocus) {
                clearEmailError(emailEt, inputError)
            }
        }

        fun announceErrorOnOpen() {
            // Focus moves to the email field first, so keyboard and remote users start there.
            emailEt.requestFocus()

            if (AccessibilityHelper.isAccessibilityEnabled(emailEt.context)) {
                // Title and description are joined with ". ", so "Opt out" and "Enter your email"
                // are read as "Opt out. Enter your email".
                val accessibilityText = config.titleText + ". " + config.descriptionText
                AccessibilityHelper.announceForAccessibility(emailEt.context, accessibilityText)
            }
        }

        // Announce title and description once the input is laid out
        emailEt.post {
            announceErrorOnOpen()
        }

        // Because the window's decor does not fit system windows, insets reach this listener. Each
        // time, it resets the window width and reruns resizeDialog, then returns the insets
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val dialog = dialog ?: return@setOnApplyWindowInsetsListener insets
            val window = dialog.window ?: return@setOnApplyWindowInsetsListener insets
            val lp = window.attributes

            val dm = resources.displayMetrics
            lp.width = (dm.widthPixels * if (dm.widthPixels > dm.heightPixels) 0.75 else 0.90).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            resizeDialog()
            insets
        }
    }

    /**
     * Undoes showInvalidEmail: normal background, no icon, hidden message and no content
     * description. It then resizes because the error row no longer counts toward the fixed height.
     */
    fun clearEmailError(emailEt: EditText, inputError: TextView) {
        emailEt.setBackgroundResource(DrawableIds.emailInputBackground)
        emailEt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        inputError.visibility = View.GONE
        emailEt.contentDescription = null
        resizeDialog()
    }

    /**
     * Fits the dialog on screen by setting the ScrollView height: rows outside it keep their
     * natural height and only the scrolling content shrinks. Returns early when the window, the
     * views or a positive content width are missing, so it can be called before layout.
     */
    fun resizeDialog() {
        val window = dialog?.window ?: return
        val root = view?.findViewById<LinearLayout>(IdRes.dialogContainer) ?: return
        val scrollContainer = view?.findViewById<ScrollView>(IdRes.scrollView) ?: return
        val content = scrollContainer.getChildAt(0) as? ViewGroup ?: return

        // Budget width must match what we actually apply to the window.
        val dm = resources.displayMetrics
        val dialogW =
            (dm.widthPixels * if (dm.widthPixels > dm.heightPixels) 0.75 else 0.90).toInt()
        // For example, a 1080x1920 portrait screen gives dialogW 972, and with 48px padding on
        // each side contentW is 876.
        val contentW = dialogW - root.paddingLeft - root.paddingRight
        if (contentW <= 0) return

        val wSpec = View.MeasureSpec.makeMeasureSpec(contentW, View.MeasureSpec.EXACTLY)
        // An UNSPECIFIED height lets each child report its full natural height.
        val hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        // Measure everything except the ScrollView to get the fixed height.
        var fixedHeight = root.paddingTop + root.paddingBottom
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            // Gone children take no space, and children without LinearLayout params are skipped
            // and add nothing to the fixed height.
            if (child === scrollContainer || child.visibility == View.GONE) continue
            val lp = (child.layoutParams as? LinearLayout.LayoutParams) ?: continue
            child.measure(wSpec, hSpec)
            fixedHeight += child.measuredHeight + lp.topMargin + lp.bottomMargin
        }

        // Natural full height of the scrolling content (untruncated).
        content.measure(wSpec, hSpec)
        val contentH = content.measuredHeight

        // Usable screen height without the window insets, then capped.
        val insets = ViewCompat.getRootWindowInsets(root)
        // Subtracts the top inset and the larger of the system-bar and navigation-bar bottom
        // insets; for example 1920 - 63 - 126 = 1731.
        val usableScreenH = if (insets != null) {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            (dm.heightPixels - bars.top - max(bars.bottom, nav.bottom)).coerceAtLeast(0)
        } else {
            dm.heightPixels
        }
        val zoomFactor = 0.80
        // 80% of 1731 gives a cap of 1384.
        val maxHeightCap = ((usableScreenH) * zoomFactor).toInt()

        // Height available to the scrolling content, never below a small minimum.
        val minListHeight = (48 * dm.density).toInt()
        val desiredListHeight =
            maxOf(maxHeightCap - fixedHeight, minListHeight)

        // Choose final content height first, then the dialog height.
        val allowedTotalHeight = min(fixedHeight + min(contentH, desiredListHeight), usableScreenH)
        val listVisibleH = max(allowedTotalHeight - fixedHeight, 0)

        val lp = window.attributes

        // Content that fits keeps WRAP_CONTENT, and taller content gets the fixed visible height
        // and scrolls, so 500 wraps and 1200 becomes 984.
        val finalListHeight = if (contentH <= listVisibleH) ViewGroup.LayoutParams.WRAP_CONTENT else listVisibleH
        scrollContainer.layoutParams.height = finalListHeight

        // The window height stays WRAP_CONTENT, so the dialog height follows from the fixed rows
        // plus the ScrollView height.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        // requestLayout applies the new ScrollView height.
        root.requestLayout()
    }

    override fun onDestroyView() {
        // For the retained fragment, the dismiss message is cleared before the view goes away, so
        // destroying the view on a configuration change does not dismiss the dialog.
        if (retainInstance) {
            dialog?.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retention keeps this instance, and so its config field, across configuration changes.
        retainInstance = true
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleRes.dialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touching outside and the default back handling no longer close the dialog; the key
        // listener below handles back on its own.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismissAllowingStateLoss()
                config.onClose?.invoke()
                true
            } else false
        }
        dialog.window?.apply {
            // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens. With
            // decor not fitting system windows, inset handling is left to the listener in
            // bindViews.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            WindowCompat.setDecorFitsSystemWindows(this, false)
        }
        return dialog
    }

    override fun onStart() {
        // The window exists from here on, so the first sizing runs now; a 1920x1080 landscape
        // screen gives a width of 1440.
        super.onStart()
        dialog?.window?.let { win ->
            val lp = win.attributes
            val dm = resources.displayMetrics
            lp.width = (dm.widthPixels * if (dm.widthPixels > dm.heightPixels) 0.75 else 0.90).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            win.attributes = lp
            resizeDialog()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The display metrics already reflect the new orientation, so the width and height budgets
        // are recomputed.
        super.onConfigurationChanged(newConfig)
        dialog?.window?.let { win ->
            val lp = win.attributes
            val dm = resources.displayMetrics
            lp.width = (dm.widthPixels * if (dm.widthPixels > dm.heightPixels) 0.75 else 0.90).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            win.attributes = lp
            resizeDialog()
        }
    }
}
