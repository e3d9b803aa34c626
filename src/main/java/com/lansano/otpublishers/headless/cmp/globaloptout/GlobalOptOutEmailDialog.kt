/*
 * Shows a dialog that asks for an email address, checks it against the platform email pattern and
 * reports the outcome through the callbacks in uiProperties. onViewCreated drives setup. First
 * bindViews fills texts and colours, builds state-list backgrounds, wires click, key and text
 * listeners, and records each button's resting background and colours in fields. Then
 * attachFocusListeners swaps those backgrounds while a button holds focus and restores the
 * recorded ones on blur. The width is set to 70% of the screen in onStart, on configuration
 * changes and on inset changes, and resizeDialog caps the scrolling body so the dialog fits within
 * 53% of the screen height or the space above the keyboard.
 */
package com.lansano.otpublishers.headless.cmp.globaloptout

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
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
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment

import com.lansano.otpublishers.headless.Internal.Helper.LayoutUtils
import com.lansano.otpublishers.headless.accessibility.AccessibilityHelper
import com.lansano.otpublishers.headless.cmp.ui.ColorParser

import res.R

/**
 * The close button, back key and back dispatcher each dismiss and call onClose, Cancel dismisses
 * and calls onCancel, and a valid Submit dismisses, then calls onSubmit with the trimmed address
 * followed by onDismissWithAction.
 */
class GlobalOptOutEmailDialog : DialogFragment() {

    /**
     * Supplies texts, colours and callbacks. bindViews reads it when the view is created, so a
     * caller must assign it before the dialog is shown; later changes reach only the callbacks,
     * the focus handlers and the announcement, which read it again.
     */
    var uiProperties = GlobalOptOutDialog.GlobalOptOutConfig()

    /**
     * Set by bindViews; attachFocusListeners wires nothing if any of these three is still null.
     */
    var cancelButton: Button? = null
    var submitButton: Button? = null
    var closeButton: ImageButton? = null

    /**
     * Resting backgrounds recorded by bindViews; each focus handler's blur branch puts them back,
     * and if one is null the view keeps its focused background.
     */
    var cancelBackground: Drawable? = null
    var submitBackground: Drawable? = null
    var closeBackground: Drawable? = null

    /**
     * Defaults only until bindViews overwrites all five from uiProperties; the focus handlers read
     * them to switch between resting and focused colours.
     */
    var cancelTextColor: Int = Color.BLACK
    var submitTextColor: Int = Color.WHITE
    var closeTint: Int = Color.BLACK
    var focusedBackgroundColor: Int = Color.BLACK
    var focusedTextColor: Int = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment instance, and with it uiProperties and its callbacks, across
        // configuration changes; onDestroyView checks this flag.
        retainInstance = true
        // setStyle only takes effect if called before onCreateDialog, so it belongs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.EmailInputDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.global_opt_out_email_dialog, container, false)

    override fun onDestroyView() {
        // For a retained instance the view is torn down on rotation while the fragment lives on;
        // clearing the dismiss message keeps that teardown from being delivered to the fragment as
        // a dismissal.
        if (retainInstance) dialog?.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        // Outside taps never close the dialog; the explicit back handlers below dismiss it and
        // call onClose instead.
        dialog.setCanceledOnTouchOutside(false)

        // Handle back button press via key listener
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Acts only on the up event so one press dismisses once; returning true consumes
                // the key so the dialog's own back handling does not run as well.
                dismissAllowingStateLoss()
                uiProperties.onClose?.invoke()
                true
            } else {
                false
            }
        }

        // Handle back presses dispatched through the dialog's back dispatcher
        if (dialog is ComponentDialog) {
            // Registered with this fragment as lifecycle owner, so the callback is removed when
            // the fragment is destroyed; it covers back events that reach the dispatcher, with the
            // same dismiss-then-onClose order.
            dialog.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    dismissAllowingStateLoss()
                    uiProperties.onClose?.invoke()
                }
            })
        }

        dialog.window?.apply {
            // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens, and
            // with decor fitting off the insets reach the content, where resizeDialog reads the
            // keyboard height itself.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            WindowCompat.setDecorFitsSystemWindows(this, false)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val attrs = window.attributes
            // Width is 70% of the current screen width, e.g. 1080 px gives 756 px; height wraps
            // and resizeDialog then caps the scroll body.
            attrs.width = (resources.displayMetrics.widthPixels * DIALOG_WIDTH_FRACTION).toInt()
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attrs

            resizeDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must run first because it stores the three buttons that attachFocusListeners
        // reads.
        bindViews(view)
        attachFocusListeners()
    }

    /**
     * Applies uiProperties to the inflated layout and wires all listeners; every id it looks up is
     * used without a null check, so the layout must contain each one.
     */
    fun bindViews(view: View) {
        val dialogContainer = view.findViewById<LinearLayout>(R.id.email_dialog_container)
        val titleView = view.findViewById<TextView>(R.id.email_dialog_title)
        val descriptionView = view.findViewById<TextView>(R.id.email_dialog_description)
        val emailInput = view.findViewById<EditText>(R.id.email_dialog_input)
        val emailError = view.findViewById<TextView>(R.id.email_dialog_error)
        val cancelBtn = view.findViewById<Button>(R.id.email_dialog_cancel)
        val submitBtn = view.findViewById<Button>(R.id.email_dialog_submit)
        val closeBtn = view.findViewById<ImageButton>(R.id.email_dialog_close)
        val closeLabel = view.findViewById<TextView>(R.id.email_dialog_close_label)
        val scrollContainer = view.findViewById<ScrollView>(R.id.email_dialog_scroll)

        cancelButton = cancelBtn
        submitButton = submitBtn
        closeButton = closeBtn

        // Set text
        titleView.text = uiProperties.titleText
        // Marks the title as a heading so screen readers can jump to it.
        ViewCompat.setAccessibilityHeading(titleView, true)
        descriptionView.text = uiProperties.descriptionText
        cancelBtn.text = uiProperties.cancelButtonText
        submitBtn.text = uiProperties.submitButtonText
        emailInput.hint = uiProperties.emailHint
        closeLabel.text = uiProperties.closeLabelText
        closeLabel.visibility = View.VISIBLE
        // The icon-only close button uses the label text as its spoken name.
        closeBtn.contentDescription = uiProperties.closeLabelText

        // Dialog background
        val dialogBgColor = ColorParser.parseColor(Color.WHITE, uiProperties.dialogBgColor)

        val dialogBgDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(dialogBgColor)
        }
        dialogContainer.background = dialogBgDrawable

        val defaultColor = ColorParser.parseColor(Color.BLACK, uiProperties.textColor)
        // Title and description use their own property's textColor when that object and colour are
        // set, otherwise the shared textColor; the close label, close icon, input and Cancel use
        // the shared one.
        val titleColor = ColorParser.parseColor(
            Color.BLACK,
            uiProperties.titleTextProperty?.textColor ?: uiProperties.textColor
        )
        val descColor = ColorParser.parseColor(
            Color.BLACK,
            uiProperties.descriptionTextProperty?.textColor ?: uiProperties.textColor
        )
        // Text Colors
        titleView.setTextColor(titleColor)
        descriptionView.setTextColor(descColor)
        closeLabel.setTextColor(defaultColor)

        // Close Button
        closeBtn.drawable?.setTint(defaultColor)
        // Records the layout-supplied background so onCloseFocusChange can restore it on blur.
        closeBackground = closeBtn.background

        // Email Input
        emailInput.setHintTextColor(defaultColor)
        emailInput.setTextColor(defaultColor)

        // Button Colors
        val btnBgColorRaw = uiProperties.submitButtonBgColor ?: "#1A1A1A"
        val submitBtnTextColor = ColorParser.parseColor(Color.WHITE, uiProperties.submitButtonTextColor)

        cancelTextColor = defaultColor
        submitTextColor = submitBtnTextColor

        closeTint = defaultColor
        // createOutlinedBackground reads focusedBackgroundColor, so these must be set before the
        // Cancel background below is built.
        focusedBackgroundColor = ColorParser.parseColor(Color.BLACK, uiProperties.focusBgColor)
        focusedTextColor = ColorParser.parseColor(Color.WHITE, uiProperties.focusTextColor)

        // Cancel Button
        cancelBtn.setTextColor(defaultColor)
        cancelBtn.background = createOutlinedBackground(defaultColor)
        // Clearing the tint list keeps any theme background tint from recolouring the custom
        // drawable.
        cancelBtn.backgroundTintList = null
        // Saved as the resting background that onCancelFocusChange restores on blur.
        cancelBackground = cancelBtn.background

        // Submit Button
        submitBtn.setTextColor(submitBtnTextColor)

        val btnFillColor = ColorParser.parseColor(Color.BLACK, btnBgColorRaw)
        // Disabled fill keeps the colour with alpha 200 of 255; pressed fill blends 20% toward
        // black, so each channel keeps about 80%, e.g. 26 becomes about 21.
        val btnDisabledBg = ColorUtils.setAlphaComponent(btnFillColor, 200)
        val btnPressedBg = ColorUtils.blendARGB(btnFillColor, Color.BLACK, 0.20f)

        // A StateListDrawable uses the first entry whose states match, so order matters: disabled
        // wins over pressed, and the empty set matches any state.
        val btnBg = StateListDrawable().apply {
            addState(
                intArrayOf(-android.R.attr.state_enabled),
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // 4 dp in pixels, e.g. 12 px at density 3.
                    cornerRadius = 4f * resources.displayMetrics.density
                    setColor(btnDisabledBg)
                }
            )

            addState(
                intArrayOf(android.R.attr.state_pressed),
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 4f * resources.displayMetrics.density
                    setColor(btnPressedBg)
                }
            )

            addState(
                intArrayOf(),
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 4f * resources.displayMetrics.density
                    setColor(btnFillColor)
                }
            )

            addState(
                intArrayOf(android.R.attr.state_focused),
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 4f * resources.displayMetrics.density
                    setColor(focusedBackgroundColor)
                }
            )
        }

        submitBtn.background = btnBg
        submitBtn.backgroundTintList = null
        // Resting background that onSubmitFocusChange restores on blur; while focused the button
        // gets a separately built drawable.
        submitBackground = submitBtn.background

        // True when the accessibility manager reports any service enabled; this picks between the
        // fixed screen-reader focus order below and the measured one set up by
        // scheduleScrollFocus.
        val hasTalkBack = (view.context
            .getSystemService(android.content.Context.ACCESSIBILITY_SERVICE)
                as? AccessibilityManager)
            ?.isEnabled == true

        if (hasTalkBack) {
            val shouldShowTitle = titleView.visibility == View.VISIBLE
            // Title and description become focusable only when visible, so the reader can stop on
            // them; the next-focus ids then chain close, title, description, input, Cancel.
            titleView.isFocusable = shouldShowTitle
            titleView.isFocusableInTouchMode = shouldShowTitle
            val shouldShowDesc = descriptionView.visibility == View.VISIBLE
            descriptionView.isFocusable = shouldShowDesc
            descriptionView.isFocusableInTouchMode = shouldShowDesc
            closeBtn.nextFocusDownId = R.id.email_dialog_title
            titleView.nextFocusUpId = R.id.email_dialog_close
            titleView.nextFocusDownId = R.id.email_dialog_description
            descriptionView.nextFocusUpId = R.id.email_dialog_title
            descriptionView.nextFocusDownId = R.id.email_dialog_input
            emailInput.nextFocusUpId = R.id.email_dialog_description
            emailInput.nextFocusDownId = R.id.email_dialog_cancel
        } else {
            // Posted so the scroll view and its child are measured before the overflow check.
            scheduleScrollFocus(emailInput, closeBtn, scrollContainer)
        }

        // RTL support
        if (LayoutUtils.isRtl(view.context)) {
            // Forces right-to-left layout when LayoutUtils reports RTL; otherwise the inherited
            // direction stays.
            view.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }

        // Email input text change listener
        emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clears the error as soon as non-blank text is typed, and since hideEmailError
                // calls resizeDialog this remeasures on each such edit; blank text leaves an
                // existing error shown.
                if (!s.isNullOrBlank()) {
                    hideEmailError(emailInput, emailError)
                }
            }
        })

        // Click listeners
        val dismissAction = {
            dismissAllowingStateLoss()
            uiProperties.onClose?.invoke()
        }
        val cancelDismissAction = {
            dismissAllowingStateLoss()
            uiProperties.onCancel?.invoke()
        }
        // Trims before validating, so surrounding spaces never fail the check and onSubmit
        // receives the trimmed address; an invalid one keeps the dialog open with the error shown.
        // On success the dialog is dismissed before onSubmit and then onDismissWithAction run.
        val submitAction = submit@{
            val email = emailInput.text?.toString()?.trim().orEmpty()
            if (!isValidEmail(email)) {
                showEmailError(emailInput, emailError)
            } else {
                hideEmailError(emailInput, emailError)
                dismissAllowingStateLoss()
                uiProperties.onSubmit?.invoke(email)
                uiProperties.onDismissWithAction?.invoke()
            }
        }
        closeBtn.setOnClickListener { dismissAction() }
        // Runs the action only on key up for Enter or D-pad centre; the && chain short-circuits,
        // so run executes only when both hold, and returning true on the up event keeps the view's
        // own key-up click from firing the action a second time.
        closeBtn.setOnKeyListener { _, keyCode, event ->
            event.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && run { dismissAction(); true }
        }

        cancelBtn.setOnClickListener {
            cancelDismissAction()
        }
        // Same up-only Enter and centre handling as the close button.
        cancelBtn.setOnKeyListener { _, keyCode, event ->
            event.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && run { cancelDismissAction(); true }
        }

        submitBtn.setOnClickListener {
            submitAction()
        }
        submitBtn.setOnKeyListener { _, keyCode, event ->
            event.action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && run { submitAction(); true }
        }
        emailInput.setOnFocusChangeListener { v, hasFocus ->
            onEmailFocusChange(emailInput, emailError, v, hasFocus)
        }
        // Posted so focus is requested after the view is attached and laid out.
        emailInput.post {
            requestEmailFocus(emailInput)
        }

        val am =
            emailInput.context.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        if (am?.isEnabled == true) {
            // With any accessibility service on, the 200 ms delay lets the dialog appear before
            // the input takes accessibility focus and the title and description are spoken.
            emailInput.postDelayed({
                announceEmailField(emailInput)
            }, 200)
        }

        // Each inset change, such as the keyboard opening, reapplies the width and recomputes the
        // scroll body height.
        ViewCompat.setOnApplyWindowInsetsListener(dialogContainer) { _, insets ->
            applyDialogWidth(insets)
        }
    }

    /**
     * Returns the insets unchanged, so they are not consumed and still reach the container's
     * children.
     */
    private fun applyDialogWidth(insets: WindowInsetsCompat): WindowInsetsCompat {
        dialog?.window?.let { window ->
            val attributes = window.attributes
            attributes.width = (resources.displayMetrics.widthPixels * DIALOG_WIDTH_FRACTION).toInt()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
            resizeDialog()
        }

        return insets
    }

    fun attachFocusListeners() {
        // Needs bindViews to have run; if any button is missing, no focus listener is attached.
        val cancelBtn = cancelButton ?: return
        val submitBtn = submitButton ?: return
        val closeBtn = closeButton ?: return

        cancelBtn.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onCancelFocusChange(cancelBtn, v, hasFocus)
        }
        submitBtn.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onSubmitFocusChange(submitBtn, v, hasFocus)
        }
        closeBtn.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onCloseFocusChange(closeBtn, v, hasFocus)
        }
    }

    private fun onCancelFocusChange(cancelBtn: Button, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Focused Cancel uses focusedTextColor for both the outline and the text, over the
            // focusedBackgroundColor fill that createOutlinedBackground gives its focused state.
            cancelBtn.background = createOutlinedBackground(focusedTextColor)
            cancelBtn.setTextColor(focusedTextColor)
        } else {
            cancelBtn.setTextColor(cancelTextColor)
            // Restores the drawable saved in bindViews, outlined in the resting text colour.
            cancelBackground?.let { cancelBtn.background = it }
        }
    }

    private fun onSubmitFocusChange(submitBtn: Button, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            submitBtn.setTextColor(focusedTextColor)

            // Get current button background color
            val btnBgColorRaw = uiProperties.submitButtonBgColor ?: "#1A1A1A"
            val btnDarkerBg = ColorParser.parseColor(Color.BLACK, btnBgColorRaw)
            val btnPressedBg = ColorUtils.blendARGB(btnDarkerBg, Color.BLACK, 0.20f)

            // Create focus background based on current button background
            val cornerRadiusPx = 4f * resources.displayMetrics.density
            // Here the focused entry sits before the empty catch-all, so while focused and not
            // pressed the fill is focusedBackgroundColor; pressed still wins.
            val focusBg = StateListDrawable().apply {
                // Pressed state
                addState(
                    intArrayOf(android.R.attr.state_pressed),
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = cornerRadiusPx
                        setColor(btnPressedBg)
                    }
                )

                // Focus state
                addState(
                    intArrayOf(android.R.attr.state_focused),
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = cornerRadiusPx
                        setColor(focusedBackgroundColor)
                    }
                )

                // Default state
                addState(
                    intArrayOf(),
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = cornerRadiusPx
                        setColor(btnDarkerBg)
                    }
                )
            }

            submitBtn.background = focusBg

        } else {
            // Lose focus - restore original button styling
            submitBtn.setTextColor(submitTextColor)
            // Puts back the drawable built in bindViews, including its disabled entry.
            submitBackground?.let { submitBtn.background = it }
        }
    }

    private fun onCloseFocusChange(closeBtn: ImageButton, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val dp = 4f * resources.displayMetrics.density
            // The pressed fill is the shared text colour at alpha 30 of 255, a faint tint of the
            // icon colour; the resting entry is transparent.
            val curBorder = ColorParser.parseColor(Color.BLACK, uiProperties.textColor)
            val pressedBg = ColorUtils.setAlphaComponent(curBorder, 30)
            val focusBg = StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_pressed),
                    GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        cornerRadius = dp
                        setColor(pressedBg)
                    }
                )
                addState(
                    intArrayOf(android.R.attr.state_focused),
                    GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        cornerRadius = dp
                        setColor(focusedBackgroundColor)
                    }
                )
                addState(
                    intArrayOf(),
                    GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        cornerRadius = dp
                        setColor(Color.TRANSPARENT)
                    }
                )
            }

            closeBtn.background = focusBg
            // The icon tint switches to focusedTextColor to stand out on the focused fill; blur
            // puts back closeTint.
            closeBtn.drawable?.setTint(focusedTextColor)
        } else {
            closeBackground?.let { closeBtn.background = it }
            closeBtn.drawable?.setTint(closeTint)
        }
    }

    private fun onEmailFocusChange(emailInput: EditText, emailError: TextView, v: View, hasFocus: Boolean) {
        // If email field gains focus, clear any shown error
        if (hasFocus) {
            // Focusing the field clears an error and losing focus does nothing, so the error only
            // appears after a failed submit.
            hideEmailError(emailInput, emailError)
        }
    }

    /**
     * Builds an outlined background where all three states share a 1 dp border in borderColor and
     * differ only in fill. The stroke width truncates to whole pixels, e.g. density 2.625 gives 2
     * px. Entries are matched in order, so pressed beats focused.
     */
    fun createOutlinedBackground(borderColor: Int): StateListDrawable {
        val cornerRadiusPx = 4f * resources.displayMetrics.density
        val strokeWidthPx = (1f * resources.displayMetrics.density).toInt()

        // Border colour at alpha 30 of 255 for the pressed fill.
        val pressedBg = ColorUtils.setAlphaComponent(borderColor, 30)
        return StateListDrawable().apply {
            addState(
                intArrayOf(android.R.attr.state_pressed),
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = cornerRadiusPx
                    setColor(pressedBg)
                    setStroke(strokeWidthPx, borderColor)
                }
            )
            addState(
                intArrayOf(android.R.attr.state_focused),
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = cornerRadiusPx
                    setColor(focusedBackgroundColor)
                    setStroke(strokeWidthPx, borderColor)
                }
            )
            addState(
                intArrayOf(),
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = cornerRadiusPx
                    setColor(Color.TRANSPARENT)
                    setStroke(strokeWidthPx, borderColor)
                }
            )
        }
    }

    private fun isValidEmail(email: String): Boolean {
        // Blank input is rejected before the pattern runs; the caller has already trimmed, so
        // leading or trailing spaces do not count.
        return email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun showEmailError(emailInput: EditText, emailError: TextView) {
        // Error look: error background, an end-side icon that follows layout direction, and the
        // message shown, announced and used as the field's description.
        emailInput.setBackgroundResource(R.drawable.email_input_error_background)
        emailInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(emailInput.context, R.drawable.ic_email_input_error), null
        )
        // Falls back to a built-in English message when inputError is null.
        val errorMessage = uiProperties.inputError ?: "Please enter a valid email address."
        emailError.text = errorMessage
        emailError.visibility = View.VISIBLE
        emailInput.contentDescription = errorMessage

        // Announce error via TalkBack
        AccessibilityHelper.announce(emailInput.context, errorMessage)

        // The error row now takes space, so the scroll body limit is recomputed.
        resizeDialog()
    }

    fun hideEmailError(emailInput: EditText, emailError: TextView) {
        // Reverses each change showEmailError makes, whether or not an error is shown, and
        // remeasures because the error row is gone.
        emailInput.setBackgroundResource(R.drawable.email_input_background)
        emailInput.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        emailError.visibility = View.GONE
        emailInput.contentDescription = null
        resizeDialog()
    }

    fun scheduleScrollFocus(
        emailInput: EditText,
        closeBtn: ImageButton,
        scrollContainer: ScrollView
    ) {
        // Deferred to a later pass of the message loop so measuredHeight values are set.
        emailInput.post { configureScrollFocus(scrollContainer, closeBtn, emailInput) }
    }

    private fun configureScrollFocus(
        scrollContainer: ScrollView,
        closeBtn: ImageButton,
        emailInput: EditText
    ) {
        val scrollChild = scrollContainer.getChildAt(0)
        val scrollViewHeight = scrollContainer.measuredHeight
        // Only when the body is taller than the scroll view does the scroll view join the key
        // focus order, so key users can scroll it.
        if (scrollChild != null && scrollChild.measuredHeight > scrollViewHeight) {
            scrollContainer.apply {
                isFocusable = true
                isFocusableInTouchMode = false
                // It stays out of the accessibility tree and cannot take focus by touch, so it is
                // a stop for keys only, and its scrollbar stays visible as an overflow cue.
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                isScrollbarFadingEnabled = false
                isVerticalScrollBarEnabled = true
                scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
            }
            closeBtn.nextFocusDownId = R.id.email_dialog_scroll
            scrollContainer.nextFocusDownId = R.id.email_dialog_input
            scrollContainer.nextFocusUpId = R.id.email_dialog_close
            emailInput.apply {
                nextFocusUpId = R.id.email_dialog_scroll
                nextFocusDownId = R.id.email_dialog_cancel
            }

            // Only Submit's up link is set here; the other buttons keep their layout defaults.
            submitButton?.nextFocusUpId = R.id.email_dialog_input
        } else {
            // Without overflow the scroll view is skipped: close, input, Cancel.
            emailInput.nextFocusUpId = R.id.email_dialog_close
            closeBtn.nextFocusDownId = R.id.email_dialog_input
            emailInput.nextFocusDownId = R.id.email_dialog_cancel
        }
    }

    /**
     * Measures each visible non-scroll child of the container at the target width to get the fixed
     * height, measures the scroll body freely, then sizes the scroll view so fixed height plus
     * body stays within the limit. Returns early when the window, view, container, scroll view or
     * its child is missing, or the width is not positive.
     */
    fun resizeDialog() {
        dialog?.window?.let { window ->
            val contentView = (view ?: return@let).findViewById<LinearLayout>(R.id.email_dialog_container) ?: return@let
            val scrollView = view?.findViewById<ScrollView>(R.id.email_dialog_scroll) ?: return@let
            val scrollChild = scrollView.getChildAt(0) as? ViewGroup ?: return@let
            // Content width is the dialog width less the container's horizontal padding, e.g. 756
            // − 2×24 = 708 px.
            val targetWidth =
                (resources.displayMetrics.widthPixels * DIALOG_WIDTH_FRACTION).toInt() -
                        contentView.paddingLeft - contentView.paddingRight
            if (targetWidth <= 0) return@let

            val exactWidthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY)
            val unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            var fixedHeight = contentView.paddingTop + contentView.paddingBottom
            for (i in 0 until contentView.childCount) {
                val child = contentView.getChildAt(i)
                // The scroll view is left out because its height is what is being solved for;
                // hidden rows take no space.
                if (child == scrollView || child.visibility == View.GONE) continue
                val lp = child.layoutParams as? LinearLayout.LayoutParams ?: continue

                child.measure(exactWidthSpec, unspecifiedSpec)

                // Margins count toward the fixed height; children without LinearLayout params were
                // skipped above.
                fixedHeight += child.measuredHeight + lp.topMargin + lp.bottomMargin
            }
            scrollChild.measure(exactWidthSpec, unspecifiedSpec)
            val contentHeight = scrollChild.measuredHeight

            var visibleFrameHeight = resources.displayMetrics.heightPixels
            // The limit is 53% of the screen height, e.g. 2400 px gives 1272 px.
            val maxDialogHeight = (visibleFrameHeight * DIALOG_HEIGHT_FRACTION).toInt()
            val windowInsetsCompat = ViewCompat.getRootWindowInsets(contentView)
            val imeBottom =
                windowInsetsCompat?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
            if (windowInsetsCompat != null) {
                val systemBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
                // Height left after status bar, navigation bar and keyboard, never below zero; it
                // stays the full screen height when insets are not available.
                visibleFrameHeight =
                    (visibleFrameHeight - systemBars.top - systemBars.bottom - imeBottom)
                        .coerceAtLeast(0)
            }

            // While the keyboard is shown, keep the dialog inside the visible frame
            val windowHeight =
                if (imeBottom > 0 && maxDialogHeight > visibleFrameHeight) visibleFrameHeight else maxDialogHeight

            // Keyboard case: with a 1080 px screen the limit is 572; bars of 60 and a 600 px
            // keyboard leave 420, so 420 is used, and with 300 px fixed the body may use 120 px.
            val availableScrollHeight = (windowHeight - fixedHeight).coerceAtLeast(0)

            val attrs = window.attributes
            // If the body fits it wraps; otherwise the scroll view is pinned to the space left and
            // scrolls, e.g. limit 1272, fixed 500 and body 900 give 772.
            val targetHeight = if (contentHeight <= availableScrollHeight) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                availableScrollHeight
            }
            scrollView.layoutParams.height = targetHeight
            // The window itself wraps, so its height follows the container once the new scroll
            // height is laid out.
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attrs

            // Changing layoutParams.height in place needs this request for the new height to take
            // effect.
            contentView.requestLayout()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dialog?.window?.let { window ->
            val attrs = window.attributes
            // displayMetrics now reflect the new configuration, so width and height limits are
            // recomputed.
            attrs.width = (resources.displayMetrics.widthPixels * DIALOG_WIDTH_FRACTION).toInt()
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attrs
            resizeDialog()
        }
    }

    private fun requestEmailFocus(emailInput: EditText) {
        emailInput.requestFocus()
    }

    private fun announceEmailField(emailInput: EditText) {
        // Input focus comes first, then accessibility focus, so the reader lands on the field
        // before the announcement.
        emailInput.requestFocus()

        // Make the close button reachable by accessibility services
        closeButton?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

        // Move the accessibility focus to the email input
        emailInput.performAccessibilityAction(
            AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
            null
        )

        // Announce the dialog's title and description
        val announcement = buildString {
            // Spoken as the title, a period and space, then the description.
            append(uiProperties.titleText)
            append(". ")
            append(uiProperties.descriptionText)
        }

        AccessibilityHelper.announce(
            emailInput.context,
            announcement
        )
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Fractions of screen width and height used by every width and height calculation above.
         */
        private const val DIALOG_WIDTH_FRACTION = 0.7
        private const val DIALOG_HEIGHT_FRACTION = 0.53
    }
}
