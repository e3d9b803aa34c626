/*
 * Hosts the video-trimming screen. onCreate inflates the layout, attaches the trimmer navigation
 * graph through a FragmentNavigator bound to the nav host fragment and hides the status bar. It
 * then passes the Uri from the intent's "TRIM_VIDEO_URI" extra to the view model, or shows an
 * error toast and finishes if the Uri is absent. The lazy properties depend on each other: the
 * navigator needs the nav host fragment, which can only be found after setContentView.
 */
package com.lorlera.android.feature.camera.presentation.activity

import android.net.Uri
import android.os.Bundle
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.ui.helpers.showErrorToast
import app.videotrim.VideoTrimmerViewModel
import app.videotrim.VideoTrimmerViewModelImpl
import base.HostActivity
import com.lorlera.android.feature.camera.R
import com.bravatec.android.lib.android.extensions.hideStatusBar
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.android.extensions.prepareNavigationGraph
import databinding.ActivityVideoTrimmerBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class VideoTrimmerActivity : HostActivity() {
    private lateinit var viewBinding: ActivityVideoTrimmerBinding
    private val viewModel: VideoTrimmerViewModel by viewModel<VideoTrimmerViewModelImpl>()

    private val trimVideoUri: Uri? by lazy { parseTrimVideoUri(this) }
    /**
     * First accessed in setupNavigation, after setContentView, because the fragment lookup by id
     * needs the inflated layout.
     */
    private val navHostFragment by lazy { findNavHostFragment() }
    private val fragmentNavigator by lazy { createFragmentNavigator() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityVideoTrimmerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupNavigation(viewBinding)
        hideStatusBar()

        // also returns the non-null Uri, so the elvis branch runs only when the extra is missing.
        // In that case the toast is shown first, and then the activity finishes.
        trimVideoUri?.also { viewModel.setVideoData(it) }
            ?: viewBinding.toastContainer
                .showErrorToast(getString(R.string.general_error))
                .apply { finish() }
    }

    private fun setupNavigation(binding: ActivityVideoTrimmerBinding) {
        navHostFragment.navController.prepareNavigationGraph(
            R.navigation.nav_video_trimmer,
            fragmentNavigator
        )
    }

    companion object {
        /**
         * The as? cast means both a missing fragment and one of the wrong type end in the thrown
         * Exception.
         */
        private fun VideoTrimmerActivity.findNavHostFragment(): NavHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostFragment) as? NavHostFragment
                ?: throw Exception("navHostFragment is null. This view needs to be found for VideoTrimmerActivity's navGraph to work properly")

        private fun VideoTrimmerActivity.createFragmentNavigator(): FragmentNavigator =
            FragmentNavigator(
                this,
                navHostFragment.childFragmentManager,
                R.id.navHostFragment
            )

        /**
         * On Tiramisu and later, the typed getParcelable overload is used; on older versions, the
         * untyped one. A null intent, null extras or missing key yields null.
         */
        private fun parseTrimVideoUri(activity: VideoTrimmerActivity): Uri? =
            if (isTiramisuOrGreater()) {
                activity.intent?.extras?.getParcelable(
                    "TRIM_VIDEO_URI",
                    Uri::class.java
                )
            } else {
                activity.intent?.extras?.getParcelable("TRIM_VIDEO_URI")
            }
    }
}
