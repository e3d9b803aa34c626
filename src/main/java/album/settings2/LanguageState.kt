/*
 * Sealed set of language-settings states: empty, a loaded list of languages, or a completed
 * change.
 */
package album.settings2

import com.lorlera.android.features.settings.presentation.models.Language

sealed class LanguageState {
    data object Empty: LanguageState()
    class LanguagesLoaded(val languages: List<Language>): LanguageState()
    data object LanguageChanged: LanguageState()
}
