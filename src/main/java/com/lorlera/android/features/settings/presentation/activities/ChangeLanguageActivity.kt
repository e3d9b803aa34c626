/*
 * Shows a list of languages and applies the one the user picks. onCreate inflates the binding,
 * sets up the toolbar, subscribes to the view model's viewState and then asks it to load
 * languages. Content states that carry a LanguageState go to renderState. That method shows the
 * empty text, fills the list with an adapter whose clicks call setLanguage, or, once the language
 * has changed, reapplies the saved locale, broadcasts within the package and closes the screen.
 */
package com.lorlera.android.features.settings.presentation.activities

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.lorlera.android.R
import adapters.LanguageAdapter
import databinding.ActivityChangeLanguageBinding
import com.lorlera.android.features.settings.presentation.models.Language
import com.bravatec.android.lib.android.extensions.toPx
import net.wellavik.libraries.android.extensions.visible
import com.bravatec.android.lib.base.classes.ViewState
import app.locale.AppLocaleManager
import album.settings2.LanguageState
import app.settings.LanguageViewModel
import app.settings.LanguageViewModelImpl
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.android.material.divider.MaterialDividerItemDecoration
import ui.toolbar.ToolbarHelper

class ChangeLanguageActivity : AppCompatActivity(), ToolbarHelper {

    override val isExpanded: Boolean = true

    /**
     * Lazy, so the lateinit binding set in onCreate is read only on first access; reading it
     * before onCreate throws UninitializedPropertyAccessException.
     */
    override val appBarLayout: AppBarLayout? by lazy {
        viewBinding.appBarLayout
    }

    /**
     * Koin builds LanguageViewModelImpl, but the rest of the activity sees it only through the
     * LanguageViewModel interface.
     */
    val viewModel: LanguageViewModel by viewModel<LanguageViewModelImpl>()

    private lateinit var viewBinding: ActivityChangeLanguageBinding

    /**
     * Injected lazily by Koin and used only when the language has changed.
     */
    private val broadcaster: AppLocaleManager by inject()

    private fun closeScreen() {
        finish()
    }

    /**
     * Nothing is returned here; the outcome comes back later through viewState as LanguageChanged.
     */
    private fun onLanguageSelected(language: Language) {
        viewModel.setLanguage(language)
    }

    private fun onViewStateChanged(viewState: ViewState) {
        when (viewState) {
            is ViewState.Content -> {
                // A Content value that is not a LanguageState fails the safe cast and is ignored
                // without any rendering.
                val state = viewState.value as? LanguageState
                state?.let {
                    renderState(it)
                }
            }
            is ViewState.Error -> {
                // Errors show the same empty-state text as LanguageState.Empty.
                viewBinding.tvEmpty.visible()
            }
            else -> Unit
        }
    }

    fun renderState(state: LanguageState) {
        when (state) {
            is LanguageState.Empty -> viewBinding.tvEmpty.visible()
            is LanguageState.LanguagesLoaded -> viewBinding.rvLanguages.setupLanguageList(
                state.languages
            )
            is LanguageState.LanguageChanged -> {
                // Runs before the broadcast and finish, while the activity is still alive to be
                // passed in.
                broadcaster.applySavedLocale(this)
                // Notify the app's own receivers that the language changed
                runCatching {
                    sendBroadcast(
                        Intent("com.lorlera.android.action.LANGUAGE_CHANGED_ACTION")
                            .setPackage(packageName)
                    )
                }.onFailure { it.printStackTrace() }
                // Closes the screen once a change succeeds.
                finish()
            }
        }
    }

    fun RecyclerView.setupLanguageList(
        items: List<Language>
    ) {
        // Makes the list visible; tvEmpty is not hidden here.
        visible()
        setHasFixedSize(true)
        // Each row click is routed back through the bound onLanguageSelected reference.
        adapter = LanguageAdapter(items, ::onLanguageSelected)
        addItemDecoration(
            MaterialDividerItemDecoration(this@ChangeLanguageActivity, DividerItemDecoration.VERTICAL).apply {
                // Insets both ends of every divider by 16 converted to pixels.
                setDividerInsetStart(16.toPx())
                setDividerInsetEnd(16.toPx())
            }
        )
    }

    /**
     * An extension on the binding, so toolbar refers to the binding's toolbar; the back arrow
     * finishes the activity.
     */
    fun ActivityChangeLanguageBinding.initToolbar() {
        toolbar.setupToolbar(
            title = getString(R.string.change_language),
            onBackClick = ::closeScreen
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityChangeLanguageBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.initToolbar()
        // The observer is registered before loadLanguages starts the load.
        viewModel.observeViewModel()
        viewModel.loadLanguages()
    }

    fun LanguageViewModel.observeViewModel() {
        // The activity is the lifecycle owner, so updates arrive only while it is active.
        viewState.observe(
            this@ChangeLanguageActivity,
            ::onViewStateChanged
        )
    }
}
