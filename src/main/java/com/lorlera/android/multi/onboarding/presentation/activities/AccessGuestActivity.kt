/*
 * Runs a guest access screen with two tabs, code and email, held in a ViewPager2 and linked to a
 * TabLayout. When a page is selected, selectedTab is updated and the QR container (code tab) or
 * the login button (email tab) is shown. The keyboard listeners hide and then restore whichever of
 * those two views matches selectedTab. Clicks on the QR container and the login button go to the
 * page fragments, which are found by the tag the adapter gives. onCreate must assign viewBinding
 * before setupView runs, because appBar, qrManager and every listener read it.
 */
package com.lorlera.android.multi.onboarding.presentation.activities

import adapters.TabsPagerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivityForResult
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.ActivityAccessGuestBinding
import wellaren.WellaRenFragment
import wellaren.AccessWithEmailFragment
import app.album2.KeyboardVisibilityDetector
import model.TabType
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import androidx.core.view.get
import scanner.ScanQrContract
import strings.AccessWithCodeStrings
import app.garverix.setTabsEnabled
import ui.toolbar.ToolbarHelper

class AccessGuestActivity : AppCompatActivity(), ToolbarHelper {

    /**
     * Always true, because isEdgeToEdgeEnabled is a fixed true value.
     */
    override val isExpanded: Boolean
        get() = isEdgeToEdgeEnabled

    override val appBarLayout: AppBarLayout?
        get() = appBar

    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(title: String?) {
        // The qualified super call runs ToolbarHelper's default implementation.
        super<ToolbarHelper>.setToolbarTitle(title)
    }

    private lateinit var viewBinding: ActivityAccessGuestBinding
    private val isEdgeToEdgeEnabled: Boolean = true
    /**
     * Lazy, so the binding is first read on use; reading it before onCreate assigns viewBinding
     * throws UninitializedPropertyAccessException.
     */
    private val appBar by lazy { viewBinding.appBar }
    private val callbackManager by inject<CallbackManager>()
    private val analytics by inject<AnalyticsUtils>()
    /**
     * Injected lazily with the root view as a parameter; its first access is in setupView, after
     * viewBinding exists.
     */
    private val qrManager: KeyboardVisibilityDetector by inject { parametersOf(viewBinding.root) }
    /**
     * Starts as CODE, which is position 0 of tabs; only onPageSelected changes it.
     */
    private var selectedTab: TabType = TabType.CODE

    companion object {
        /**
         * The list order sets the page positions (CODE at 0, EMAIL at 1). Every position check
         * uses indexOf on this list, so reordering it keeps those checks consistent.
         */
        private val tabs = listOf(TabType.CODE, TabType.EMAIL)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The callback manager receives each result before the superclass handles it.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityAccessGuestBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupView(viewBinding)
        analytics.track("WellaRen_Opened")

        // Registered with the activity as its lifecycle owner, so every back press is tracked and
        // then finishes the activity instead of running the default back handling.
        onBackPressedDispatcher.addCallback(this) {
            onBackPressed(this)
        }
    }

    fun setupView(binding: ActivityAccessGuestBinding) {
        val toolbar = binding.toolbar
        toolbar.setupToolbar(getString(AccessWithCodeStrings.toolbarTitle), ::onCloseClicked)
        setupViewPager(binding.viewPager)
        setupTabLayout(binding)
        // With the default argument true, this attaches the QR click handler at startup.
        binding.containerQr.root.setLayoutClickable()

        binding.login.setSafeOnClickListener { view -> onEmailLoginClicked(binding, view) }
        qrManager.setOnKeyboardShownListener {
            hideSelectedView(it)
        }
        qrManager.setOnKeyboardHiddenListener {
            showSelectedView()
        }
    }

    private fun setupViewPager(viewPager: ViewPager2) {
        viewPager.apply {
            // With two tabs, a limit of 1 means the page next to the visible one is also created
            // and kept.
            offscreenPageLimit = 1
            adapter = TabsPagerAdapter(
                tabs = tabs,
                setupdTabsEnabled = { applyTabsEnabled(it) },
                activity = this@AccessGuestActivity,
            )
            // Swiping is off, so the page changes only when a tab is selected through the mediator
            // or when code sets it.
            isUserInputEnabled = false

            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        selectedTab = tabs[position]
                        hideKeyboard()
                        // Exactly one of the two views is shown: position 0 shows the QR container
                        // and position 1 shows the login button.
                        viewBinding.containerQr.root.visibleOrGone(position == tabs.indexOf(TabType.CODE))
                        viewBinding.login.visibleOrGone(position == tabs.indexOf(TabType.EMAIL))
                        // The first child is ViewPager2's inner view group; this asks its child at
                        // index position to lay out again.
                        getChildAt(0)
                            .let { it as? ViewGroup }
                            ?.let { viewGroup ->
                                viewGroup[position]
                                    ?.requestLayout()
                            }
                    }
                },
            )
        }
    }

    /**
     * The adapter calls this through setupdTabsEnabled. It enables or disables the tab clicks and
     * the QR container click together.
     */
    private fun applyTabsEnabled(enabled: Boolean) {
        viewBinding.tabLayout.setTabsEnabled(enabled)
        viewBinding.containerQr.root.setLayoutClickable(enabled)
    }

    private fun onQrClicked(view: View) {
        analytics.track("WellaRen_QR_touched")
        qrScannerAction()
    }

    private fun onEmailLoginClicked(binding: ActivityAccessGuestBinding, view: View) {
        // Does nothing if the adapter is not a TabsPagerAdapter, if it returns no tag, or if no
        // AccessWithEmailFragment has that tag.
        val adapter = binding.viewPager.adapter as? TabsPagerAdapter
        adapter?.getFragmentTag(tabs.indexOf(TabType.EMAIL))?.let { tag ->
            (supportFragmentManager.findFragmentByTag(tag) as? AccessWithEmailFragment)?.onLoginClick()
        }
    }

    private fun hideSelectedView(keyboardHeight: Int) {
        // Hides only the view that belongs to the current tab; showSelectedView reverses this when
        // the keyboard closes.
        when (selectedTab) {
            TabType.CODE -> viewBinding.containerQr.root.gone()
            TabType.EMAIL -> viewBinding.login.gone()
        }
    }

    private fun showSelectedView() {
        when (selectedTab) {
            TabType.CODE -> viewBinding.containerQr.root.visible()
            TabType.EMAIL -> viewBinding.login.visible()
        }
    }

    private fun onCloseClicked() {
        analytics.track("WellaRen_close_touched")
        finish()
    }

    private fun onBackPressed(callback: OnBackPressedCallback) {
        analytics.track("WellaRen_back_touched")
        finish()
    }

    /**
     * Built once on first use. Each call finds the code-tab fragment by tag and starts the scan
     * with that fragment's scanLauncher, passing the four scan strings. Nothing happens if the
     * fragment or its launcher is missing.
     */
    val qrScannerAction: () -> Unit by lazy {
        {
            val adapter = viewBinding.viewPager.adapter as? TabsPagerAdapter
            adapter?.getFragmentTag(tabs.indexOf(TabType.CODE))?.let { tag ->
                (supportFragmentManager.findFragmentByTag(tag) as? WellaRenFragment)?.let { codeFragment: WellaRenFragment ->
                    codeFragment.scanLauncher?.let { launcher ->
                        startActivityForResult(
                            scanResult = ScanQrContract.ScanQrResult(
                                scanTitle = getString(AccessWithCodeStrings.scanTitle),
                                scanBody = getString(AccessWithCodeStrings.scanBody),
                                permissionMessage = getString(AccessWithCodeStrings.permissionMessage),
                                buttonText = getString(AccessWithCodeStrings.buttonText),
                            ),
                            launcher = launcher,
                        )
                    }
                }
            }
        }
    }

    fun setupTabLayout(binding: ActivityAccessGuestBinding) {
        // attach links the tabs to the pages; configureTab labels each tab by its position.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Each branch compares position with an indexOf result, so 0 gets the code label and 1 the
        // email label; any other position leaves the tab text unchanged.
        when (position) {
            tabs.indexOf(TabType.CODE) -> {
                tab.setText(getString(AccessWithCodeStrings.codeTab))
            }

            tabs.indexOf(TabType.EMAIL) -> {
                tab.setText(getString(AccessWithCodeStrings.emailTab))
            }
        }
    }

    /**
     * A member extension, so it can refer to onQrClicked. Passing false removes the click listener
     * entirely instead of only disabling it.
     */
    fun ConstraintLayout.setLayoutClickable(enable: Boolean = true) {
        if (enable) {
            setSafeOnClickListener(action = ::onQrClicked)
        } else {
            setOnClickListener(null)
        }
    }
}
