/*
 * Drives video playback inside one photo-pager page: it sizes the player to the screen and places
 * an expand icon relative to a bottom bar. A tap on the play icon goes to _manageVideoClicked.
 * That method either starts playback through playVideo, when the page's container has no player
 * view yet, or pauses and resumes the player held by the base delegate. mCurrentHolder remembers
 * the page whose video was last started, so that updateTextureVideoViewAfterScreenRotated can
 * recompute size, icon margins, thumbnail scale and expand-icon visibility for that page after a
 * rotation. Every size is derived from the display metrics with the status bar height removed.
 */
package net.wellavik.android.wedshoots.widget.delegates;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaAlbumPhotoPager;

public class VideoPlayerDetailDelegate extends VideoPlayerBaseDelegate {

    //------------------------------------------------------------------------------------------------------------------
    // ATTRIBUTES
    //------------------------------------------------------------------------------------------------------------------

    private HolderMediaAlbumPhotoPager mCurrentHolder;



    //------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTOR
    //------------------------------------------------------------------------------------------------------------------

    public VideoPlayerDetailDelegate(Context context) {
        mCurrentHolder = null;

        init(context);
    }



    //------------------------------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    //------------------------------------------------------------------------------------------------------------------

    public void addListenerToVideoIcon(final HolderMediaAlbumPhotoPager holderAlbumPhotoPager)
    {
      // With no play icon, no listener is attached and the page cannot start its video from a tap.
      if (holderAlbumPhotoPager.getPlayVideo() != null) {
          holderAlbumPhotoPager.getPlayVideo().setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v)
              {
                    _manageVideoClicked(holderAlbumPhotoPager, holderAlbumPhotoPager.getRlVideoContainer());
              }
          });
      }


    }

    /**
     * A container without a player view starts playback from scratch. Otherwise the same tap
     * pauses a playing video or resumes a paused one on the player already attached.
     */
    public void _manageVideoClicked(HolderMediaAlbumPhotoPager holderAlbumPhotoPager, RelativeLayout videoContainer){

        if (!viewGroupHasTextureVideoView(videoContainer)) {

            // Play video
            playVideo(holderAlbumPhotoPager);

        } else {

            // Manage video
            if (isVideoPlaying()) {
                // Icons switch to the paused state before the player itself is paused.
                manageVideoIconsForStatePause(holderAlbumPhotoPager);
                pauseVideo();
            } else {
                manageVideoIconsForLoading(holderAlbumPhotoPager);
                // Resuming reuses the attached player by setting playWhenReady, instead of
                // building a new one through playVideo.
                mPlayerView.getPlayer().setPlayWhenReady(true);
            }
        }

    }

    /**
     * Play video
     * @param holder
     */
    private void playVideo(HolderMediaAlbumPhotoPager holder) {

        //DONT TOUCH, ITS general for all cases
        manageVideoIconsForLoading(holder);

        // Get holder and video thumbnail size
        if (holder.getRlVideoContainer() != null && holder.getThumbnailWidth() > 0 && holder.getThumbnailHeight() > 0) {

            // The guard keeps zero or negative thumbnail sizes out of the scale computation in
            // getTextureVideoViewSize. Such a page keeps the loading icons but nothing further
            // happens.
            mCurrentHolder = holder;
            // The same size array drives both the icon placement and the player, so the two agree.
            int[] size = getTextureVideoViewSize(holder);
            positionExpandVideoIcon(holder, size[0], size[1]);

            // Play video
            _playVideo(holder, 0, size[0], size[1]);
        }
    }

    /**
     * Scales both thumbnail sides by one factor, which keeps the aspect ratio. A horizontal video
     * in landscape, or a non-horizontal video in any non-landscape orientation, is scaled to the
     * display width; the other cases are scaled to the usable height. Example: a 1080x1920 video
     * in portrait on a 1080x2340 display with a 60 px status bar gives factWidth 1.0, so the
     * result is 1080x1920.
     */
    private int[] getTextureVideoViewSize(HolderMediaAlbumPhotoPager holder) {

        int displayWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The status bar is subtracted so the height matches the area below it.
        int displayHeight = mContext.getResources().getDisplayMetrics().heightPixels - Utils.getStatusBarHeight(mContext);

        int videoWidth = holder.getThumbnailWidth();
        int videoHeight = holder.getThumbnailHeight();

        float factor = 1.0f;

        float factWidth = (displayWidth / (float) videoWidth);
        float factHeight = (displayHeight / (float) videoHeight);

        // HORIZONTAL VIDEO
        if (videoWidth > videoHeight) {

            // A square video (width equal to height) falls into the vertical branch. An
            // orientation that is neither portrait nor landscape picks factHeight here but
            // factWidth in the vertical branch.
            factor = (Utils.getDeviceOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) ? factWidth : factHeight;

            // VERTICAL VIDEO
        } else {
            factor = (Utils.getDeviceOrientation(mContext) != Configuration.ORIENTATION_LANDSCAPE) ? factWidth : factHeight;
        }

        // The int casts truncate, so each side can come out up to one pixel below the exact scaled
        // value.
        return new int[]{(int) (factor * videoWidth), (int) (factor * videoHeight)};
    }

    /**
     * Puts the expand icon 28 dp from the right and sets its bottom margin from how far the
     * centred video reaches into the bottom bar. The icon's parent must be a RelativeLayout for
     * the layout-params cast to succeed.
     */
    private void positionExpandVideoIcon(HolderMediaAlbumPhotoPager holder, int videoWidth, int videoHeight) {

        ImageView expandVideoIcon = holder.getIvExpandVideo();
        int marginHorizontal = Utils.convertDpToPx(mContext, 28);

        // Example: usable height 2280, bar 228. A 1920 px video gives 48, so the bottom margin is
        // 16 dp plus 48. A 1000 px video gives -412, so the margin is 16 dp plus 412 plus 228,
        // which equals the 640 px gap below the centred video.
        int distanceBetweenVideoAndBottomBar = getDistanceBetweenVideoAndBottomBar(videoHeight);
        int halfExpandIcon = Utils.convertDpToPx(mContext, 16);

        // If video height is higher than area above bottom bar
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)expandVideoIcon.getLayoutParams();
        if (distanceBetweenVideoAndBottomBar > 0) {
            lp.setMargins(0, 0, marginHorizontal, halfExpandIcon + distanceBetweenVideoAndBottomBar);
        } else {
            lp.setMargins(0, 0, marginHorizontal, halfExpandIcon + Math.abs(distanceBetweenVideoAndBottomBar) + getBottomBarHeight());
        }
        expandVideoIcon.setLayoutParams(lp);
    }

    /**
     * Takes the bottom edge of a video centred on the usable height and subtracts the area above
     * the bar; this equals the bar height minus the gap below the video. A positive result means
     * the video reaches into the bar by that many pixels. Integer halving truncates odd heights.
     */
    private int getDistanceBetweenVideoAndBottomBar(int videoHeight) {

        int displayHeight = mContext.getResources().getDisplayMetrics().heightPixels - Utils.getStatusBarHeight(mContext);

        int areaAboveBottomBar = displayHeight - getBottomBarHeight();

        // Get the middle of video and area and subtract
        return (displayHeight / 2) + (videoHeight / 2) - areaAboveBottomBar;
    }

    /**
     * The bottom bar is taken as 10% of the usable display height, truncated; for example, 2280 px
     * gives 228.
     */
    private int getBottomBarHeight() {
        return (int)((mContext.getResources().getDisplayMetrics().heightPixels - Utils.getStatusBarHeight(mContext)) * 0.1f);
    }


    /**
     * After a rotation, reapplies size and icon position to the remembered page's player, then
     * updates its thumbnail scale and expand-icon visibility. Any exception in the resize step,
     * such as the player's parent not being a RelativeLayout, is caught so that the thumbnail
     * update still runs.
     */
    public void updateTextureVideoViewAfterScreenRotated() {

        try {
            // Resize video
            if (mPlayerView != null && mCurrentHolder != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
                if (lp != null) {

                    int[] size = getTextureVideoViewSize(mCurrentHolder);
                    lp.width = size[0];
                    lp.height = size[1];

                    positionExpandVideoIcon(mCurrentHolder, size[0], size[1]);

                    // The params are changed in place and then set again so the view is laid out
                    // with the new size.
                    mPlayerView.setLayoutParams(lp);


                }
            }
        } catch (Exception e) {

        }
        // Change thumbnail scale
        if (mCurrentHolder != null) {
            // This runs whenever a page has been played, even if mPlayerView is null or the resize
            // threw.
            mCurrentHolder.imageView.setScaleType(getScaleType());

            mCurrentHolder.restoreExpandVideoVisibilityAfterScreenRotated(Utils.getDeviceOrientation(mContext));
        }
    }

    /**
     * Landscape always gets FIT_CENTER. In portrait, a scaled size wider than tall gets FIT_CENTER
     * and any other size gets CENTER_CROP; because scaling keeps the ratio, this is the same as
     * comparing the thumbnail's own sides. The portrait branch relies on mCurrentHolder being
     * non-null, which the only shown caller checks.
     */
    private ImageView.ScaleType getScaleType() {

        // Device in landscape mode
        if (Utils.getDeviceOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {

            return ImageView.ScaleType.FIT_CENTER;

            // Device in portrait mode
        } else {

            int[] size = getTextureVideoViewSize(mCurrentHolder);

            boolean isHorizontalVideo = size[0] > size[1];

            return isHorizontalVideo ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
        }
    }
}
