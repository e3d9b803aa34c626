/*
 * Shows an in-app review prompt over a content ViewGroup and decides when it should appear, using
 * counters and timestamps kept in the default SharedPreferences. addViewStep1 reuses or creates a
 * translucent full-screen background and centres a ReviewsStep1 view at 80% by 70% of the screen.
 * It then records the time and bumps the open counter. Code elsewhere calls the static increase
 * methods to count likes, comments, uploads and sessions. hasToOpenReviewsView reads those counts
 * together with the wedding date, the first-open timestamp and the last-shown timestamp.
 */
package net.wellavik.android.wedshoots.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.widget.reviews.ReviewsStep1;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

public class ReviewsHelper {

    private Activity mActivity;
    private ViewGroup mRlContent;
    private String mAlbumCode;
    /**
     * Holds the most recently added step view; null until addViewStep1 runs.
     */
    private ReviewsStep1 mReviewsStep1;

    public ReviewsHelper(Activity activity, ViewGroup rlContent, String albumCode) {
        this.mActivity = activity;
        this.mRlContent = rlContent;
        this.mAlbumCode = albumCode;
    }

    public void addViewStep1() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.REVIEW_VIEW_OPENED);

        RelativeLayout rlBackground = manageBackgroundView();

        int width = mActivity.getResources().getDisplayMetrics().widthPixels;
        int height = mActivity.getResources().getDisplayMetrics().heightPixels;

        // The size comes from the display metrics, not the parent, and the casts truncate: for
        // example, 1080 x 1920 px gives 864 x 1344 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * 0.8f), (int) (height * 0.7f));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        mReviewsStep1 = new ReviewsStep1(mActivity, rlBackground, mRlContent, mAlbumCode);
        rlBackground.addView(mReviewsStep1, params);

        // Each added view raises the open counter, which moves hasToOpenReviewsView on to its next
        // case.
        increaseNumReviewsOpened(mActivity);

    }

    private RelativeLayout manageBackgroundView() {
        // The tag lookup lets repeated calls share one background layer, but each call still adds
        // another ReviewsStep1 into it.
        RelativeLayout rlBackground = (RelativeLayout) mRlContent.findViewWithTag("TAG_BACKGROUND_VIEW");

        if (rlBackground == null) {
            rlBackground = createBackgroundView();
        }

        return rlBackground;

    }

    private RelativeLayout createBackgroundView() {
        RelativeLayout rlBackground = new RelativeLayout(mActivity);
        rlBackground.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.black_alpha_50));
        rlBackground.setTag("TAG_BACKGROUND_VIEW");
        // Being clickable makes the layer consume touches, so views beneath the prompt do not
        // react.
        rlBackground.setClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, maximum elevation draws the layer above sibling views that have
            // their own elevation.
            rlBackground.setElevation(Float.MAX_VALUE);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-size layout params make the layer cover the whole content view; it is added after
        // the existing children.
        mRlContent.addView(rlBackground, params);

        return rlBackground;
    }

    public ReviewsStep1 getReviewsStep1() {
        return mReviewsStep1;
    }

    /*
     *
     * Preferences
     *
     */

    private static int getNumReviewsViewOpened(final Context context) {
        return PreferenceUtils.getIntFromSharedPreferences(context, "NUM_REVIEWS_VIEW_OPENED");
    }

    private static void increaseNumReviewsOpened(final Context context) {

        // The timestamp is written first; hasAchievedThresholdFromLastTimeShown measures the
        // one-day gap from it.
        PreferenceUtils.addLongToSharedPreferences(context, "LAST_REVIEWS_VIEW_SHOW_TIMESTAMP", System.currentTimeMillis());

        int value = getNumReviewsViewOpened(context);
        // Read, add one, write back: for example, a stored 0 or an absent key becomes 1.
        PreferenceUtils.addIntToSharedPreferences(context, "NUM_REVIEWS_VIEW_OPENED", value + 1);
    }

    private static int getNumPhotosUploaded(final Context context) {
        return PreferenceUtils.getIntFromSharedPreferences(context, "NUM_PHOTOS_UPLOADED");
    }

    public static void increaseNumPhotosUploaded(final Context context) {
        int value = getNumPhotosUploaded(context);
        PreferenceUtils.addIntToSharedPreferences(context, "NUM_PHOTOS_UPLOADED", value + 1);
    }

    private static int getNumLikesDone(final Context context) {
        return PreferenceUtils.getIntFromSharedPreferences(context, "NUM_LIKES_DONE");
    }

    public static void increaseNumLikesDone(final Context context) {
        int value = getNumLikesDone(context);
        PreferenceUtils.addIntToSharedPreferences(context, "NUM_LIKES_DONE", value + 1);
    }

    private static int getNumCommentsDone(final Context context) {
        return PreferenceUtils.getIntFromSharedPreferences(context, "NUM_COMMENTS_DONE");
    }

    public static void increaseNumCommentsDone(final Context context) {
        int value = getNumCommentsDone(context);
        PreferenceUtils.addIntToSharedPreferences(context, "NUM_COMMENTS_DONE", value + 1);
    }

    private static int getNumSessionsDone(final Context context) {
        return PreferenceUtils.getIntFromSharedPreferences(context, "NUM_SESSIONS_DONE");
    }

    public static void increaseNumSessionsDone(final Context context) {
        int value = getNumSessionsDone(context);
        PreferenceUtils.addIntToSharedPreferences(context, "NUM_SESSIONS_DONE", value + 1);
    }

    private static String getWeddingDate(final Context context) {
        String weddingDate = PreferenceUtils.getStringFromSharedPreferences(context, "WEDDING_DATE");

        // A missing date and the literal text "null" are both treated as no date.
        if (weddingDate == null) {
            return "";
        } else if (weddingDate.equals("null")) {
            return "";
        }

        return weddingDate;
    }

    public static void setWeddingDate(final Context context, final String weddingDate) {
        PreferenceUtils.addStringToSharedPreferences(context, "WEDDING_DATE", weddingDate);
    }

    private static String getCurrentDate() {
        // Uses the default time zone, and the stored wedding date must use the same yyyy-MM-dd
        // pattern for the equality check to match.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date());
    }

    /*
     *
     * Threshold validations
     *
     */

    public static boolean hasToOpenReviewsView(final Context context, final Session.User user) {

        // Only the existence of HAS_DONE_REVIEW matters; once it is set, the prompt never shows
        // again.
        boolean hasDoneReview = PreferenceUtils.existInSharedPreferences(context, "HAS_DONE_REVIEW");

        if (hasDoneReview) {
            return false;
        } else if (user != null && user.getId() != null) {

            int numReviewsViewOpened = getNumReviewsViewOpened(context);

            // The number of times the prompt has opened selects the rule that applies.
            switch (numReviewsViewOpened) {

                // On the wedding day this needs two hours since first launch plus one activity
                // threshold; on later days two hours alone is enough; before the wedding day, or
                // with no date stored, it returns false.
                case 0:
                    if (isTodayWeddingDate(context)) {
                        if (hasAchievedThresholdFromFirstLaunch(context) && hasAchievedAnyMinorCondition(context)) {
                            return true;
                        }
                    } else if (isTodayAfterWeddingDate(context)) {
                        if (hasAchievedThresholdFromFirstLaunch(context)) {
                            return true;
                        }
                    }
                    break;
                case 1:
                case 2:

                    // The second and third prompts each need more than a day since the last one
                    // was shown.
                    if (hasAchievedThresholdFromLastTimeShown(context)) {
                        return true;
                    }
                    break;
                case 3:
                    // Shown enough times: mark as done and fall through
                    PreferenceUtils.addStringToSharedPreferences(context, "HAS_DONE_REVIEW", "X");
                default:
                    return false;
            }

        } else {
            return false;
        }

        return false;
    }

    private static boolean isTodayWeddingDate(final Context context) {

        boolean hasWeddingDate = false;

        String weddingDate = getWeddingDate(context);
        String currentDate = getCurrentDate();

        if (!TextUtils.isEmpty(weddingDate) && !TextUtils.isEmpty(currentDate)) {

            // This is an exact text match, so a stored value that includes a time or uses another
            // format never counts as today.
            hasWeddingDate = weddingDate.compareTo(currentDate) == 0;
        }

        return hasWeddingDate;
    }

    private static boolean isTodayAfterWeddingDate(final Context context) {

        try {
            String weddingDate = getWeddingDate(context);

            if (!TextUtils.isEmpty(weddingDate)) {

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                // A date that cannot be parsed throws ParseException, which is caught, so the
                // method returns false.
                Date weddingDateDate = df.parse(weddingDate);
                Calendar weddingCalendar = Calendar.getInstance();
                weddingCalendar.setTimeInMillis(weddingDateDate.getTime());

                String currentDateStr = df.format(new Date());
                // Formatting and re-parsing cuts the current time down to midnight, so on the
                // wedding day both calendars are equal and after() is false; it turns true from
                // the next day.
                Date currentDate = new SimpleDateFormat("yyyy-MM-dd").parse(currentDateStr);
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTimeInMillis(currentDate.getTime());

                return currentCalendar.after(weddingCalendar);

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;

    }

    private static boolean hasAchievedThresholdFromFirstLaunch(final Context context) {

        long firstOpenTimestamp = PreferenceUtils.getLongFromSharedPreferences(context, "FIRST_OPEN_APP_TIMESTAMP");
        long currentTimestamp = System.currentTimeMillis();

        // Two hours since first launch
        return (currentTimestamp - firstOpenTimestamp) > 7200000L;
    }

    private static boolean hasAchievedThresholdFromLastTimeShown(final Context context) {

        long lastShownTimestamp = PreferenceUtils.getLongFromSharedPreferences(context, "LAST_REVIEWS_VIEW_SHOW_TIMESTAMP");

        // Unlike the first-launch check, a missing timestamp means the threshold is not met.
        if (lastShownTimestamp == 0) {
            return false;
        }

        long currentTimestamp = System.currentTimeMillis();

        // One day since last shown
        return (currentTimestamp - lastShownTimestamp) > 86400000L;
    }

    private static boolean hasAchievedAnyMinorCondition(final Context context) {

        int numLikesDone = getNumLikesDone(context);
        int numCommentsDone = getNumCommentsDone(context);
        int numPhotosUploaded = getNumPhotosUploaded(context);
        int numSessionsDone = getNumSessionsDone(context);

        // Any one condition is enough: 5 likes, 5 comments, 5 uploads, or 10 sessions.
        if (numLikesDone >= 5
                || numCommentsDone >= 5
                || numPhotosUploaded >= 5
                || numSessionsDone >= 10) {
            return true;
        } else {
            return false;
        }
    }
}
