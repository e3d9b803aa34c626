/*
 * Shows the first screen of an in-app rating prompt as a custom view filled from a layout, with a
 * positive choice, a negative choice and a remind-later choice. The positive choice stores the
 * HAS_DONE_REVIEW preference, starts the Play in-app review flow with the store listing as
 * fallback, and dismisses the prompt. The negative choice slides this view off to the left while a
 * ReviewsStep2 slides in from the right inside the same background layout. Remind-later only
 * dismisses. init must bind the views before setFontTypes styles them.
 */
package net.wellavik.android.wedshoots.widget.reviews;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import timber.log.Timber;

public class ReviewsStep1 extends ReviewsBase
{
    @BindView(R.id.tvRemindLater) TextView tvRemindLater;
    @BindView(R.id.tvSendBad) TextView tvSendBad;
    @BindView(R.id.tvSendGood) TextView tvSendGood;
    @BindView(R.id.tvReviewsStep1Title) TextView tvReviewsStep1Title;
    @BindView(R.id.tvIfYouLikeWSRateIt) TextView tvIfYouLikeWSRateIt;
    /**
     * Created afresh at the start of each slide to the second step and null until then;
     * getReviewsStep2 exposes it.
     */
    private ReviewsStep2 mReviewsStep2;
    /**
     * Passed unchanged to ReviewsStep2, which takes its country code from it.
     */
    private String mAlbumCode;


    /**
     * Fills the base class fields before init, because the second step is later built from these
     * same activity, background and content values.
     */
    public ReviewsStep1(Activity activity, RelativeLayout rlReviewsBackground, ViewGroup rlContent, String albumCode)
    {
        super(activity);
        mActivity = activity;
        mRlReviewsBackground = rlReviewsBackground;
        mRlContent = rlContent;
        mAlbumCode = albumCode;
        // init must come before setFontTypes, since the text view fields are only set once
        // ButterKnife has bound the inflated layout.
        init();
        setFontTypes();
    }


    /**
     * Unlike the positive choice, this does not store HAS_DONE_REVIEW; ReviewsStep2 stores it when
     * its send button is tapped.
     */
    @OnClick(R.id.tvSendBad)
    public void sendBadRating()
    {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.REVIEW_VIEW_FIRST_STEP_SEND_TOUCH);
        showReviewStep2();
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.SUBMITS_RATING);
    }


    @OnClick(R.id.tvSendGood)
    public void sendGoodRating()
    {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.REVIEW_VIEW_FIRST_STEP_SEND_TOUCH);
        // The flag is stored before the review flow starts, so it stays set even if the review
        // request later fails.
        PreferenceUtils.addStringToSharedPreferences(mActivity, "HAS_DONE_REVIEW", "X");
        rateApp();
        // Runs right after rateApp returns, while the review request is still pending; the
        // request's listeners use the activity, not this view.
        dismissReviews();
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.SUBMITS_RATING);
    }


    @OnClick(R.id.tvRemindLater)
    public void onRemindLater()
    {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.DISMISSES_REVIEW_PROMPT);
        dismissReviews();
    }


    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Scales from zero to full size in both axes about the view's own centre (pivot 0.5 of its
        // size), so the prompt grows out of its middle.
        ScaleAnimation s = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        s.setDuration(300);
        // Keeps the full-size end state after the 300 ms animation instead of snapping back.
        s.setFillAfter(true);
        startAnimation(s);
    }


    private void init()
    {
        // Inflates into this view as parent, and only then does bind look the ids up in it;
        // binding first would fail because the required views would not exist yet.
        inflate(mActivity, R.layout.dialog_review_step_1, this);
        ButterKnife.bind(this);
    }


    private void setFontTypes()
    {
        // The branches differ only in which labels are bold: when this flavor check is true the
        // two send labels are bold and the title regular, otherwise the title is bold and every
        // other label regular.
        if (CommonUtils.isWeddingWireForGuestFlavor())
        {
            tvReviewsStep1Title.setTypeface(Utils.getProximaRegular(mActivity));
            tvIfYouLikeWSRateIt.setTypeface(Utils.getProximaRegular(mActivity));
            tvRemindLater.setTypeface(Utils.getProximaRegular(mActivity));

            tvSendBad.setTypeface(Utils.getProximaBold(mActivity));
            tvSendGood.setTypeface(Utils.getProximaBold(mActivity));
        }
        else
        {
            tvReviewsStep1Title.setTypeface(Utils.getProximaBold(mActivity));
            tvIfYouLikeWSRateIt.setTypeface(Utils.getProximaRegular(mActivity));
            tvRemindLater.setTypeface(Utils.getProximaRegular(mActivity));
            tvSendGood.setTypeface(Utils.getProximaRegular(mActivity));
            tvSendBad.setTypeface(Utils.getProximaRegular(mActivity));
        }

    }


    private void showReviewStep2()
    {
        // Moves this view one screen width to the left, fully off screen; on a 1080-pixel-wide
        // display the translation ends at -1080.
        animate().translationX(-mActivity.getResources().getDisplayMetrics().widthPixels)
            .setDuration(Constants.Reviews.AnimationDuration.STEP1_GO_TO_STEP2)
            .setListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    // Built when the slide starts, so both views move together with the same
                    // duration.
                    mReviewsStep2 = new ReviewsStep2(mActivity, mRlReviewsBackground, mRlContent, mAlbumCode);
                    // Placing it one screen width to the right and then animating translationX to
                    // 0 slides it back to its centred laid-out position as this view leaves.
                    mReviewsStep2.setX(mActivity.getResources().getDisplayMetrics().widthPixels);

                    // The second step takes 80% of the screen width and 70% of its height; a 1080
                    // by 1920 display gives 864 by 1344 pixels.
                    RelativeLayout.LayoutParams rlReviewsStep2Params = new RelativeLayout.LayoutParams(
                        (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.8f),
                        (int) (mActivity.getResources().getDisplayMetrics().heightPixels * 0.7f));
                    rlReviewsStep2Params.addRule(RelativeLayout.CENTER_IN_PARENT);

                    mRlReviewsBackground.addView(mReviewsStep2, rlReviewsStep2Params);
                    mReviewsStep2.animate().translationX(0).setDuration(Constants.Reviews.AnimationDuration.STEP1_GO_TO_STEP2).start();
                }


                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Reports the screen change to Firebase only once this view has finished
                    // sliding out.
                    FirebaseAnalytics.getInstance(mActivity).setCurrentScreen(mActivity, "Feedback Prompt", null);
                }


                @Override
                public void onAnimationCancel(Animator animation)
                {
                }


                @Override
                public void onAnimationRepeat(Animator animation)
                {
                }
            })
            .start();
    }


    private void rateApp()
    {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.REVIEW_VIEW_APPSTORE_OPENED);
        // Asks Play for a ReviewInfo; the answer arrives asynchronously in the complete listener.
        final ReviewManager manager = ReviewManagerFactory.create(getContext());
        final Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful())
            {
                // We got the ReviewInfo object
                final ReviewInfo reviewInfo = task.getResult();
                // A failure to launch the flow falls back to the store listing; a successful
                // launch has no listener, so nothing more happens here.
                final Task<Void> flow = manager.launchReviewFlow(mActivity, reviewInfo);
                flow.addOnFailureListener(e -> {
                    Timber.d(e);
                    openPlayStore();
                });
            }
            else
            {
                // The in-app review could not be requested, fall back to the store listing
                Timber.d(task.getException());
                openPlayStore();
            }
        }).addOnFailureListener(Timber::d);
    }


    private void openPlayStore()
    {
        final String appPackageName = mActivity.getPackageName();
        try
        {
            // Tries the Play Store app through its market scheme, with the running app's package
            // name as id.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
        catch (ActivityNotFoundException anfe)
        {
            // When no app handles the market scheme, the same listing opens as a web page; an
            // exception from this second start is not caught.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    /**
     * Returns null until the negative choice has started the slide to the second step.
     */
    public ReviewsStep2 getReviewsStep2()
    {
        return mReviewsStep2;
    }
}
