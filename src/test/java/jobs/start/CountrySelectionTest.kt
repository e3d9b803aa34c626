package jobs.start

import android.widget.TextView
import app.di.KoinManager
import net.wellavik.domain.usecases.GetDefaultCountry
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.modules.country.di.countryModule
import net.wellavik.wedshoots.modules.country.domain.repositories.CountryRepository
import com.lorlera.android.multi.onboarding.presentation.activities.OnboardingActivity
import onboarding.viewmodel.CountrySelectionViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.koinApplication
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import start.HostRunner

/**
 * Choosing the country: the onboarding screen of the started app, a country picked from its country menu;
 * the app then resolves the API/web host (KoinManager.findCountry with no album code) from that country.
 */
@RunWith(HostRunner::class)
class CountrySelectionTest {

    @Test
    fun pickedCountryDecidesTheServerRegion() {
        val screen = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val france = GlobalContext.get().get<CountrySelectionViewModel>().countries.indexOfFirst { it.code == "FR" }

        screen.onContextItemSelected(RoboMenuItem(france))

        val label = screen.findViewById<TextView>(onboarding.R.id.countryCodeText)
        assertEquals("FR", label.text.toString())
        assertEquals("FR", (RuntimeEnvironment.getApplication() as KoinManager).findCountry(null).code)
    }

    /** The legacy start's country on a device set to the United Kingdom (its locale's country is GB): the UK. */
    @Test
    @Config(qualifiers = "en-rGB")
    fun ukDeviceStartsOnTheUk() {
        assertEquals("UK", GetDefaultCountry.execute(RuntimeEnvironment.getApplication()).code)
    }

    /** The onboarding's default country on a device whose locale's country is GB: the list's UK, not the default. */
    @Test
    fun gbLocaleDefaultsToTheUk() {
        val countries = koinApplication { modules(countryModule("api", "www", "m", false)) }.koin.get<CountryRepository>()
        assertEquals("UK", (countries.getDefaultCountry("GB").blockingGet() as Success).value.code)
    }
}
