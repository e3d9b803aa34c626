/*
 * Language settings contract: both actions publish their outcome through viewState instead of
 * returning it.
 */
package app.settings

import androidx.lifecycle.LiveData
import com.lorlera.android.features.settings.presentation.models.Language
import com.bravatec.android.lib.base.classes.ViewState

interface LanguageViewModel {
    fun loadLanguages()
    fun setLanguage(language: Language)

    val viewState: LiveData<ViewState>
}
