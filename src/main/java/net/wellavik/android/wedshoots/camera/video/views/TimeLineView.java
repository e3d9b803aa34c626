/*
 * Written for this build in place of the video-trimmer library view of the same name (not in the
 * tree). Only the members the legacy module calls.
 */
package net.wellavik.android.wedshoots.camera.video.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;

import net.wellavik.android.wedshoots.camera.video.ifaces.OnLoadingVideoListener;
import net.wellavik.android.wedshoots.camera.video.ifaces.OnVideoControlListener;
import net.wellavik.android.wedshoots.camera.video.utils.BackgroundExecutor;
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor;

/**
 * A strip of frames of the video, side by side across the view's width. Once the frames are read
 * (in the background, under the empty task id) the loading listener hides its progress dialog and
 * the control listener sets up the player.
 */
public class TimeLineView extends View {

    private static final int DEFAULT_HEIGHT_DP = 56;

    private Uri videoUri;

    private OnLoadingVideoListener onLoadingVideoListener;

    private OnVideoControlListener onVideoControlListener;

    private LongSparseArray<Bitmap> frames = null;

    private boolean loading = false;

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLoadingVideoListener(OnLoadingVideoListener onLoadingVideoListener) {
        this.onLoadingVideoListener = onLoadingVideoListener;
    }

    public void setOnVideoControlListener(OnVideoControlListener onVideoControlListener) {
        this.onVideoControlListener = onVideoControlListener;
    }

    public void setVideo(Uri videoUri) {
        this.videoUri = videoUri;
        frames = null;
        // Before the first layout the width is unknown: onSizeChanged starts the reading then.
        if (getWidth() > 0) {
            loadFrames(getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int defaultHeight = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && videoUri != null) {
            loadFrames(w, h);
        }
    }

    private void loadFrames(final int viewWidth, final int viewHeight) {
        // Read once per video, so the player is set up once.
        if (loading || frames != null) return;
        loading = true;
        final Context context = getContext();
        final Uri uri = videoUri;
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                final LongSparseArray<Bitmap> result = new LongSparseArray<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, uri);
                    String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long durationUs = (durationText != null ? Long.parseLong(durationText) : 0L) * 1000L;
                    int size = Math.max(1, viewHeight);
                    int count = Math.max(1, (int) Math.ceil(viewWidth / (double) size));
                    long interval = durationUs / count;
                    for (int i = 0; i < count; i++) {
                        Bitmap frame = retriever.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) {
                            result.put(i, Bitmap.createScaledBitmap(frame, size, size, false));
                        }
                    }
                } catch (Throwable e) {
                    // A video whose frames cannot be read still goes on to the player.
                } finally {
                    try {
                        retriever.release();
                    } catch (Throwable ignored) {
                    }
                }
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        frames = result;
                        invalidate();
                        if (onLoadingVideoListener != null) {
                            onLoadingVideoListener.hideProgressDialog();
                        }
                        if (onVideoControlListener != null) {
                            onVideoControlListener.initVideoPlayer();
                        }
                    }
                }, 0L);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frames == null) return;
        int x = 0;
        for (int i = 0; i < frames.size(); i++) {
            Bitmap frame = frames.valueAt(i);
            if (frame != null) {
                canvas.drawBitmap(frame, x, 0, null);
                x += frame.getWidth();
            }
        }
    }
}
