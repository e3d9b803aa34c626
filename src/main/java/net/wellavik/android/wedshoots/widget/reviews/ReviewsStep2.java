/*
 * Shows the second step of the rating prompt, where the user can type feedback and send it or
 * dismiss the prompt. Sending stores the HAS_DONE_REVIEW preference and derives a country from the
 * first two characters of the album code. When the trimmed text is not empty, it posts the text
 * through a ReviewApp task whose result hides the keyboard and dismisses the prompt; empty text
 * dismisses at once. A one-shot flag makes only the first send tap act.
 */
package net.wellavik.android.wedshoots.widget.reviews;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.ReviewApp;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

public class ReviewsStep2 extends ReviewsBase
{
    @BindView(R.id.tvReviewsStep2Title) TextView tvReviewsStep2Title;
    @BindView(R.id.tvRateLater) TextView tvRateLater;
    @BindView(R.id.etReviewsStep2) EditText etReviewsStep2;
    @BindView(R.id.bSendRating) Button bSendRating;
    /**
     * Source of the country code; null yields an empty code.
     */
    private String mAlbumCode;

    /**
     * Set on the first send tap and never cleared, so later taps only record the analytics event.
     */
    private boolean mHasClickedButton = false;


    public ReviewsStep2(Activity activity, RelativeLayout rlReviewsBackground, ViewGroup rlContent, String albumCode)
    {
        super(activity);
        mActivity = activity;
        mRlReviewsBackground = rlReviewsBackground;
        mRlContent = rlContent;
        mAlbumCode = albumCode;

        // The views must be bound by init before setFontTypes sets their typefaces.
        init();
        setFontTypes();
    }


    private void init()
    {
        inflate(mActivity, R.layout.dialog_review_step_2, this);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.tvRateLater)
    public void onTvRateLater()
    {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.DISMISSES_FEEDBACK_PROMPT);
        // The feedback field may have the soft keyboard open, so it is hidden before the prompt
        // goes away.
        hideKeyboard();
        dismissReviews();
    }


    @OnClick(R.id.bSendRating)
    public void onClickBSendRating()
    {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.SEND_FEEDBACK);
        // The SEND_FEEDBACK event above is tracked on every tap, including the ones this flag
        // ignores.
        if (!mHasClickedButton)
        {
            mHasClickedButton = true;
            Country country = FindCountryByCode.execute(getCountryCodeFromAlbumCode(mAlbumCode));
            String feedback = etReviewsStep2.getText().toString().trim();
            // Stored whether or not any text was entered, so an empty send also counts as done.
            PreferenceUtils.addStringToSharedPreferences(mActivity, "HAS_DONE_REVIEW", "X");
            if (!TextUtils.isEmpty(feedback))
            {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.REVIEW_VIEW_SEND_FEEDBACK_TOUCHED);
                // Dismissal waits for the response; until it arrives the prompt stays visible and
                // further taps are ignored through the flag.
                new ReviewApp(country, feedback, mActivity, new ResultAsyncTask.OnResultListener<JSONRPCResponse>()
                {
                    @Override
                    public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response)
                    {
                        hideKeyboard();
                        dismissReviews();
                    }
                }).execute();
            }
            else
            {
                hideKeyboard();
                dismissReviews();
            }
        }
    }


    private void setFontTypes()
    {
        if (CommonUtils.isWeddingWireForGuestFlavor())
        {
            tvReviewsStep2Title.setTypeface(Utils.getProximaRegular(mActivity));
            etReviewsStep2.setTypeface(Utils.getProximaRegular(mActivity));
            bSendRating.setTypeface(Utils.getProximaBold(mActivity));
            tvRateLater.setTypeface(Utils.getProximaRegular(mActivity));
        }
        else
        {
            tvReviewsStep2Title.setTypeface(Utils.getProximaBold(mActivity));
            etReviewsStep2.setTypeface(Utils.getProximaRegular(mActivity));
            bSendRating.setTypeface(Utils.getProximaRegular(mActivity));
            tvRateLater.setTypeface(Utils.getProximaRegular(mActivity));
        }

    }


    public String getCountryCodeFromAlbumCode(String albumCode)
    {
        String countryCode = "";
        // Only codes longer than two characters give a prefix: "AB123" gives "AB", while "AB", a
        // shorter code or null gives an empty string.
        if (albumCode != null && albumCode.length() > 2)
        {
            countryCode = albumCode.substring(0, 2);
        }
        return countryCode;
    }


    public void hideKeyboard()
    {
        // Any exception while hiding the keyboard is ignored, so the dismissal that follows still
        // runs.
        try
        {
            if (mActivity != null && mRlContent != null)
            {
                InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The content group's window token is null when it is not attached to a window,
                // and hiding is then skipped.
                if (mRlContent.getWindowToken() != null && inputMethodManager != null)
                {
                    inputMethodManager.hideSoftInputFromWindow(mRlContent.getWindowToken(), 0);
                }
            }
        }
        catch (Exception e)
        {
        }
    }
}
