/*
 * Lays out video trimming controls in a RelativeLayout and connects them to an ExoPlayer and a
 * TrimVideoData. setupTrimmer is the entry point: it adds placeholder thumbnails and starts
 * loading frame thumbnails on the IO dispatcher in the view tree's lifecycle scope. It then wires
 * the progress seekbar to player seeks, and the range seekbar to the caller's range callback, a
 * playback pause and decorator updates. Durations arrive as Float seconds and become milliseconds
 * through toMillis, or microseconds for frame lookups. The shared movingRange flag is raised while
 * a seek from the progress seekbar runs and is cleared 100 ms after it.
 */
package com.lorlera.android.feature.camera.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import com.lorlera.android.feature.camera.presentation.models.Thumbnail
import com.lorlera.android.feature.camera.presentation.models.TrimVideoData
import com.lorlera.android.feature.camera.presentation.models.VideoThumbnail
import com.lorlera.android.feature.camera.presentation.models.VideoTrimmerDecoratorReferences
import com.bravatec.android.lib.base.extensions.suspendMultiLet
import com.bumptech.glide.request.RequestOptions
import databinding.VideoTrimmerControllerViewBinding
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.findVideoThumbnail
import app.media.loadFrameBitmap
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Video trimming controls: a thumbnails bar, a progress seekbar and a range seekbar.
 */
class VideoTrimmerControllerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    /**
     * Lazy, so the layout is inflated on the first access to viewBinding rather than in the
     * constructor.
     */
    private val viewBindingLazy = lazy { inflateBinding(context, this) }
    private val viewBinding get() = viewBindingLazy.value

    /**
     * Set to true by pauseProgressUpdateAndThen and reset to false 100 ms after its action has
     * run.
     */
    var movingRange = false

    /**
     * Maps a touch x coordinate to a position in milliseconds, with totalDuration in seconds.
     * Example: touchX 150 on a width of 300 is 50%, so with totalDuration 20 the result is 10
     * seconds, or 10000 ms. A zero width gives an infinite or NaN percentage, which toLong turns
     * into Long.MAX_VALUE or 0.
     */
    fun touchXToMillis(touchX: Float, width: Float, totalDuration: Float): Long {
        val touchedPercent = touchX * 100f / width
        val touchedMillis = (totalDuration * touchedPercent / 100).toMillis()
        return touchedMillis
    }

    /**
     * Treats the receiver as seconds and truncates toward zero, so 2.5f becomes 2500.
     */
    fun Float.toMillis(): Long = (this * 1000).toLong()

    fun prepareThumbnailsBar(
        totalDuration: Float,
        trimVideoData: TrimVideoData,
        onThumbnailsLoadFailed: () -> Unit
    ) {
        // Without a lifecycle owner, for example when the view is detached, nothing loads and the
        // failure callback is not called.
        val lifecycleOwner = this@VideoTrimmerControllerView.findViewTreeLifecycleOwner() ?: return
        val lifecycleScope = lifecycleOwner.lifecycleScope

        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                val thumbnailsBar = viewBinding.thumbnails
                val targetView =
                    thumbnailsBar.children.firstOrNull()
                        ?: kotlin.run {
                            onThumbnailsLoadFailed()
                            return@launch
                        }

                val thumbnails = arrayOfNulls<Thumbnail>(2)

                // Seconds are converted to milliseconds and then to microseconds, so 20 seconds
                // becomes 20,000,000 µs.
                val totalDurationInMicro = TimeUnit.MILLISECONDS.toMicros(totalDuration.toMillis())
                // Splits the duration into childCount + 1 slices. With 8 children and 20,000,000
                // µs, startAt is 2,222,222 and endAt is 17,777,778.
                val startAt = totalDurationInMicro / (thumbnailsBar.childCount + 1)
                val endAt = totalDurationInMicro - startAt

                thumbnails[0] = thumbnailsBar.context.findVideoThumbnail(
                    trimVideoData.uri,
                    targetView.width,
                    targetView.height,
                    startAt,
                    endAt
                )
                // Uses the same two positions as the previous call, but with their argument order
                // swapped.
                thumbnails[1] = thumbnailsBar.context.findVideoThumbnail(
                    trimVideoData.uri,
                    targetView.width,
                    targetView.height,
                    endAt,
                    startAt
                )

                // Destructures the two lookups. If the block yields null instead, the failure
                // callback below runs.
                thumbnails.suspendMultiLet { (startPointThumbnail, endPointThumbnail) ->
                    withContext(Dispatchers.IO) {
                        // Adds the start thumbnail's framesInterval to the distance from the end
                        // thumbnail's framesInterval to the end of the video. Example: with a
                        // total of 20,000,000, a start of 2,000,000 and an end of 18,000,000, the
                        // sum is 4,000,000.
                        val howManyFramesImWithoutInTheMiddle =
                            startPointThumbnail.framesInterval + (totalDurationInMicro - endPointThumbnail.framesInterval)

                        val totalDurationWithoutFramesFromStartAndEnd =
                            totalDurationInMicro - howManyFramesImWithoutInTheMiddle
                        // Continuing the example, the remaining 16,000,000 divided by 9 gives
                        // 1,777,777 per middle frame.
                        val estimatedDurationForEachBetweenFrame =
                            totalDurationWithoutFramesFromStartAndEnd / (thumbnailsBar.children.count() + 1)

                        thumbnailsBar.children.forEachIndexed { i: Int, child ->
                            val imageView = child as? ImageView ?: return@forEachIndexed
                            // A child that already holds a drawable gets -1 for both boundary
                            // indices, which no index matches, so it is treated as a middle frame.
                            val startPointFrame = if (imageView.drawable == null) 0 else -1
                            val endPointFrame =
                                if (imageView.drawable == null) thumbnailsBar.childCount - 1 else -1

                            when (i) {
                                startPointFrame -> {
                                    // The bitmap is appended to frameThumbnailsBar before the view
                                    // is updated. Views are only touched on the Main dispatcher.
                                    trimVideoData.frameThumbnailsBar.add(startPointThumbnail.image)
                                    withContext(Dispatchers.Main) {
                                        imageView.setImageBitmap(startPointThumbnail.image)
                                    }
                                }
                                endPointFrame -> {
                                    trimVideoData.frameThumbnailsBar.add(endPointThumbnail.image)

                                    withContext(Dispatchers.Main) {
                                        imageView.setImageBitmap(endPointThumbnail.image)
                                    }
                                }
                                else -> {
                                    // Example: for i = 1, 2 × 1,777,777 plus a start
                                    // framesInterval of 2,000,000 gives 5,555,554. The value stays
                                    // in microseconds, the unit Glide's frame option takes.
                                    val whereInDuration =
                                        (i + 1) * estimatedDurationForEachBetweenFrame
                                    val millis = whereInDuration + startPointThumbnail.framesInterval

                                    // Decode the frame at this position without caching it
                                    val bitmap = imageView.context.loadFrameBitmap(
                                        trimVideoData.uri,
                                        targetView.width,
                                        targetView.height,
                                        RequestOptions().apply {
                                            frame(millis)
                                            diskCacheStrategy(DiskCacheStrategy.NONE)
                                            skipMemoryCache(true)
                                        }
                                    )
                                    // When decoding fails, the child keeps its old image and
                                    // frameThumbnailsBar gets no entry, so the list can be shorter
                                    // than the child count.
                                    if (bitmap != null) {
                                        trimVideoData.frameThumbnailsBar.add(bitmap)
                                        withContext(Dispatchers.Main) {
                                            imageView.setImageBitmap(bitmap)
                                        }
                                    }
                                }
                            }
                        }
                    }

                } ?: onThumbnailsLoadFailed()
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                // CancellationException is rethrown above so that lifecycle cancellation still
                // ends the coroutine. Any other error is printed and reported.
                throwable.printStackTrace()
                onThumbnailsLoadFailed()
            }
        }
    }

    /**
     * Appends one empty VideoThumbnail per thumbnails-bar child. A second call appends a further
     * set rather than replacing the first.
     */
    fun addPlaceholderThumbnails(trimVideoData: TrimVideoData) {
        val thumbnailsBar = viewBinding.thumbnails
        val howManyThumbsExpected = thumbnailsBar.children.count()
        for (i in 0 until howManyThumbsExpected) {
            trimVideoData.thumbnails.add(VideoThumbnail())
        }
    }

    fun setNormalizedPosition(moveTo: Number, position: Long) {
        // The normalized position is set before the seek to the given time.
        viewBinding.progressTrimmerSeekbar.normalizedCurrentPosition = moveTo.toFloat()
        viewBinding.progressTrimmerSeekbar.seekToTime(position)
    }

    fun setStartPositionListener(startPosition: (Float, Float) -> Unit) {
        val startRangePlaceHolder = viewBinding.rangeTrimmerSeekbar
        viewBinding.progressTrimmerSeekbar.apply {
            // The sums of horizontal margins are compared. Example: range margins of 48 against
            // seekbar margins of 32 give an offset of 16. A larger seekbar margin is clamped to 0,
            // and layout params of another type count as 0.
            val startRangePlaceHolderMargins =
                (startRangePlaceHolder.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.marginStart + it.marginEnd
                } ?: 0
            val seekBarMargins =
                (layoutParams as? RelativeLayout.LayoutParams)?.let { it.marginStart + it.marginEnd }
                    ?: 0
            if (isRangeLimitReached(startRangePlaceHolder.endValue, (startRangePlaceHolderMargins - seekBarMargins).coerceAtLeast(0))) {
                // Only when the range end hits the limit is the progress seekbar reset to its
                // minimum, reporting that position together with the seekbar width.
                resetToMinPosition {
                    startPosition(it, floatWidth)
                }
            }
        }
    }

    fun pauseProgressUpdateAndThen(action: () -> Unit) {
        // Each call launches its own coroutine, so with rapid calls the first one to finish its
        // delay clears the flag.
        if (!movingRange) movingRange = true

        val lifecycleOwner = this.findViewTreeLifecycleOwner() ?: return
        val lifecycleScope = lifecycleOwner.lifecycleScope

        lifecycleScope.launch(Dispatchers.Main) {
            action()

            delay(100)
            movingRange = false
        }
    }

    private fun updateDecoratorReferences(binding: VideoTrimmerControllerViewBinding) {
        with(binding) {
            // Mirror the range seekbar's pressed state on the decorator
            rangeTrimmerSeekbarDecorator.isPressed = rangeTrimmerSeekbar.isPressed

            // Both range values are shifted by the range seekbar's start margin. Example: start
            // 40, end 200 and a margin of 24 give references of 224 and 64, passed end first.
            val rangeSeekBarMaxLimitOffset =
                (rangeTrimmerSeekbar.layoutParams as? RelativeLayout.LayoutParams)?.let { it.marginStart }
                    ?: 0
            // Set active range
            rangeTrimmerSeekbarDecorator.videoTrimmerDecoratorReferences =
                VideoTrimmerDecoratorReferences(
                    rangeTrimmerSeekbar.endValue + rangeSeekBarMaxLimitOffset,
                    rangeTrimmerSeekbar.startValue + rangeSeekBarMaxLimitOffset
                )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupTrimmer(
        totalDuration: Float,
        trimVideoData: TrimVideoData,
        videoPlayer: ExoPlayer,
        onThumbnailsLoadFailed: () -> Unit,
        onRangeChanged: (Long, Long) -> Unit
    ) {
        // Placeholders are added synchronously before the asynchronous loading starts, so
        // trimVideoData.thumbnails holds one entry per child right away.
        addPlaceholderThumbnails(trimVideoData)
        prepareThumbnailsBar(totalDuration, trimVideoData, onThumbnailsLoadFailed)

        viewBinding.apply {
            val videoSeekBar = progressTrimmerSeekbar
            val activeRangeSeekBar: RangeTrimmerSeekbar = rangeTrimmerSeekbar

            videoSeekBar.setMaxValue(totalDuration)

            videoSeekBar.setSelectorListeners(
                {
                    // Stores the touched position so that the seek callbacks below can read it.
                    trimVideoData.currentThumbPositionInMillis =
                        touchXToMillis(it, videoSeekBar.width.toFloat(), totalDuration)
                },
                {
                    pauseProgressUpdateAndThen {
                        videoPlayer.seekTo(trimVideoData.currentThumbPositionInMillis)
                    }
                }
            )

            // On each move event the player seeks to the stored position, and the event is then
            // passed to the seekbar. Its onTouchEvent result decides whether the touch is
            // consumed.
            videoSeekBar.setOnTouchListener { view, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                    pauseProgressUpdateAndThen {
                        videoPlayer.seekTo(trimVideoData.currentThumbPositionInMillis)
                    }
                }

                view.onTouchEvent(motionEvent)
            }

            // Range values in seconds are converted to milliseconds for the caller. Releasing the
            // range pauses playback, and the min, max and draw events are mirrored onto the
            // progress seekbar and the decorator.
            activeRangeSeekBar.setListeners(
                onRangeChanged = { startPos, endPos ->
                    onRangeChanged(
                        startPos.toMillis(),
                        endPos.toMillis()
                    )
                },
                onFinalRangeValue = {
                    videoPlayer.playWhenReady = false
                },
                onMinOrBothRangeValueChanged = { dragPos, progress ->
                    viewBinding.progressTrimmerSeekbar.setRange(dragPos, progress)
                },
                onMaxRangeChanged = {
                    viewBinding.progressTrimmerSeekbar.maxRangeLimit = it
                },
                onDrawn = {
                    updateDecoratorReferences(viewBinding)
                }
            )
            // The initial range runs from 30f up to the full duration and is applied after all
            // listeners are registered.
            activeRangeSeekBar.setRange(30f, totalDuration)
        }
    }

    private fun inflateBinding(
        context: Context,
        video_trimmer_controller_view: VideoTrimmerControllerView
    ): VideoTrimmerControllerViewBinding {
        val inflater = LayoutInflater.from(context)
        // This view is passed as the parent to the generated binding's inflate.
        return VideoTrimmerControllerViewBinding.inflate(inflater, video_trimmer_controller_view)
    }
}
