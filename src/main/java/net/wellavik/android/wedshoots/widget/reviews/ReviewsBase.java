package net.wellavik.android.wedshoots.widget.reviews;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

/**
 * Written for this build: base of the steps of the review prompt. The steps sit on a dimmed
 * background view that the prompt adds to the screen's content; dismissing removes it.
 */
public class ReviewsBase extends RelativeLayout {

    private static final long DISMISS_ANIMATION_MS = 300;

    protected Activity mActivity;
    protected RelativeLayout mRlReviewsBackground;
    protected ViewGroup mRlContent;

    public ReviewsBase(Activity activity) {
        super(activity);
    }

    /**
     * Shrinks the step away and then removes the prompt (its background and every step on it).
     */
    public void dismissReviews() {
        ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DISMISS_ANIMATION_MS);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRlContent != null && mRlReviewsBackground != null) {
                            mRlContent.removeView(mRlReviewsBackground);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }
}
