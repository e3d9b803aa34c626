/*
 * Shows the system splash screen while a view model fetches config flags, then opens one of three
 * activity classes supplied by Koin. onCreate starts watching the view model's viewState before
 * requesting the fetch, and records a first-open event. A Content state holding a
 * NavigationDestination selects onboarding, home or album list. An Error state falls back to
 * onboarding, and any other state is ignored.
 */
package com.lorlera.android.feature.splash

import android.app.Activity
import android.os.Bundle

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import app.review.ReviewsManager

import com.bravatec.android.lib.android.extensions.startActivity
import com.bravatec.android.lib.base.classes.ViewState

import base.HostActivity

import io.SplashViewModel
import io.SplashViewModelImpl

import navigation.NavigationDestination

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class SplashActivity : HostActivity() {

    private val carrotService by inject<ReviewsManager>()

    val splashViewModel: SplashViewModel by viewModel<SplashViewModelImpl>()

    /**
     * Each class is looked up lazily by its Koin name qualifier, so every name must have a binding
     * for injection to succeed.
     */
    private val onboardingActivity by inject<Class<out Activity>>(named("onboardingActivity"))
    private val homeActivity by inject<Class<out Activity>>(named("homeActivity"))
    private val albumListActivity by inject<Class<out Activity>>(named("albumListActivity"))

    override fun onCreate(savedInstanceState: Bundle?) {
        // The system splash screen stays visible for the whole life of this activity
        installSplashScreen().setKeepOnScreenCondition { true }
        // installSplashScreen runs before super.onCreate, as the splash screen library requires.
        super.onCreate(savedInstanceState)
        splashViewModel.apply {
            observeViewModel()
            fetchConfigFlags()
        }
        carrotService.recordFirstOpen()
    }

    fun SplashViewModel.observeViewModel() {
        // Content whose value is not a NavigationDestination is dropped, so the splash stays
        // visible.
        viewState.observe(this@SplashActivity) { viewState ->
            when (viewState) {
                is ViewState.Content -> {
                    (viewState.value as? NavigationDestination)?.navigate()
                }
                is ViewState.Error -> {
                    // Any error sends the user to onboarding, the same target as OpenOnBoarding.
                    startActivity(
                        clazz = onboardingActivity,
                        isFinish = true
                    )
                }
                else -> {}
            }
        }
    }

    fun NavigationDestination.navigate() {
        // The when is an expression with no else, so every destination subtype needs a branch
        // here.
        val activityDestination = when (this) {
            is NavigationDestination.OpenOnBoarding -> onboardingActivity
            is NavigationDestination.OpenHome -> homeActivity
            is NavigationDestination.OpenAlbumList -> albumListActivity
        }

        // Only the album list gets extras, hiding its back navigation
        val bundle = (this as? NavigationDestination.OpenAlbumList)
            ?.let { extraArgs ->
                Bundle().apply {
                    putBoolean("HAS_TO_SHOW_BACK", false)
                }
            }
        // For onboarding and home, bundle is null, so no extras are passed.
        startActivity(
            clazz = activityDestination,
            extras = bundle,
            isFinish = true
        )
    }

}
