/*
 * Connects a ReviewsStep1 to its inflated views for ButterKnife. It finds each required id, stores
 * the views in the target's fields, and routes clicks on the three choices to sendBadRating,
 * sendGoodRating and onRemindLater. unbind reverses this once, clearing the fields and the click
 * listeners.
 */
package net.wellavik.android.wedshoots.widget.reviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class ReviewsStep1_ViewBinding implements Unbinder
{
    private ReviewsStep1 target;

    /**
     * Kept so unbind can remove the click listeners after the target's fields are cleared.
     */
    private View viewSendBad;
    private View viewSendGood;
    private View viewRemindLater;

    public ReviewsStep1_ViewBinding(ReviewsStep1 target)
    {
        // Used when the view itself holds the layout, as after init's inflate, so the target is
        // also where the ids are searched.
        this(target, target);
    }

    public ReviewsStep1_ViewBinding(final ReviewsStep1 target, View source)
    {
        this.target = target;

        View view;
        // Fails with the quoted description if the id is missing, so a layout lacking any bound id
        // cannot be bound.
        view = Utils.findRequiredView(source, R.id.tvSendBad, "field 'tvSendBad' and method 'sendBadRating'");
        target.tvSendBad = Utils.castView(view, R.id.tvSendBad, "field 'tvSendBad'", TextView.class);
        viewSendBad = view;
        // DebouncingOnClickListener drops rapid repeat clicks, which limits double taps on the
        // choices.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.sendBadRating();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSendGood, "field 'tvSendGood' and method 'sendGoodRating'");
        target.tvSendGood = Utils.castView(view, R.id.tvSendGood, "field 'tvSendGood'", TextView.class);
        viewSendGood = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.sendGoodRating();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRemindLater, "field 'tvRemindLater' and method 'onRemindLater'");
        target.tvRemindLater = Utils.castView(view, R.id.tvRemindLater, "field 'tvRemindLater'", TextView.class);
        viewRemindLater = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onRemindLater();
            }
        });
        target.tvReviewsStep1Title = Utils.findRequiredViewAsType(source, R.id.tvReviewsStep1Title, "field 'tvReviewsStep1Title'", TextView.class);
        target.tvIfYouLikeWSRateIt = Utils.findRequiredViewAsType(source, R.id.tvIfYouLikeWSRateIt, "field 'tvIfYouLikeWSRateIt'", TextView.class);
    }

    @Override
    public void unbind()
    {
        ReviewsStep1 target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is cleared on
        // the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSendBad = null;
        target.tvSendGood = null;
        target.tvRemindLater = null;
        target.tvReviewsStep1Title = null;
        target.tvIfYouLikeWSRateIt = null;

        // Clearing the listeners drops their references to the target.
        viewSendBad.setOnClickListener(null);
        viewSendBad = null;
        viewSendGood.setOnClickListener(null);
        viewSendGood = null;
        viewRemindLater.setOnClickListener(null);
        viewRemindLater = null;
    }
}
