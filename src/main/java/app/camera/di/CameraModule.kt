/*
 * Koin module that wires the camera feature. It registers the two activity classes under string
 * qualifiers, creates the three view models and the video processor fresh on each request, and
 * keeps one shared editor state. Constructor arguments are resolved by type from other definitions
 * in the graph.
 */
package app.camera.di

import android.content.Context
import android.media.MediaMetadataRetriever
import app.camera.EditorState
import app.camera.TextToolsPanel
import app.camera.VideoMediaManager
import app.camera.VideoProcessor
import app.videotrim.CameraViewModel
import app.videotrim.CameraViewModelImpl
import app.videotrim.PhotoEditorViewModel
import app.videotrim.PhotoEditorViewModelImpl
import app.videotrim.VideoTrimmerViewModel
import app.videotrim.VideoTrimmerViewModelImpl
import com.lorlera.android.feature.camera.presentation.activity.CameraActivity
import com.lorlera.android.feature.camera.presentation.activity.VideoTrimmerActivity
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val cameraModule = module {

    // Stores the Class object, not an instance; lookups must use the same qualifier string to
    // choose between the two activity entries.
    single(named("cameraActivity")) {
        CameraActivity::class.java
    }

    single(named("videoTrimmerActivity")) {
        VideoTrimmerActivity::class.java
    }


    // factory returns a new view model on every get, so no state carries over between resolutions;
    // it is also resolvable as CameraViewModel.
    factory {
        CameraViewModelImpl(
            getAlbumCodeUseCase = get(),
            getPhoneIdUseCase = get(),
            getIsLowEndCameraSpecsUseCase = get(),
            saveIsLowEndCameraSpecsUseCase = get()
        )
    }.bind<CameraViewModel>()

    factory {
        PhotoEditorViewModelImpl(
            getAlbumCodeUseCase = get(),
            getAlbumNameUseCase = get(),
            getPhoneIdUseCase = get(),
            stateManager = get()
        )
    }.bind<PhotoEditorViewModel>()

    factory {
        VideoTrimmerViewModelImpl(
            mediaDataManager = get(),
            getPhoneIdFromSessionUC = get(),
            getAlbumCodeFromSessionUC = get(),
            getCountryByCodeUC = get(),
            getAlbumNameUC = get(),
            getUserIdFromSessionUC = get()
        )
    }.bind<VideoTrimmerViewModel>()

    // Each resolution builds its own MediaMetadataRetriever, and a Context must be resolvable in
    // the graph or resolution fails.
    factory { VideoMediaManager(get<Context>(), MediaMetadataRetriever()) }
        .bind<VideoProcessor>()

    // single plus bind makes EditorState and TextToolsPanel lookups return the same instance, so
    // changes through either type are seen by both.
    single { EditorState() }
        .bind<TextToolsPanel>()
}
