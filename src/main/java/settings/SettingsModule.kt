/*
 * Declares a Koin module that registers two settings activity classes under string qualifiers and
 * three view models bound to their interfaces. Koin resolves each get() from the graph when the
 * view model is created, so the number of calls must match the constructor.
 */
package settings

import albumedit.AlbumEditUrlViewModel
import albumedit.AlbumEditUrlViewModelImpl
import albumedit.AlbumSettingsViewModel
import albumedit.AlbumSettingsViewModelImpl
import app.settings.LanguageViewModel
import app.settings.LanguageViewModelImpl
import com.lorlera.android.features.settings.presentation.activities.AlbumSettingsActivity
import com.lorlera.android.features.settings.presentation.activities.ChangeLanguageActivity
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val settingsModule = module {
  // Activity classes, resolved by qualifier
  single<Class<*>>(named("albumSettingsActivity")) { AlbumSettingsActivity::class.java }
  single<Class<*>>(named("changeLanguageActivity")) { ChangeLanguageActivity::class.java }
  // bind makes this view model resolvable by its LanguageViewModel interface as well as by its
  // implementation type.
  viewModel { LanguageViewModelImpl(get(), get(), get()) } bind LanguageViewModel::class
  viewModel {
    // Each of the thirteen get() calls is resolved by the type of the constructor parameter it
    // fills.
    AlbumSettingsViewModelImpl(
      get(),
      get(),
      get(),
      get(),
      get(),
      get(),
      get(),
      get(),
      get(),
      get(),
      get(),
      get(),
      get()
    )
  } bind AlbumSettingsViewModel::class
  viewModel { AlbumEditUrlViewModelImpl(get(), get(), get(), get()) } bind AlbumEditUrlViewModel::class
}
