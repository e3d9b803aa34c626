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

    // Both singles are keyed by the erased Class type, so without these names the second would
    // override the first.
    single(named("cameraActivity")) {
        CameraActivity::class.java
    }

    single(named("videoTrimmerActivity")) {
        VideoTrimmerActivity::class.java
    }


    // A factory, so each lookup builds a new view model.
    factory {
        CameraViewModelImpl(
            getCurrentAlbumCodeUseCase = get(),
            getPhoneIdFromSessionUseCase = get(),
            flagProvider = get(),
            lowEndCameraSetter = get()
        )
    }.bind<CameraViewModel>()

    factory {
        PhotoEditorViewModelImpl(
            getCurrentAlbumCodeUseCase = get(),
            getCurrentAlbumNameUseCase = get(),
            getPhoneIdFromSessionUseCase = get(),
            textToolsPanel = get()
        )
    }.bind<PhotoEditorViewModel>()

    factory {
        VideoTrimmerViewModelImpl(
            videoProcessor = get(),
            getPhoneUseCase = get(),
            getAlbumCodeUseCase = get(),
            getCountryUseCase = get(),
            getAlbumNameFromSessionUseCase = get(),
            getUserIdUseCase = get()
        )
    }.bind<VideoTrimmerViewModel>()

    // A factory, so each VideoProcessor gets its own MediaMetadataRetriever.
    factory { VideoMediaManager(get<Context>(), MediaMetadataRetriever()) }
        .bind<VideoProcessor>()

    // A single EditorState is shared as the TextToolsPanel of every PhotoEditorViewModelImpl.
    single { EditorState() }
        .bind<TextToolsPanel>()
}
