/*
 * Runs the onboarding screen's country picker. It loads the country list and a default country
 * from OnBoardingViewModel, then offers the choices as a context menu on the country row. A pick,
 * or a default emission, goes through updateUI, which stores the uppercased code in the view model
 * and shows it in two views. A child OnBoardingSlideFragment in fl_presentation supplies one of
 * those views, so it is resolved in onViewCreated and added in prepareUI before the bindings are
 * set.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.fragments

import android.os.Bundle
import android.util.Log
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import net.wellavik.wedshoots.features.onboarding.R
import net.wellavik.wedshoots.features.onboarding.presentation.viewmodels.Country
import net.wellavik.wedshoots.features.onboarding.presentation.viewmodels.OnBoardingViewModel
import net.wellavik.wedshoots.features.onboarding.presentation.views.AnimationPresentationView
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase
import org.koin.android.ext.android.inject
import java.util.Locale

class OnBoardingFragment : Fragment(R.layout.fragment_onboarding) {

    private lateinit var onBoardingSlideFragment: OnBoardingSlideFragment

    private val onBoardingVM: OnBoardingViewModel by inject()
    private val trackEvent: TrackEventUseCase by inject()
    /**
     * Re-read on every access; it is empty until the view model posts countries, and then the menu
     * has no items.
     */
    private val countries: List<Country>
        get() = onBoardingVM.countries.value ?: mutableListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuses the restored child slide fragment if there is one, else a fresh one is added in prepareUI.
        onBoardingSlideFragment = childFragmentManager.findFragmentById(R.id.fl_presentation) as? OnBoardingSlideFragment
            ?: OnBoardingSlideFragment()
        prepareUI()
        setupBindings(onBoardingVM)
        onBoardingVM.loadCountries()
    }

    override fun onResume() {
        super.onResume()
        // Region code of the first configured locale, which may be null; it is passed on every
        // resume, so returning to the screen asks for the default again.
        val country = ConfigurationCompat.getLocales(resources.configuration)[0]?.country
        onBoardingVM.getDefaultCountry(country)
    }

    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Item id and order are the list index, which onContextItemSelected relies on. The title
        // is the string resource named after the lowercased code, so code "ES" looks up a string
        // named "es". A null code throws.
        countries.forEachIndexed { index, element ->
            menu.add(0, index, index, resources.getIdentifier(element.code!!.lowercase(Locale.ROOT), "string", activity?.packageName ?: "net.wellavik.wedshoots.features.onboarding"))
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        in 0 until countries.size -> {
            updateUI(countries[item.itemId])
            true
        }
        else -> super.onContextItemSelected(item)
    }

    private fun setupBindings(viewModel: OnBoardingViewModel) {
        // A default-country emission takes the same path as a menu pick. Any error emission shows
        // the generic alert, whatever its value.
        viewModel.defaultCountry.observe(this, Observer(::updateUI))
        viewModel.error.observe(this, Observer { showUnexpectedErrorAlert() })
    }

    private fun openCountriesSpinner() {
        trackEvent(TrackingEvent.ONBOARDING_SHOW_COUNTRIES)
        // The row is registered only around the open call, so at other times a long press on it
        // does not open the menu.
        registerForContextMenu(requireView().findViewById(R.id.cl_country))
        activity?.openContextMenu(requireView().findViewById(R.id.cl_country))
        unregisterForContextMenu(requireView().findViewById(R.id.cl_country))
    }

    private fun openAccessNewAlbum() {
        Log.d("_REFACTOR_", "country code to pass to the new screen = ${onBoardingVM.selectedCountryCode}")
    }

    private fun openCreateNewAlbum() {
        Log.d("_REFACTOR_", "country code to pass to the new screen = ${onBoardingVM.selectedCountryCode}")
    }

    /**
     * Returns null and shows nothing when the fragment has no context.
     */
    private fun showUnexpectedErrorAlert() = context?.let { context ->
        AlertDialog
            .Builder(context)
            .setMessage(R.string.login_alert_error_generic_message)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun prepareUI() {
        // Adds the slide fragment only when none was restored, so recreation does not stack a
        // second one.
        if (childFragmentManager.findFragmentById(R.id.fl_presentation) == null) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.fl_presentation, onBoardingSlideFragment)
                .commit()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_country).setOnClickListener { openCountriesSpinner() }
        requireView().findViewById<TextView>(R.id.tv_guest_access).setOnClickListener { openAccessNewAlbum() }
        requireView().findViewById<TextView>(R.id.tv_create_wedding_album).setOnClickListener { openCreateNewAlbum() }
    }

    private fun updateUI(country: Country) {
        // E.g. code "es" is stored and shown as "ES"; a null code throws.
        onBoardingVM.selectedCountryCode = country.code!!.uppercase(Locale.ROOT)
        requireView().findViewById<TextView>(R.id.tv_country)?.let {
            it.text = onBoardingVM.selectedCountryCode
        }
        // Needs the child's view to exist. The banner reads "BY " plus the site, all uppercased,
        // e.g. site "example.com" gives "BY EXAMPLE.COM".
        onBoardingSlideFragment.requireView().findViewById<AnimationPresentationView>(R.id.view_presentation)?.let {
            it.text = "BY ${country.site}".uppercase(Locale.ROOT)
        }
    }
}
