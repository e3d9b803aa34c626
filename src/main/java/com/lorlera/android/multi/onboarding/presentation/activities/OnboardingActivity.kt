/*
 * Runs the onboarding screen, which routes incoming external links and otherwise offers guest
 * access, new album creation and a country choice. onCreate first hands control to
 * ExternalNavigator, then inflates the binding, adds the intro fragment, restores the selected
 * country and wires each button to an analytics event plus an activity launch. Album links load
 * inside lifecycleScope through DeepLinkAlbumLoader, whose start and finish callbacks share one
 * lazily built loading dialog. Country menu item ids are list indexes, so onCreateContextMenu and
 * onContextItemSelected must read the view model's list in the same order.
 */
package com.lorlera.android.multi.onboarding.presentation.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lorlera.android.multi.onboarding.presentation.model.Album
import com.lorlera.android.multi.onboarding.presentation.model.Country
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.android.extensions.startActivityForResult
import net.wellavik.libraries.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.RemoteConfigFlags
import app.cmp.CmpManager
import databinding.OnboardingBinding
import app.garverix.createDialog
import wellaren.OnboardingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.invitation.DeepLinkAlbumLoader
import app.invitation.ExternalNavigator
import onboarding.R
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.ui.helpers.showErrorToast
import onboarding.viewmodel.CountrySelectionViewModel
import onboarding.viewmodel.CountrySelectionViewModelImpl

class OnboardingActivity : AppCompatActivity(), Converter {

    private lateinit var viewBinding: OnboardingBinding

    // After a rotation or a process restore the system has already put the intro back in its container
    private val onboardingFragment by lazy {
        // If no intro is found, a new one is created, and setupView adds it only while isAdded is
        // false, so a restored instance is never stacked twice.
        supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? OnboardingFragment ?: OnboardingFragment()
    }
    /**
     * The view model outlives rotation, so the chosen country survives recreation and setupView
     * falls back to the default only when none is selected.
     */
    private val countrySelectionViewModel: CountrySelectionViewModel by viewModel<CountrySelectionViewModelImpl>()
    private val remoteConfigFlags: RemoteConfigFlags by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val analytics: AnalyticsUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    /**
     * The destination classes are fetched from Koin by named qualifier on first use, not at
     * construction.
     */
    private val homeActivityClass: Class<out Activity> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get(named("homeActivity"))
    }
    private val changePasswordActivityClass: Class<out Activity> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get(named("changePasswordActivity"))
    }
    private val albumListActivityClass: Class<out Activity> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get(named("albumListActivity"))
    }
    private val cmpManager: CmpManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val externalNavigator: ExternalNavigator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val deepLinkAlbumLoader: DeepLinkAlbumLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    /**
     * One dialog instance is reused, so onLoadingStarted and onLoadingFinished act on the same window.
     */
    private val dialog by lazy {
        createDialog(
            textResId = R.string.KEY_ACCESS_WITH_CODE
        )
    }

    /**
     * Both branches only register callbacks, and ExternalNavigator decides which one fires. The
     * password branch waits for the change-password result and then opens the album list with the
     * returned extras, which are null when no data came back. The album branch loads in a
     * coroutine tied to this activity's lifecycle.
     */
    private fun handleExternalNavigation() {
        with(externalNavigator) {
            showTypeSelector(
                onChangePasswordType = { extras ->
                    startActivityForResult(
                        clazz = changePasswordActivityClass,
                        extras = extras,
                        resultLauncher = observeActivityResult { result ->
                            startActivityFromContext(
                                extras = result.data?.extras,
                                destinationActivity = albumListActivityClass
                            )
                        }
                    )
                },
                onChangeAlbumType = { albumCode ->
                    lifecycleScope.launch {
                        // Each outcome has its own callback: a joined album opens home and
                        // finishes, an album without a session goes to the join screen, and an
                        // error shows a dialog that may finish this screen.
                        deepLinkAlbumLoader.loadAlbumSession(
                            albumCode = albumCode,
                            onJoinToAlbumCompleted = {
                                startActivity(clazz = homeActivityClass, data = intent?.data, isFinish = true)
                            },
                            onAlbumLoadedWithoutSession = { album, shouldFinish ->
                                navigateToJoin(
                                    album = album.convert(Album::class),
                                    shouldFinish = shouldFinish
                                )
                            },
                            onError = { message, shouldFinish -> showErrorDialog(message = message, shouldFinish = shouldFinish) },
                            onLoadingStarted = { buildDialog(message = it) },
                            onLoadingFinished = { dialog.dismiss() }
                        )
                    }
                }
            )
        }
    }

    /**
     * The album fields are added on top of any extras the launching intent carried, so the join
     * screen receives both the link data and the album details.
     */
    private fun navigateToJoin(album: Album, shouldFinish: Boolean) {
        val data = intent?.data
        val extras = intent?.extras ?: Bundle()

        extras.apply {
            putString("album_code", album.albumCode)
            putString("title", album.title)
            putString("owner", album.name)
            putString("partner", album.partnerName)
            putBoolean("extra_string_changed_country_lock_back", true)
        }
        startActivity(clazz = JoinWeddingActivity::class.java, data = data, extras = extras)

        // With shouldFinish false, onboarding stays below the join screen in the back stack.
        if (shouldFinish) finish()
    }

    /**
     * Keeps the view model, the label and the fragment's site credit in step; a country with code
     * "es" shows as "ES".
     */
    private fun updateCountry(country: Country) {
        countrySelectionViewModel.setSelectedCountry(country)
        viewBinding.countryCodeText.text = country.code.uppercase()
        onboardingFragment.setSiteCredit(site = country.site)
    }

    /**
     * The selector is registered only around the open call, so the menu appears on click and a
     * long press does not open it afterwards.
     */
    private fun showCountryMenu() {
        viewBinding.countrySelector.apply {
            registerForContextMenu(this)
            openContextMenu(this)
            unregisterForContextMenu(this)
        }
    }

    private fun openAccessGettingMarried() {
        startActivity(clazz = AccessGettingMarriedActivity::class.java)
    }

    /**
     * The key is always written, so with no argument the guest screen gets a null album code.
     */
    private fun openAccessGuest(albumCode: String? = null) {
        val bundle = Bundle().apply {
            putString("BUNDLE_ALBUM_CODE_FROM_DEEP_LINK", albumCode)
        }
        startActivity(clazz = AccessGuestActivity::class.java, extras = bundle)
    }

    private fun setupView(binding: OnboardingBinding) {
        if (!onboardingFragment.isAdded) supportFragmentManager
            .beginTransaction()
            .add(R.id.fragmentContainer, onboardingFragment)
            .commit()
        // Seeds the label and site credit before any click, so the screen never shows without a
        // country.
        updateCountry(countrySelectionViewModel.selectedCountry ?: countrySelectionViewModel.defaultCountry)

        binding.countrySelector.apply {
            // The selector is hidden when the remote flag is off, but the current country is still
            // applied above.
            visibleOrGone(remoteConfigFlags.customizedJointNewCountrySelector)
            setSafeOnClickListener {
                analytics.track(event = "onboardingShowCountries")
                showCountryMenu()
            }
        }
        binding.wellaRenButton.setSafeOnClickListener {
            analytics.track(event = "onboardingWellaRen")
            openAccessGuest()
        }
        binding.newAlbumButton.setSafeOnClickListener {
            analytics.track(event = "onboardingNewAlbum")
            openAccessGettingMarried()
        }

        // The extra stays on the intent, so this toast appears on every onCreate, recreation
        // included.
        intent?.extras?.getString("BUNDLE_EXTERNAL_DATA_RECEIVED_WITHOUT_SESSION_ERROR")
            ?.let { message ->
                binding.toastContainer.showErrorToast(message = message)
            }
    }

    /**
     * Switches to the main dispatcher before building UI, so the loader may call it from any
     * thread; with shouldFinish true, dismissing also closes this screen.
     */
    private suspend fun showErrorDialog(message: String, shouldFinish: Boolean) {
        withContext(Dispatchers.Main) {
            buildAlertDialog(
                message = message,
                positiveButton = AlertDialogButton(
                    buttonTextId = R.string.KEY_ADVICE_TEXT,
                    onClick = { dialog, _ ->
                        dialog.dismiss()
                        if (shouldFinish) finish()
                    }
                )
            ).show()
        }
    }

    /**
     * Updates the shared dialog's text and shows it, so onLoadingFinished dismisses this same
     * window.
     */
    private suspend fun buildDialog(message: String) {
        withContext(Dispatchers.Main) {
            dialog.apply {
                findViewById<TextView>(R.id.dialogMessage)?.text = message
                show()
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val countries = countrySelectionViewModel.countries
        val countriesSize = countries.size
        // Item ids are list indexes, so with five countries ids 0 to 4 select a country and any
        // other id goes to the default handling.
        return when (item.itemId in 0 until countriesSize) {
            true -> {
                updateCountry(country = countries[item.itemId])
                true
            }

            false -> {
                super.onContextItemSelected(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Link routing is set up first on each creation, and onNewIntent repeats it for intents
        // delivered to a running instance.
        handleExternalNavigation()
        viewBinding = OnboardingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupView(binding = viewBinding)
        analytics.track(event = "Onboarding_Opened ")
        // The consent banner is requested on every creation, with this activity as its host.
        cmpManager.showBanner(this)
    }

    /**
     * Each country becomes an item whose id and order equal its index, matching the lookup in
     * onContextItemSelected; code "DE" takes its title from the string resource named "de".
     */
    override fun onCreateContextMenu(menu: ContextMenu?, vview: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Each country code doubles as the name of its string resource
        countrySelectionViewModel.countries.forEachIndexed { index, country ->
            menu?.add(
                0, index, index,
                resources.getIdentifier(country.code.lowercase(), "string", packageName)
            )
        }
    }

    /**
     * A link arriving while this screen is already open is routed through the same external
     * navigation flow.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleExternalNavigation()
    }
}
