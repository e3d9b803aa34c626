/*
 * Runs a video trimming screen: an ExoPlayer view plays the clip, a range seek bar picks start and
 * end, a thumb seek bar acts as the playback needle, and OK/Cancel buttons finish the job. The
 * trim listener must be set before setVideoURI, which hands it to the timeline together with this
 * view as the control listener; the player itself is built only in initVideoPlayer. On the first
 * STATE_READY the duration is read and the range is set up, after which a handler polls every 10
 * ms to move the needle and loop playback inside the range. OK accepts a 1 to 30 second selection
 * and trims or copies the video on a background executor, reporting through the listener.
 */
package net.wellavik.android.wedshoots.camera.video.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import java.lang.ref.WeakReference;

import lombok.SneakyThrows;
import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.internal.utils.CameraUtils;
import net.wellavik.android.wedshoots.camera.video.ifaces.OnRangeSeekBarListener;
import net.wellavik.android.wedshoots.camera.video.ifaces.OnTrimVideoListener;
import net.wellavik.android.wedshoots.camera.video.ifaces.OnVideoControlListener;
import net.wellavik.android.wedshoots.camera.video.utils.BackgroundExecutor;
import net.wellavik.android.wedshoots.camera.video.utils.TrimVideoUtils;
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor;
import net.wellavik.libraries.media.classes.VideoUtils;

import timber.log.Timber;

/**
 * Implements the player, seek bar, range bar and video control callbacks itself, so every widget
 * and the player report straight back into this one object and share its position fields.
 */
public class VideoTrimmerView extends FrameLayout implements Player.EventListener, SeekBar.OnSeekBarChangeListener, OnRangeSeekBarListener, OnVideoControlListener {

    /**
     * Message code for the progress handler: sending it starts the self-repeating poll loop, and
     * removing it stops the loop.
     */
    private static final int SHOW_PROGRESS = 2;

    /**
     * Dereferenced without null checks by the buttons, by player errors and by the trim task, so
     * it must be set before any of these can fire.
     */
    private OnTrimVideoListener mOnTrimVideoListener;

    /**
     * Lines drawn along the top and bottom of the selected range; updateTopAndBottomLines moves
     * and recolours them.
     */
    private View rangeTopSeparator = null;
    private View rangeBottomSeparator = null;

    private ThumbSeekBar mThumbnailSelector;
    private RangeSeekBarView mRangeSeekBarView;
    private PlayerView mVideoView;
    private ImageView ivPlayPause;
    private Button btnCancel;
    private Button btnOk;
    private TextView tvTrimmerTime;
    private TimeLineView mTimeLineView;
    private Uri mOriginalVideoUri = null;
    /**
     * Stays 0 until the player first reports STATE_READY; onPlayerStateChanged uses the zero as a
     * first-load flag and updateVideoProgress does nothing while it holds.
     */
    private long mOriginalVideoDuration = 0;
    private long mTrimmedVideoDuration = 0;
    /**
     * Start and end of the selection in milliseconds of the original video; the needle's max is
     * set to the duration, so needle progress uses the same unit.
     */
    private long mTrimmerPositionStart = 0;
    private long mTrimmerPositionEnd = 0;
    private String albumCode = null;
    /**
     * Last accepted needle position; setThumbnailSelectorPosition only lets it move forward inside
     * the range or reset to the start.
     */
    private long currentProgressPosition = 0;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the layout and wires the widgets; no player exists yet at this point.
        init(context);
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setVideoURI(final Uri videoURI) {
        mOriginalVideoUri = videoURI;
        mTimeLineView.setOnLoadingVideoListener(mOnTrimVideoListener);
        mTimeLineView.setOnVideoControlListener(VideoTrimmerView.this);
        // Loads the timeline for the given video; the player is created later in initVideoPlayer,
        // which this view receives through the control listener registered here.
        mTimeLineView.setVideo(mOriginalVideoUri);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        mOnTrimVideoListener = onTrimVideoListener;
    }

    public void destroy() {
        // Cancels the executor tasks queued under the same id startTrimVideo uses, then releases
        // the player.
        BackgroundExecutor.cancelAll("", true);
        UiThreadExecutor.cancelAll("");

        if (mVideoView != null) {
            if (mVideoView.getPlayer() != null) {
                mVideoView.getPlayer().release();
            }
            // Nulling the view also ends the progress loop, because the handler returns without
            // rescheduling when mVideoView is null.
            mVideoView = null;
        }
    }

    private void init(Context context) {
        // Inflation must come before getViews, since findViewById only finds children once they
        // are attached to this layout.
        LayoutInflater.from(context).inflate(R.layout.video_view_time_line, this, true);

        getViews();
        setupViews();
        setupListeners();
    }

    private void getViews() {
        mThumbnailSelector = findViewById(R.id.tsbThumbnailSelector);
        mRangeSeekBarView = findViewById(R.id.timeLineBar);
        mVideoView = findViewById(R.id.video_loader);
        ivPlayPause = findViewById(R.id.ivPlayPause);
        tvTrimmerTime = findViewById(R.id.tvTrimmerTime);
        mTimeLineView = findViewById(R.id.timeLineView);
        btnCancel = findViewById(R.id.btnCancel);
        btnOk = findViewById(R.id.btnOk);
        rangeTopSeparator = findViewById(R.id.rangeTopSeparator);
        rangeBottomSeparator = findViewById(R.id.rangeBottomSeparator);
    }

    private void setupViews(){
        final Typeface tp = Typeface.createFromAsset(getContext().getAssets(), "Montserrat-Regular.ttf");
        // The asset font is applied to both buttons, with the default typeface used when the
        // loaded value is null.
        btnCancel.setTypeface(tp != null ? tp : Typeface.DEFAULT);
        btnOk.setTypeface(tp != null ? tp : Typeface.DEFAULT);

        tvTrimmerTime.setVisibility(View.GONE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The margin from the layout is captured once so that repeated inset dispatches add
            // the cutout to the same base instead of stacking; a 16 px base with an 80 px cutout
            // gives 96 px every time.
            final int baseTopMargin = ((MarginLayoutParams) tvTrimmerTime.getLayoutParams()).topMargin;
            setOnApplyWindowInsetsListener((view, insets) -> {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    float scale = this.getContext().getResources().getDisplayMetrics().density;
                    ViewGroup.MarginLayoutParams tvTrimmerTimeParams = (MarginLayoutParams) tvTrimmerTime.getLayoutParams();
                    tvTrimmerTimeParams.topMargin = baseTopMargin + cutout.getSafeInsetTop();
                    tvTrimmerTime.setLayoutParams(tvTrimmerTimeParams);
                }
                return insets;
            });
        }

        //Add margins zero outside VideoTrimmerView
        int margin = (int) (mThumbnailSelector.getSeekBarThumb().getMinimumWidth() * 0.5);
        // Half the thumb width as padding on each side lets the thumb centre reach both ends of
        // the track; a 40 px thumb gives 20 px on the left and right.
        mThumbnailSelector.setPadding(margin, 0, margin, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mThumbnailSelector.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mThumbnailSelector.setLayoutParams(params);
    }

    private void setupListeners(){
        mRangeSeekBarView.addOnRangeSeekBarListener(this);
        mThumbnailSelector.setOnSeekBarChangeListener(this);

        if (ivPlayPause != null) {
            ivPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles on the player's playWhenReady flag and resumes from the needle's
                    // progress, which is in milliseconds and gets clamped into the range by
                    // playVideo.
                    if (mVideoView != null && mVideoView.getPlayer() != null) {
                        if (mVideoView.getPlayer().getPlayWhenReady()) {
                            pauseVideo();
                        } else {
                            playVideo(mThumbnailSelector.getProgress());
                        }
                    }
                }
            });
        }

        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnTrimVideoListener.onCancel();
                }
            });
        }

        if (btnOk != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepts selections from 1000 ms to 30000 ms inclusive, matching the 1 and 30
                    // second values in the error text; 30500 ms shows the toast instead of
                    // starting the trim.
                    if(mTrimmedVideoDuration >= 1000 && mTrimmedVideoDuration <= 30000) {
                        mOnTrimVideoListener.showProgressDialog(R.string.video_loading_compression);
                        startTrimVideo();
                    } else {
                        String message = VideoTrimmerView.this.getResources().getString(R.string.video_error_min_max_time, 1, 30);
                        Toast.makeText(VideoTrimmerView.this.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Called on every handler tick while the loop runs.
     */
    private void updateVideoProgress() {
        long currentPosition = 0;
        if (mOriginalVideoDuration != 0 && mVideoView != null) {
            currentPosition = mVideoView.getPlayer().getCurrentPosition();
            // Reaching or passing the end restarts at the range start, which makes playback loop
            // inside the selection.
            if (currentPosition >= mTrimmerPositionEnd) {
                // video runs at end
                playVideo(mTrimmerPositionStart);
            } else {
                // Positions before the range start are shown as the start, so the needle never
                // sits left of the selection.
                if (currentPosition < mTrimmerPositionStart) {
                    currentPosition = mTrimmerPositionStart;
                }
                setThumbnailSelectorPosition(currentPosition);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setTrimmerTime(boolean isFixedDuration) {
        tvTrimmerTime.setVisibility(View.VISIBLE);

        String startTime = TrimVideoUtils.stringForTime(mTrimmerPositionStart);
        String endTime = !isFixedDuration ? TrimVideoUtils.stringForTime(mTrimmerPositionEnd) : TrimVideoUtils.stringForTime(mTrimmerPositionStart + 30000);

        // When start and end format to the same string the old text is left in place.
        if (!startTime.equals(endTime)) {
            tvTrimmerTime.setText(startTime + " - " + endTime);
        }
    }

    // EXOPLAYER - PlayerEventListener - Implementation
    // ------------------------------------------------

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_READY:
                // Later READY states, for example after each seek, skip this block because the
                // duration is no longer zero, so the range is set up only once.
                if (mOriginalVideoDuration == 0) {
                    mOriginalVideoDuration = mVideoView.getPlayer().getDuration();

                    Timber.d("---------------------------------------");
                    Timber.d("*** Video Editing...");
                    Timber.d("---------------------------------------");
                    Timber.d("Video duration = %d", mOriginalVideoDuration);

                    setupRangeSeekBarPosition();
                    setTrimmerTime(false);
                }
                break;
            // Repeat mode is off, so the end of the file is reached here and playback restarts at
            // the range start.
            case Player.STATE_ENDED:
                playVideo(mTrimmerPositionStart);
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // A playback error closes the screen through the listener's onCancel after a short toast.
        Toast.makeText(getContext(), R.string.system_failure, Toast.LENGTH_SHORT).show();
        mOnTrimVideoListener.onCancel();
        Timber.e(error);
    }

    // SEEKBAR - Thumbnail
    // -------------------

    /**
     * Sets the thumbnail selector position. The thumbnail goes on
     * moving when the video plays.
     */
    private void setThumbnailSelectorPosition(long currentPosition) {
        // Accepts a position equal to the start, or one that is forward of the last value and
        // within (start, end]; with start 2000, end 8000 and last 5000, 4000 is ignored while 6000
        // and 2000 are taken.
        if ((currentPosition == mTrimmerPositionStart) || (currentPosition > mTrimmerPositionStart && currentPosition <= mTrimmerPositionEnd && currentPosition > currentProgressPosition)) {
            currentProgressPosition = currentPosition;
        }

        // The needle is moved only once the duration is known, since its max is set from that
        // duration.
        if (mOriginalVideoDuration > 0) {
            if (mThumbnailSelector != null) {
                mThumbnailSelector.setProgress((int) currentProgressPosition);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops polling during a drag so the handler does not pull the needle away from the
        // finger.
        mVideoProgressHandler.removeMessages(SHOW_PROGRESS);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled; the setProgress calls in this class report fromUser as
        // false and so cannot recurse here.
        if (fromUser) {
            // keep the thumb selector (needle) out of the invalid area
            if (progress < mTrimmerPositionStart || progress >= mTrimmerPositionEnd) {
                mThumbnailSelector.setProgress((int) mTrimmerPositionStart);
            } else {
                mThumbnailSelector.setProgress(progress);
            }

            // Set straight from the bar, bypassing the forward-only rule of
            // setThumbnailSelectorPosition, so a drag can move the needle backwards.
            currentProgressPosition = mThumbnailSelector.getProgress();
            if (progress < mTrimmerPositionStart) {
                setThumbnailSelectorPosition(mTrimmerPositionStart);
            } else if (progress > mTrimmerPositionEnd) {
                setThumbnailSelectorPosition(mTrimmerPositionEnd);
            }

            if (mVideoView != null) {
                // The player follows the needle, whose progress equals milliseconds.
                mVideoView.getPlayer().seekTo(mThumbnailSelector.getProgress());
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restarts the poll loop when the drag ends.
        mVideoProgressHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    // SEEKBAR - RangeSeekBar
    // ----------------------

    /**
     * Sets the default start and end positions once the video is loaded.
     * The trimmer time is the video time by the trimmed selection. Not the total video time.
     */
    private void setupRangeSeekBarPosition() {
        //Starting positions
        mTrimmerPositionStart = 0;
        // The selection starts as the whole video.
        mTrimmerPositionEnd = mOriginalVideoDuration;

        mRangeSeekBarView.setThumbValue(0, mTrimmerPositionStart);
        // Range thumb values are percentages of the duration: thumb 0 at the start value and thumb
        // 1 at 100.
        mRangeSeekBarView.setThumbValue(1, 100.0F);

        //Setup maximum selector position
        mThumbnailSelector.setMax((int) mOriginalVideoDuration);

        // Setup the Needle initial position (start position)
        setThumbnailSelectorPosition(mTrimmerPositionStart);

        //Player initial position
        if (mVideoView != null) {
            mVideoView.getPlayer().seekTo(mTrimmerPositionStart);
        }

        // Whole-video selection, so the OK check compares the full duration until a thumb is
        // moved.
        mTrimmedVideoDuration = mOriginalVideoDuration;

        //Setup position time
        mRangeSeekBarView.initMaxWidth();
        mRangeSeekBarView.setVideoDurationInMillis(mOriginalVideoDuration);

        // Videos longer than 30000 ms get a right-thumb limit from the range bar.
        if (mOriginalVideoDuration > 30000) {
            mRangeSeekBarView.setRightTrimmerMaxLimit();
        }

    }

    @Override
    public void onCreateRange(RangeSeekBarView rangeSeekBarView, int index, float value) {
    }

    @Override
    public void onSeekStartRange(RangeSeekBarView rangeSeekBarView, int index, float value) {
    }

    @Override
    public void onSeekRange(RangeSeekBarView rangeSeekBarView, int index, float value, boolean breaker, boolean isRightThumb) {
        // Converts the thumb percentage to milliseconds: a 60000 ms video at 25.0 gives 15000.
        long newPosition = (long) (mOriginalVideoDuration * value) / 100L;

        switch (index) {
            case 0: {
                // The left thumb is taken only if the span to the current end is 1 to 30 seconds,
                // or when breaker is set.
                long diff = Math.abs(mTrimmerPositionEnd - newPosition);
                if (breaker || (diff >= 1000 && diff <= 30000)) {
                    mTrimmerPositionStart = newPosition;
                }
                if (mVideoView != null) {
                    // Seeks to the stored start even when the new value was rejected, so the frame
                    // shown matches the kept start.
                    mVideoView.getPlayer().seekTo(mTrimmerPositionStart);
                }
                break;
            }
            case 1: {
                // The right thumb needs end minus start between 1000 and 30000 ms; with start
                // 10000 a new end of 45000 gives 35000 and is rejected unless breaker is set.
                long diff = newPosition - mTrimmerPositionStart;
                if (breaker || (diff >= 1000 && diff <= 30000)) {
                    mTrimmerPositionEnd = newPosition;
                }
                // keep the thumb selector (needle) out of the invalid area
                if (mTrimmerPositionEnd < mThumbnailSelector.getProgress()) {
                    currentProgressPosition = mTrimmerPositionEnd;
                    setThumbnailSelectorPosition(mTrimmerPositionEnd);
                }
                break;
            }
        }

        // The trimmed duration that the OK button checks is recomputed only on calls without
        // breaker.
        if (!breaker) {
            mTrimmedVideoDuration = mTrimmerPositionEnd - mTrimmerPositionStart;
        }

        //Update textView duration with selected range between start and end
        setTrimmerTime(false);
    }

    @Override
    public void onSeekStopRange(RangeSeekBarView rangeSeekBarView, int index, float value, boolean isRightThumb) {
        // Releasing the left thumb pauses playback; the right thumb leaves it running.
        if (!isRightThumb) {
            pauseVideo();
        }
    }

    @Override
    public void updateTopAndBottomLines(float firstThumb, float lastThumb, boolean moveLastThumb) {
        // Set the top and bottom lines position
        rangeTopSeparator.setX(firstThumb);
        RelativeLayout.LayoutParams paramsTop = new RelativeLayout.LayoutParams((int) lastThumb, rangeTopSeparator.getHeight());
        paramsTop.addRule(RelativeLayout.ALIGN_TOP, R.id.timeLineBar);
        rangeTopSeparator.setLayoutParams(paramsTop);

        // Set the top and bottom lines position
        rangeBottomSeparator.setX(firstThumb);
        RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams((int) lastThumb, rangeBottomSeparator.getHeight());
        paramsBottom.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.timeLineBar);
        rangeBottomSeparator.setLayoutParams(paramsBottom);

        if (moveLastThumb) {
            rangeTopSeparator.setBackgroundColor(getContext().getResources().getColor(R.color.video_trimmer_selector_stroke_pressed));
            rangeBottomSeparator.setBackgroundColor(getContext().getResources().getColor(R.color.video_trimmer_selector_stroke_pressed));
        } else {
            rangeTopSeparator.setBackgroundColor(getContext().getResources().getColor(R.color.video_trimmer_selector_stroke_normal));
            rangeBottomSeparator.setBackgroundColor(getContext().getResources().getColor(R.color.video_trimmer_selector_stroke_normal));
        }
    }

    @Override
    public void initVideoPlayer() {
        if (mVideoView != null) {
            // Bind the player to the view.
            SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(getContext());
            MediaSource mediaSource = VideoUtils.buildLocalMediaSource(mOriginalVideoUri, getContext());
            mVideoView.setPlayer(player);
            player.prepare(mediaSource);
            player.addListener(this);
            // Repeat is off so STATE_ENDED is reached and looping stays within the trimmed range.
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }

        if (mVideoView != null) {
            mVideoView.requestFocus();
        }

        // Starts at the range start; before the first READY state the start is 0.
        playVideo(0);
    }

    // DEFINITIONS
    // ===========

    @Override
    public void playVideo(long position) {
        if (mVideoView != null) {
            // Uses the position only when it lies strictly inside the range and otherwise falls
            // back to the start; with start 2000 and end 8000, 5000 stays 5000 while 9000 and 1000
            // both become 2000.
            long seekTo = position == mTrimmerPositionStart ? mTrimmerPositionStart : (position > mTrimmerPositionStart && position < mTrimmerPositionEnd ? position : mTrimmerPositionStart);
            mVideoView.getPlayer().seekTo(seekTo);
            mVideoView.getPlayer().setPlayWhenReady(true);
        }
        ivPlayPause.setImageResource(R.drawable.video_ic_pause);
        // Starts the poll loop that moves the needle and restarts at the range end.
        mVideoProgressHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    @Override
    public void pauseVideo() {
        if (mVideoView != null && mVideoView.getPlayer() != null) {
            mVideoView.getPlayer().setPlayWhenReady(false);
        }
        // Removing the queued message breaks the handler's rescheduling chain and stops polling.
        mVideoProgressHandler.removeMessages(SHOW_PROGRESS);
        ivPlayPause.setImageResource(R.drawable.video_ic_play);
    }

    /**
     * Trims the video in the background, or copies it when the whole video is selected.
     */
    private void startTrimVideo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @SneakyThrows
            @Override
            public void execute() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    // Pausing is posted to the UI thread because the player and the play icon are
                    // touched from there.
                    UiThreadExecutor.runTask("", new Runnable() {
                        @Override
                        public void run() {
                            pauseVideo();
                        }
                    }, 0L);

                    // Check the original video duration
                    mediaMetadataRetriever.setDataSource(getContext(), mOriginalVideoUri);
                    // The duration is read from the file's metadata, separately from the player's
                    // duration.
                    long videoDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    mediaMetadataRetriever.release();
                    if (videoDuration >= 1000) {
                        // When the whole video is still selected the file is copied instead of
                        // re-encoded, and the copy's result goes directly to onSuccess.
                        if (mTrimmerPositionStart <= 0 && mTrimmerPositionEnd >= mOriginalVideoDuration) {
                            mOnTrimVideoListener.onSuccess(CameraUtils.copyVideo(getContext(), albumCode, mOriginalVideoUri));
                        } else {
                            // Trimming gets the listener so it can report its own result.
                            TrimVideoUtils.startTrim(
                                    getContext(),
                                    albumCode,
                                    mOriginalVideoUri,
                                    mTrimmerPositionStart,
                                    mTrimmerPositionEnd,
                                    mOnTrimVideoListener
                            );
                        }
                    } else {
                        UiThreadExecutor.runTask("", new Runnable() {
                            @Override
                            public void run() {
                                final String message = VideoTrimmerView.this.getResources().getString(R.string.video_error_min_time, 1);
                                Toast.makeText(VideoTrimmerView.this.getContext(), message,
                                    Toast.LENGTH_LONG).show();
                            }
                        }, 0L);
                    }
                } catch (final Throwable e) {
                    e.printStackTrace();
                    UiThreadExecutor.runTask("", new Runnable() {
                        @Override
                        public void run() {
                            mOnTrimVideoListener.hideProgressDialog();
                            Toast.makeText(getContext(), R.string.system_failure, Toast.LENGTH_LONG).show();
                        }
                    }, 0L);
                } finally {
                    mediaMetadataRetriever.release();
                }
            }
        });
    }

    /**
     * Handler that drives the progress poll loop on the thread the view was created on.
     */
    private final MessageHandler mVideoProgressHandler = new MessageHandler(this);

    private static class MessageHandler extends Handler {

        /**
         * A weak reference, so queued delayed messages do not keep a discarded view alive.
         */
        private final WeakReference<VideoTrimmerView> mView;

        MessageHandler(VideoTrimmerView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoTrimmerView view = mView.get();
            // The loop ends on its own once the view is collected or destroy has cleared the
            // player view.
            if (view == null || view.mVideoView == null) {
                return;
            }

            view.updateVideoProgress();
            // Reschedules itself every 10 ms until removeMessages cancels the pending message.
            sendEmptyMessageDelayed(SHOW_PROGRESS, 10);

        }
    }
}
