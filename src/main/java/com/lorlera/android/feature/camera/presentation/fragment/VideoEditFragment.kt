package com.lorlera.android.feature.camera.presentation.fragment

import androidx.fragment.app.Fragment

/**
 * Written for this build as a stand-in: the video-edit destination of the trimmer's navigation
 * (R.id.video_edit), which VideoThumbnailSelectorFragment returns to. Its screen (layout and
 * trimming controls) is not in the tree, so this fragment shows nothing.
 */
class VideoEditFragment : Fragment()
