/*
 * Backs the video trimming screen by storing the chosen video, copying it into the album, filling
 * shared trim data with generated thumbnails and packing the trim range and session details into a
 * queued upload. The work runs in viewModelScope on background dispatchers, so results reach the
 * view through postValue on the state LiveData. setVideoData must finish before upload, because
 * upload reads the code it stores in countryCode and fails without it. A thumbnail must also be
 * marked selected first, and onCleared recycles the bitmaps the trim data holds.
 */
package app.videotrim

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.VideoProcessor
import app.media2.MediaError
import app.media2.VideoUpload
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import auth.usecases.GetUserIdFromSessionUseCase
import album.settings.GetCurrentAlbumNameFromSessionUseCase
import com.lorlera.android.core.upload.queue.models.VideoUploadData
import com.lorlera.android.feature.camera.presentation.models.Country
import com.lorlera.android.feature.camera.presentation.models.TrimVideoData
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import country.GetCountryByCodeUseCase

class VideoTrimmerViewModelImpl constructor(
    private val mediaDataManager: VideoProcessor,
    private val getPhoneIdFromSessionUC: GetPhoneIdFromSessionUseCase,
    private val getAlbumCodeFromSessionUC: GetAlbumCodeFromSessionUseCase,
    private val getCountryByCodeUC: GetCountryByCodeUseCase,
    private val getAlbumNameUC: GetCurrentAlbumNameFromSessionUseCase,
    private val getUserIdFromSessionUC: GetUserIdFromSessionUseCase,
) : ViewModel(), VideoTrimmerViewModel {

    private val stateLiveData by lazy { MutableLiveData<ViewState>() }
    /**
     * One TrimVideoData instance is read and changed by setVideoData, the thumbnail collector,
     * upload and onCleared, with no locking between them.
     */
    private val trimVideoDataLazy = lazy { TrimVideoData() }
    var thumbnailListener: ((Int) -> Unit)? = null
        private set
    /**
     * setVideoData sets this to the session album code, and upload takes the country from it and
     * also sends it as the session's album code.
     */
    var countryCode: String? = null

    override val state: MutableLiveData<ViewState>
        get() = stateLiveData

    override val trimVideoData: TrimVideoData
        get() = trimVideoDataLazy.value

    /**
     * Every failure becomes the same VideoNotUploaded error, and the message is only printed, with
     * a null message printing nothing.
     */
    private fun showError(errorMessage: String?) {
        errorMessage?.let { Throwable(it).printStackTrace() }
        stateLiveData.postValue(ViewState.Error(MediaError.VideoNotUploaded))
    }

    override fun setThumbnailListener(listener: ((Int) -> Unit)?) {
        thumbnailListener = listener
    }

    override fun setVideoData(trimVideoUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The !! turns a missing album code into a NullPointerException, which the catch
                // reports as AlbumCodeNotLoaded.
                val albumCode = getAlbumCodeFromSessionUC.getAlbumCodeFromSession()!!
                countryCode = albumCode
                trimVideoData.apply {
                    uri = trimVideoUri

                    outputPath = mediaDataManager.copyVideoToAlbum(albumCode, trimVideoUri)
                    filePath = mediaDataManager.getPathFromUri(trimVideoUri)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                stateLiveData.postValue(ViewState.Error(MediaError.AlbumCodeNotLoaded))
            }
        }
    }

    override fun upload() {
        // Loading is posted before the background work starts, and a later postValue replaces it
        // with Error or Content.
        stateLiveData.postValue(ViewState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Only the first thumbnail marked selected is used, and its framesInterval becomes
                // the upload's thumbnailFrameInterval.
                val thumbnail = trimVideoData.thumbnails.firstOrNull { it.isSelected }
                if (thumbnail == null) {
                    showError("Thumbnail not available")
                    return@launch
                }
                val framesInterval = thumbnail.framesInterval
                val video = VideoUploadData.Video(
                    uri = trimVideoData.uri,
                    trimStartInMillis = trimVideoData.trimStartInMillis,
                    trimEndInMillis = trimVideoData.trimEndInMillis,
                    outputPath = trimVideoData.outputPath,
                )
                // A code shorter than two characters makes substring throw, and the catch below
                // turns that into VideoNotUploaded, as it does with every exception here.
                val countryCode = countryCode ?: throw Unexpected("Country code null")
                // The first two characters of the stored code select the country
                val country =
                    getCountryByCodeUC(countryCode.substring(0, 2), Country::class)
                val userId = getUserIdFromSessionUC.getUserId()
                if (userId.isNullOrEmpty()) throw Unexpected("User ID not exists")
                val sessionCountryCode = this@VideoTrimmerViewModelImpl.countryCode.orEmpty()
                val albumName = getAlbumNameUC().orEmpty()
                val phoneId = getPhoneIdFromSessionUC.getPhoneId() ?: throw Unexpected("Phone ID null")
                val session = VideoUploadData.Session(
                    domain = country.site,
                    userId = userId,
                    phoneId = phoneId,
                    albumCode = sessionCountryCode,
                    albumName = albumName
                )
                val data = VideoUploadData(video = video, session = session, thumbnailFrameInterval = framesInterval)
                // Nothing is uploaded here; the result is only posted as Content wrapping
                // VideoUpload.Queued.
                stateLiveData.postValue(ViewState.Content(VideoUpload.Queued(data)))
            } catch (e: Throwable) {
                showError(e.message)
            }
        }
    }

    override fun getVideoDuration(videoPath: String): Float {
        return mediaDataManager.getVideoDuration(videoPath)
    }

    override fun formatTime(timeInMilliSeconds: Long): String {
        return mediaDataManager.formatDuration(timeInMilliSeconds)
    }

    override fun loadThumbnails() {
        viewModelScope.launch(Dispatchers.Default) {
            // The collector runs in this coroutine on Dispatchers.Default, so the thumbnail
            // listener is called off the main thread.
            mediaDataManager.trimVideo(trimVideoData).collect(ThumbnailCollector(this@VideoTrimmerViewModelImpl))
        }
    }

    private class ThumbnailCollector(
        private val viewModel: VideoTrimmerViewModelImpl
    ) : FlowCollector<Pair<Int, Bitmap>> {
        override suspend fun emit(value: Pair<Int, Bitmap>) {
            val (index, bitmap) = value
            // thumbnails needs an entry at each emitted index, or this throws and ends the
            // collecting coroutine.
            viewModel.trimVideoData.thumbnails[index].image = bitmap
            viewModel.thumbnailListener?.invoke(index)
        }
    }

    /**
     * Recycled bitmaps can no longer be drawn, so nothing may use the trim data's images after the
     * model is cleared.
     */
    override fun onCleared() {
        trimVideoData.apply {
            thumbnails.forEach {
                it.image?.recycle()
            }
            frameThumbnailsBar.forEach {
                it.recycle()
            }
        }
        super.onCleared()
    }
}
