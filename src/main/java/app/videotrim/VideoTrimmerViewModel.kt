/*
 * Contract for a video trimming screen's model: it exposes view state and trim data, and starts
 * video setup, thumbnail loading and upload queueing.
 */
package app.videotrim

import android.net.Uri
import androidx.lifecycle.LiveData
import com.lorlera.android.feature.camera.presentation.models.TrimVideoData
import com.bravatec.android.lib.base.classes.ViewState

interface VideoTrimmerViewModel {
    val state: LiveData<ViewState>
    val trimVideoData: TrimVideoData
    fun getVideoDuration(videoPath: String): Float
    fun formatTime(timeInMilliSeconds: Long): String
    fun loadThumbnails()
    fun setVideoData(trimVideoUri: Uri)
    fun setThumbnailListener(listener: ((Int) -> Unit)?)
    fun upload()
}
