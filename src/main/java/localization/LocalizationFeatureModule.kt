package localization

import app.language2.createAppLanguageModule
import org.koin.core.module.Module
import java.util.Locale

/** The app language: AppLocaleManager, the language lists and "appLanguageCode". */
fun localizationFeatureModule(
    saveAppLanguage: (Locale) -> Unit,
    getAppLanguage: () -> Locale,
    getLocaleString: (Locale, Int) -> String,
    getString: (Int) -> String,
): Module = createAppLanguageModule(saveAppLanguage, getAppLanguage, getLocaleString, getString)
