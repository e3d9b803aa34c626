/*
 * Builds one pager page per row of a cursor of album media, and also turns a row into an
 * AlbumPhoto value. instantiateItem moves the shared cursor to the requested row and inflates a
 * page. Rows of type "1" get a plain ImageView wired to tap handlers that go through
 * VideoPlayerDetailDelegate, and other rows get a zoomable PhotoView. Both then start loading the
 * row's authorized big-image URL. The cursor's position is shared state, so every read after a
 * moveToPosition assumes no other code has moved it in between. Autoplay is one-shot:
 * setIdMediaToAutoplay marks an id, and the matching video starts 500 ms after its image loads.
 */
package net.wellavik.android.wedshoots.widget.delegates;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.pedromassango.doubleclick.DoubleClick;
import com.pedromassango.doubleclick.DoubleClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.util.ImageLoaderCallback;
import net.wellavik.android.wedshoots.util.ImageLoaderKt;
import net.wellavik.android.wedshoots.util.ImageViewTarget;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaAlbumPhotoPager;

public class AlbumPhotosPagerAdapterDelegate {

    /**
     * Every column name read through getColumnIndex in this class appears here, so a query built
     * with this projection supplies all of them.
     */
    public static final String[] PROJECTION = new String[] {
            "_id",
            "user_id",
            "user_name",
            "user_lock_status",
            "user_avatar",
            "photo_id",
            "photo_url_big",
            "photo_url_share",
            "photo_url_download",
            "photo_url_video",
            "liked",
            "likes_count",
            "comments_count",
            "date",
            "type",
            "created_at"
    };


    /**
     * May be null or closed, which getCount reports as zero rows; its position is moved by
     * instantiateItem and getAlbumPhoto and read by manageDownloadImage.
     */
    private Cursor cursor;
    /**
     * Passed to Method.createAuthorizedURL for the big image and avatar URLs, so it should be set
     * before pages are built or rows are read.
     */
    private String albumCode;
    private AlbumPhotoListener albumPhotoListener;

    private VideoPlayerDetailDelegate mVideoPlayerDetailDelegate;
    /**
     * "-1" means no autoplay is pending; manageAutoPlay resets it to "-1" after starting playback
     * once.
     */
    private String mIdMediaToAutoplay = "-1";

    /**
     * The context is used only to create the video delegate; the cursor may be null until
     * swapCursor supplies one.
     */
    public AlbumPhotosPagerAdapterDelegate(Context context, Cursor cursor) {
        this.cursor = cursor;

        mVideoPlayerDetailDelegate = new VideoPlayerDetailDelegate(context);
    }

    public int getCount() {
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    /**
     * Throws IllegalStateException when the row does not exist. It returns the page root, which is
     * already added to the container and tagged with its holder so the holder can be found from
     * the view.
     */
    public Object instantiateItem(final ViewGroup container, int position) {
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("Couldn't move cursor to position " + position);
        }

        Context context = container.getContext();
        RelativeLayout rlRoot = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.pager_adapter_item_album_photo, null);
        HolderMediaAlbumPhotoPager holderAlbumPhotoPager = new HolderMediaAlbumPhotoPager();
        holderAlbumPhotoPager.setProgressBar((CircularProgressBar) rlRoot.findViewById(R.id.progress));
        // Id and type are copied into the holder while the cursor is on this row, because the
        // cursor may move before the async image load calls back.
        holderAlbumPhotoPager.setPhotoId(cursor.getString(cursor.getColumnIndex("photo_id")));
        holderAlbumPhotoPager.setType(cursor.getString(cursor.getColumnIndex("type")));

        // Type "1" is a video
        if(TextUtils.equals(holderAlbumPhotoPager.getType(), "1")){
            // Video rows use a plain ImageView with no pinch zoom, so single and double taps reach
            // the DoubleClick handler.
            holderAlbumPhotoPager.imageView = new ImageView(context);
            holderAlbumPhotoPager.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            holderAlbumPhotoPager.setIvPlayVideo((RelativeLayout) rlRoot.findViewById(R.id.rlPlayVideo));
            holderAlbumPhotoPager.showPlayVideo();

            holderAlbumPhotoPager.setIvExpandVideo((ImageView) rlRoot.findViewById(R.id.ivExpandVideo));
            // The expand icon starts hidden on every video page.
            holderAlbumPhotoPager.getIvExpandVideo().setVisibility(View.INVISIBLE);

            holderAlbumPhotoPager.setUrlDownload(cursor.getString(cursor.getColumnIndex("photo_url_download")));
            holderAlbumPhotoPager.setUrlVideo(cursor.getString(cursor.getColumnIndex("photo_url_video")));

            holderAlbumPhotoPager.setRlVideoContainer((RelativeLayout) rlRoot.findViewById(R.id.rlVideoContainer));

            // Must come after setRlVideoContainer, because manageImageClicked attaches its
            // listener to that container.
            manageImageClicked(holderAlbumPhotoPager);
            if(mVideoPlayerDetailDelegate != null){
                mVideoPlayerDetailDelegate.addListenerToVideoIcon(holderAlbumPhotoPager);
            }
            if(mVideoPlayerDetailDelegate != null){
                mVideoPlayerDetailDelegate.addListenerToFullScreenIcon(holderAlbumPhotoPager);
            }

            // Index 0 puts the media view first in the RelativeLayout's drawing order, beneath the
            // progress bar and play overlay from the inflated layout.
            rlRoot.addView(holderAlbumPhotoPager.imageView, 0);
        }else{
            final PhotoView photoView = new PhotoView(context);
            photoView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holderAlbumPhotoPager.imageView = photoView;

            // The listener receives the attacher's absolute scale, not the per-gesture
            // scaleFactor, so repeated pinches report the current zoom level.
            photoView.getAttacher()
                    .setOnScaleChangeListener((scaleFactor, focusX, focusY) ->
                            albumPhotoListener.onZoomChanged(photoView.getAttacher().getScale()));
            photoView.getAttacher().setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // If the photo is zoomed in, a double tap animates back to the minimum scale
                    // and the listener is not told. For example, at scale 2.0 with a minimum of
                    // 1.0 it resets to 1.0, and only a second double tap at 1.0 calls
                    // onDoubleTapEventWithoutZoom. Both callbacks use albumPhotoListener
                    // unchecked, so it must be set before the user can touch a page.
                    PhotoViewAttacher attacher = photoView.getAttacher();
                    float minimumScale = attacher.getMinimumScale();
                    if (attacher.getScale() > minimumScale) {
                        attacher.setScale(minimumScale, true);
                        return false;
                    }
                    albumPhotoListener.onDoubleTapEventWithoutZoom();
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
            // Caps pinch zoom at three times the fitted size.
            photoView.setMaximumScale(3);

            holderAlbumPhotoPager.setIvPlayVideo((RelativeLayout) rlRoot.findViewById(R.id.rlPlayVideo));
            // Photo pages look up the same play overlay only to hide it.
            holderAlbumPhotoPager.hidePlayVideo();

            rlRoot.addView(photoView, 0);
        }

        rlRoot.setTag(holderAlbumPhotoPager);

        container.addView(rlRoot);

        // manageDownloadImage reads photo_url_big from the cursor's current row, so it must run
        // while the cursor is still at this position.
        manageDownloadImage(holderAlbumPhotoPager);

        return rlRoot;
    }

    private void manageAutoPlay(final HolderMediaAlbumPhotoPager holderAlbumPhotoPager){
        String photoId = holderAlbumPhotoPager.getPhotoId();
        // All conditions must hold: a pending id other than "-1", a video-type holder, and an
        // exact id match. For example, with a pending id "42" and a holder of id "42" and type
        // "1", playVideo is posted 500 ms later and the pending id becomes "-1", so reloading that
        // page does not replay it.
        if (mIdMediaToAutoplay != null && photoId != null &&
                !TextUtils.equals(mIdMediaToAutoplay, "-1") && isVideoType(holderAlbumPhotoPager)
                && TextUtils.equals(photoId, mIdMediaToAutoplay)) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideo(holderAlbumPhotoPager);
                }
            }, 500);
            mIdMediaToAutoplay = "-1";
        }
    }

    private boolean isVideoType(HolderMediaAlbumPhotoPager holderAlbumPhotoPager){
        // Same test as the TextUtils.equals check on "1" in instantiateItem, with guards for a
        // null holder or an empty type.
        return (holderAlbumPhotoPager != null && !TextUtils.isEmpty(holderAlbumPhotoPager.getType())
                && holderAlbumPhotoPager.getType().compareTo("1") == 0);
    }

    private void manageImageClicked(final HolderMediaAlbumPhotoPager holder) {
        // Single clicks go to the video delegate to toggle playback in the holder's container, and
        // double clicks go to the host listener.
        DoubleClickListener listener = new DoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if(mVideoPlayerDetailDelegate != null){
                    mVideoPlayerDetailDelegate._manageVideoClicked(holder, holder.getRlVideoContainer());
                }
            }

            @Override
            public void onDoubleClick(View view) {
                albumPhotoListener.onDoubleTapEventWithoutZoom();
            }
        };

        // One DoubleClick instance serves both the thumbnail and the video container, so taps on
        // either are timed and dispatched the same way.
        DoubleClick doubleClick = new DoubleClick(listener);

        holder.imageView.setOnClickListener(doubleClick);
        holder.getRlVideoContainer().setOnClickListener(doubleClick);
    }

    /**
     * Performs the same delegate call as a single tap; manageAutoPlay uses it for autoplay.
     */
    public void playVideo(HolderMediaAlbumPhotoPager holder){
        if(mVideoPlayerDetailDelegate != null){
            mVideoPlayerDetailDelegate._manageVideoClicked(holder, holder.getRlVideoContainer());
        }
    }

    /*
     * Image download management
     */

    private void manageDownloadImage(HolderMediaAlbumPhotoPager holder) {
        // A null result from createAuthorizedURL means no load is started and the progress bar is
        // hidden at once.
        URL fullUrl = Method.createAuthorizedURL(
                cursor.getString(cursor.getColumnIndex("photo_url_big")),
                albumCode
        );

        if (fullUrl != null) {
            holder.showProgressBar();
            _downloadImage(fullUrl, holder);
        } else {
            holder.hideProgressBar();
        }
    }

    private void _downloadImage(URL url, final HolderMediaAlbumPhotoPager viewHolder) {
        // The drawable callback sets the image itself, records its intrinsic size on the holder,
        // and only then checks autoplay, so a video autoplays only after its thumbnail is on
        // screen.
        ImageLoaderKt.load(viewHolder.imageView, url.toString(), null, null, null, null, null, ImageViewTarget.Custom,
                new ImageLoaderCallback() {
                    @Override
                    public void loadResourceSuccess(Drawable resource) {
                        viewHolder.setThumbnailWidth(resource.getIntrinsicWidth());
                        viewHolder.setThumbnailHeight(resource.getIntrinsicHeight());
                        viewHolder.imageView.setImageDrawable(resource);
                        viewHolder.hideProgressBar();

                        manageAutoPlay(viewHolder);
                    }

                    @Override
                    public void loadResourceSuccess(Bitmap resource) {

                    }

                    @Override
                    public void loadResourceCleared() {

                    }

                    @Override
                    public void loadResourceError() {
                        // On failure only the spinner is hidden; no autoplay check runs, so a
                        // pending autoplay id stays set.
                        viewHolder.hideProgressBar();
                    }
                });

    }

    /*
     * Getters & setters
     */

    public String getAlbumCode() {
        return albumCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setAlbumPhotoListener(AlbumPhotoListener albumPhotoListener) {
        this.albumPhotoListener = albumPhotoListener;
    }

    /**
     * Leaves the cursor on this row. Empty or malformed share, download and video strings become
     * null URLs, an unparseable created_at becomes 0, and the avatar and big image URLs go through
     * the same albumCode authorization as page loading.
     */
    public AlbumPhoto getAlbumPhoto(int position) {
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("Couldn't move cursor to position " + position);
        }

        boolean liked =
                cursor.getInt(cursor.getColumnIndex("liked")) != 0;
        Date date = Utils.
                getDateFromStringDateAPI(cursor.getString(cursor.getColumnIndex("date")));

        URL shareURL = null;
        String shareUrlString = cursor.getString(cursor.getColumnIndex("photo_url_share"));
        if (!TextUtils.isEmpty(shareUrlString)) {
            try {
                shareURL = new URL(shareUrlString);
            } catch (MalformedURLException e) {
                shareURL = null;
            }
        }

        URL downloadURL = null;
        String downloadUrlString = cursor.getString(cursor.getColumnIndex("photo_url_download"));
        if (!TextUtils.isEmpty(downloadUrlString)) {
            try {
                downloadURL = new URL(downloadUrlString);
            } catch (MalformedURLException e) {
                downloadURL = null;
            }
        }

        URL videoURL = null;
        String videoUrlString = cursor.getString(cursor.getColumnIndex("photo_url_video"));
        if (!TextUtils.isEmpty(videoUrlString)) {
            try {
                videoURL = new URL(videoUrlString);
            } catch (MalformedURLException e) {
                videoURL = null;
            }
        }

        // Stays 0 when created_at is missing, fails to parse, or any exception is thrown while
        // reading it.
        long createdAtLong = 0;
        try{
            Date createdAt = Utils.getDateFromStringDateAPI(cursor.getString(cursor.getColumnIndex("created_at")));
            if(createdAt != null){
                createdAtLong = createdAt.getTime();
            }
        }catch (Exception e){
        }

        return new AlbumPhoto (
                cursor.getString(cursor.getColumnIndex("user_id")),
                cursor.getString(cursor.getColumnIndex("user_name")),
                cursor.getInt(cursor.getColumnIndex("user_lock_status")),
                Method.createAuthorizedURL(
                        cursor.getString(cursor.getColumnIndex("user_avatar")),
                        albumCode
                ),
                cursor.getString(cursor.getColumnIndex("photo_id")),
                Method.createAuthorizedURL(
                        cursor.getString(cursor.getColumnIndex("photo_url_big")),
                        albumCode
                ),
                shareURL,
                downloadURL,
                videoURL,
                liked,
                cursor.getInt(cursor.getColumnIndex("likes_count")),
                cursor.getInt(cursor.getColumnIndex("comments_count")),
                date,
                cursor.getString(cursor.getColumnIndex("type")),
                createdAtLong
        );
    }

    /*
     * Swap cursor
     */

    public void swapCursor(Cursor cursor) {
        // Only the reference changes; the previous cursor is not closed here, and getCount and
        // pages built later read the new one.
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /*
     * Video Management
     */

    public void pauseVideo(){
        if(mVideoPlayerDetailDelegate != null){
            mVideoPlayerDetailDelegate.pauseVideo();
        }
    }

    public void destroyVideo(){
        if(mVideoPlayerDetailDelegate != null){
            mVideoPlayerDetailDelegate.destroyVideo();
        }
    }

    /**
     * Takes effect the next time the matching video page's image finishes loading; "-1" or null
     * means nothing autoplays.
     */
    public void setIdMediaToAutoplay(String idMediaToAutoplay) {
        mIdMediaToAutoplay = idMediaToAutoplay;
    }

    public void updatePlayerViewAfterScreenRotated(){
        if(mVideoPlayerDetailDelegate != null){
            // Forwards to the delegate so the shared video surface can be re-laid out after a
            // rotation.
            mVideoPlayerDetailDelegate.updateTextureVideoViewAfterScreenRotated();
        }
    }

    /*
     * Listener
     */

    public interface AlbumPhotoListener {
        /**
         * Called on a double tap of a photo already at minimum scale, or on any double click of a
         * video page.
         */
        void onDoubleTapEventWithoutZoom();

        /**
         * Receives the PhotoView's absolute scale after each pinch change.
         */
        void onZoomChanged(float scale);
    }

    /*
     * AlbumPhoto
     */

    public static class AlbumPhoto {

        private String userId;
        private String userName;
        private int userLockStatus;
        private URL userAvatar;
        private String photoId;
        private URL photoBig;
        private URL itemShare;
        private URL photoDownload;
        private URL videoURL;
        boolean liked;
        int likesCount;
        int commentsCount;
        private Date date;
        private String type;
        /**
         * Creation time in epoch milliseconds, or 0 when unknown.
         */
        private long createdAt;


        public AlbumPhoto(String userId, String userName, int userLockStatus, URL userAvatar, String photoId, URL photoBig,
                          URL itemShare, URL photoDownload, URL videoURL, boolean liked, int likesCount, int commentsCount,
                          Date date, String type, long createdAt) {
            this.userId = userId;
            this.userName = userName;
            this.userLockStatus = userLockStatus;
            this.userAvatar = userAvatar;
            this.photoId = photoId;
            this.photoBig = photoBig;
            this.itemShare = itemShare;
            this.photoDownload = photoDownload;
            this.videoURL = videoURL;
            this.liked = liked;
            this.likesCount = likesCount;
            this.commentsCount = commentsCount;
            this.date = date;
            this.type = type;
            this.createdAt = createdAt;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserLockStatus() {
            return userLockStatus;
        }

        public URL getUserAvatar() {
            return userAvatar;
        }

        public String getPhotoId() {
            return photoId;
        }

        public URL getPhotoDownload() {
            return photoDownload;
        }

        public URL getItemShare() {
            return itemShare;
        }

        public boolean isLiked() {
            return liked;
        }

        public int getLikesCount() {
            return likesCount;
        }

        public int getCommentsCount() {
            return commentsCount;
        }

        public Date getDate() {
            return date;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public String getType() {
            return type;
        }

        public URL getVideoURL() {
            return videoURL;
        }
    }

}
