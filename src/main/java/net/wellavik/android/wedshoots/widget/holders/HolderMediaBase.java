package net.wellavik.android.wedshoots.widget.holders;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Shared media holder state. The visibility fields record what was last asked for, so a like
 * animation can override the views and restore them afterwards.
 */
public class HolderMediaBase {

    private String type;
    private String urlDownload;

    private String urlVideo;
    private RelativeLayout rlVideoIcon;

    private RelativeLayout rlVideoContainer;


    /**
     * While true, the show and hide calls only record the requested visibility.
     */
    private boolean isShowingLikeAnimation = false;

    private CircularProgressBar cpbProgressBar;
    private int visibilityProgressBar = View.GONE;

    private RelativeLayout rlPlayVideo;
    private int visibilityPlayVideo = View.GONE;

    private ImageView ivExpandVideo;
    /**
     * Remembered so a rotation back to portrait can reapply it.
     */
    private int mVisibilityExpandVideo = View.INVISIBLE;

    // Type

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    // Video URL
    public String getUrlVideo() {
        return urlVideo;
    }

    public void setUrlVideo(String urlVideo) {
        this.urlVideo = urlVideo;
    }


    // Video icon
    public RelativeLayout getIvVideoIcon() {
        return rlVideoIcon;
    }

    public void setIvVideoIcon(RelativeLayout rlVideoIcon) {
        this.rlVideoIcon = rlVideoIcon;
    }


    // Video container
    public RelativeLayout getRlVideoContainer() {
        return rlVideoContainer;
    }

    public void setRlVideoContainer(RelativeLayout rlVideoContainer) {
        this.rlVideoContainer = rlVideoContainer;
    }


    /**
     * Forces the progress bar visible and the play icon invisible without changing the recorded
     * values. Unlike the show and hide methods, it has no null check, so both views must be set.
     */
    public void enableIsShowingLikeAnimation() {
        isShowingLikeAnimation = true;

        // Show progress bar and hide play video
        cpbProgressBar.setVisibility(View.VISIBLE);

        rlPlayVideo.setVisibility(View.INVISIBLE);
    }

    /**
     * Reapplies the visibilities recorded while the animation ran.
     */
    public void disableIsShowingLikeAnimation() {
        isShowingLikeAnimation = false;

        // Change progress bar visibility and play icon
        cpbProgressBar.setVisibility(visibilityProgressBar);

        rlPlayVideo.setVisibility(visibilityPlayVideo);
    }

    // Progress bar (video loader)
    public CircularProgressBar getProgressBar() {
        return cpbProgressBar;
    }

    public void setProgressBar(CircularProgressBar progressBar) {
        this.cpbProgressBar = progressBar;
    }

    public void showProgressBar() {
        visibilityProgressBar = View.VISIBLE;

        // Only show progress bar when no like animation is running
        if (!isShowingLikeAnimation && cpbProgressBar != null) {
            cpbProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        visibilityProgressBar = View.GONE;

        // Only hide progress bar when no like animation is running
        if (!isShowingLikeAnimation && cpbProgressBar != null) {
            cpbProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves visibilityProgressBar unchanged, so disableIsShowingLikeAnimation restores the
     * previously recorded state.
     */
    public void hideProgressBarInLikeAnimation() {
        // Hide progress bar regardless of the like animation
        if (cpbProgressBar != null) {
            cpbProgressBar.setVisibility(View.GONE);
        }
    }

    // PLay icon (video loader)

    public RelativeLayout getPlayVideo() {
        return rlPlayVideo;
    }

    public void setIvPlayVideo(RelativeLayout rlPlayVideo) {
        this.rlPlayVideo = rlPlayVideo;
    }

    public void showPlayVideo() {
        visibilityPlayVideo = View.VISIBLE;

        // Only show play icon when no like animation is running
        if (!isShowingLikeAnimation && rlPlayVideo != null) {
            rlPlayVideo.setVisibility(View.VISIBLE);
        }
    }

    public void hidePlayVideo() {
        visibilityPlayVideo = View.GONE;

        // Only hide play icon when no like animation is running
        if (!isShowingLikeAnimation && rlPlayVideo != null) {
            rlPlayVideo.setVisibility(View.GONE);
        }
    }

    // Expand icon

    public ImageView getIvExpandVideo() {
        return ivExpandVideo;
    }

    public void setIvExpandVideo(ImageView ivExpandVideo) {
        this.ivExpandVideo = ivExpandVideo;
    }

    public void showExpandVideo(int orientation) {

        // Recorded as VISIBLE even when not in portrait, so a later rotation to portrait shows the
        // icon.
        mVisibilityExpandVideo = View.VISIBLE;

        // Expand video only appears when device is in portrait mode
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.ivExpandVideo != null) {
                this.ivExpandVideo.setVisibility(View.VISIBLE);
            }

            // Hide expand in any other orientation
        } else {
            if (this.ivExpandVideo != null) {
                this.ivExpandVideo.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void hideExpandVideo() {
        mVisibilityExpandVideo = View.INVISIBLE;

        if (this.ivExpandVideo != null) {
            this.ivExpandVideo.setVisibility(View.INVISIBLE);
        }
    }

    public void restoreExpandVideoVisibilityAfterScreenRotated(int orientation) {

        // Restore expand video visibility after screen rotation
        if (this.ivExpandVideo != null) {

            // Portrait mode
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait reapplies the recorded value. Every other orientation hides the icon.
                this.ivExpandVideo.setVisibility(mVisibilityExpandVideo);

                // Other orientations (always hide)
            } else {
                this.ivExpandVideo.setVisibility(View.INVISIBLE);
            }
        }
    }
}
