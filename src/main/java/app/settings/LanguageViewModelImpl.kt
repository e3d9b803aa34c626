/*
 * Lists the available languages and applies a chosen one, reporting results as ViewState values.
 * loadLanguages publishes LanguagesLoaded, Empty or Error. setLanguage saves a new Locale only
 * when the choice differs from the current app locale, and then publishes LanguageChanged.
 */
package app.settings

import album.settings2.LanguageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.country.session.LocaleProvider
import app.country.session.LocaleSetter
import app.language3.LanguageProvider
import com.lorlera.android.features.settings.presentation.models.Language
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.classes.ViewState
import java.util.Locale

internal class LanguageViewModelImpl(
    private val getLanguagesUC: LanguageProvider,
    private val saveAppLanguageUC: LocaleSetter,
    private val getAppLanguageUC: LocaleProvider
) : ViewModel(), LanguageViewModel {

    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData() }

    override fun loadLanguages() {
        try {
            // ifEmpty turns an empty list into null, which falls through to LanguageState.Empty. A
            // non-empty list is wrapped in LanguagesLoaded.
            viewState.value = ViewState.Content(
                getLanguagesUC
                    .getLanguages(Language::class)
                    .ifEmpty { null }
                    ?.let(LanguageState::LanguagesLoaded)
                    ?: LanguageState.Empty
            )
        } catch (t: Throwable) {
            // Any Throwable from the provider is reported as Unexpected and is not rethrown.
            viewState.value = ViewState.Error(Unexpected())
        }
    }

    override fun setLanguage(language: Language) {
        // Picking the language already in use saves nothing and publishes nothing.
        if (!language.isCurrentLanguage()) {
            saveAppLanguageUC.setLocale(
                Locale(language.language, language.country)
            )
            viewState.value = ViewState.Content(LanguageState.LanguageChanged)
        }
    }

    fun Language.isCurrentLanguage(): Boolean {
        // Example: locale en_US matches a Language with language "en" and country "US". A null
        // locale never matches, so setLanguage then saves the choice.
        return getAppLanguageUC().let { locale ->
            locale != null && locale.language == language && locale.country == country
        }
    }
}
