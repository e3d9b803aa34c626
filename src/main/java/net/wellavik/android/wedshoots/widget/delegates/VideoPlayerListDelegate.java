/*
 * Controls the shared player for a scrolling table of media cells and tracks which cell position
 * currently holds it. A tap on a cell's play icon is ignored while that item is uploading.
 * Otherwise _manageVideoClicked starts playback in a cell whose video container is empty, or
 * pauses and resumes when the container's first child is a PlayerView. Starting a new video first
 * detaches the player from its previous parent and pauses any earlier video, so the player moves
 * from one cell to the next. isVideoCellVisible lets the list check whether the stored position is
 * still within the visible range.
 */
package net.wellavik.android.wedshoots.widget.delegates;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTable;

public class VideoPlayerListDelegate extends VideoPlayerBaseDelegate {

    //------------------------------------------------------------------------------------------------------------------
    // ATTRIBUTES
    //------------------------------------------------------------------------------------------------------------------

    private int mPositionTextureVideoView;



    //------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTOR
    //------------------------------------------------------------------------------------------------------------------

    public VideoPlayerListDelegate(Context context) {
        mPositionTextureVideoView = -1;

        init(context);
    }



    //------------------------------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Return true it the cell with the video is visible, false otherwise
     * @param pos
     * @param lastVisiblePosition
     * @return
     */
    public boolean isVideoCellVisible(int pos, int lastVisiblePosition) {

        boolean success = false;
        if (mPlayerView != null) {
            // The stored position counts as visible from pos-1 to pos+lastVisiblePosition-2
            // inclusive; for example, pos 10 and lastVisiblePosition 5 accept 9 through 13.
            // Without a player the method returns false.
            if (mPositionTextureVideoView >= pos-1 && mPositionTextureVideoView <= pos + lastVisiblePosition-2) {
                Log.d("WS_VIDEO", Constants.Miscellaneous.LOG_TAG + "POS VISIBLE (" + pos + ", " + lastVisiblePosition + ")");
                success = true;
            } else {
                Log.d("WS_VIDEO", Constants.Miscellaneous.LOG_TAG + "POS NOT VISIBLE (" + pos + ", " + lastVisiblePosition + ")");
            }
        }

        return success;
    }



    /**
     * The listener captures the position, album code and phone id so the upload check can identify
     * the item at tap time.
     */
    public void addListenerToVideoIcon(final HolderMediaTable holder, final int position, final String albumCode, final String idPhone) {

        if (holder != null && holder.getPlayVideo() != null) {
            holder.getPlayVideo().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs on each tap rather than when the listener is attached, so a
                    // finished upload lets the same listener start playback.
                    if (!AlbumItemsDelegate.getInstance().isUploadingItem(albumCode, idPhone, position))
                    _manageVideoClicked(holder, position);
                }
            });
        }
    }

    /**
     * Play video
     * @param holder
     * @param position
     */
    private void playVideo(HolderMediaTable holder, int position) {

        // First of all -> Delete player view from parentLayout (if it exists)
        deleteGlobalPlayerViewFromParent();

        // Loading icons are set before the container check, so they appear even when there is no
        // container to play in.
        manageVideoIconsForLoading(holder);

        // Get holder and video thumbnail size
        if (holder.getRlVideoContainer() != null) {

            // Pause other TextureVideoView (if exists)
            if (mPositionTextureVideoView >= 0) {
                // A position of -1 means no earlier video, so nothing is paused.
                pauseVideo();
            }

            // Reset TextureVideoView position
            mPositionTextureVideoView = position;

            // Play video
            int[] size = new int[]{mContext.getResources().getDisplayMetrics().widthPixels, mContext.getResources().getDisplayMetrics().heightPixels};

            // The player is sized to the full display in pixels rather than to the video's own
            // dimensions.
            _playVideo(holder, View.INVISIBLE, size[0], size[1]);
        }
    }



    /**
     * A View that already has a parent cannot be added to another ViewGroup, so the shared player
     * must be removed before it is reused in a new cell.
     */
    protected void deleteGlobalPlayerViewFromParent() {

        if (mPlayerView != null && mPlayerView.getParent() != null) {
            ((ViewGroup) mPlayerView.getParent()).removeView(mPlayerView);
        }
    }

    /**
     * A null container, or one whose first child is not a PlayerView, matches neither branch, and
     * the tap does nothing.
     */
    public void _manageVideoClicked(HolderMediaTable holder, int position){
        if (isVideoCellWithoutTextureVideoView(holder)) {

            // Play video
            playVideo(holder, position);

        } else if (isVideoCellWithTextureVideoView(holder)) {

            // Manage video
            if (isVideoPlaying()) {
                manageVideoIconsForStatePause(holder);
                pauseVideo();
            } else {
                manageVideoIconsForLoading(holder);
                mPlayerView.getPlayer().setPlayWhenReady(true);
            }
        }
    }

    /**
     * Return true if the video cell does not have a TextureVideoView
     * @param holder
     * @return
     */
    private boolean isVideoCellWithoutTextureVideoView(HolderMediaTable holder) {
        RelativeLayout videoContainer = holder.getRlVideoContainer();
        // An empty container means no player has been added to this cell yet.
        return (videoContainer != null && videoContainer.getChildCount() == 0);
    }

    /**
     * Return true if the video cell has a TextureVideoView
     * @param holder
     * @return
     */
    private boolean isVideoCellWithTextureVideoView(HolderMediaTable holder) {
        RelativeLayout videoContainer = holder.getRlVideoContainer();
        // Only the first child is inspected for the player.
        return (videoContainer != null && videoContainer.getChildCount() > 0 && videoContainer.getChildAt(0) instanceof PlayerView);
    }



    //------------------------------------------------------------------------------------------------------------------
    // GETTERS AND SETTERS
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Returns position where TextureVideoView needs to be played
     * @return
     */
    public int getPositionTextureVideoView() {
        // Returns -1 until a video has been started in some cell.
        return mPositionTextureVideoView;
    }

}
