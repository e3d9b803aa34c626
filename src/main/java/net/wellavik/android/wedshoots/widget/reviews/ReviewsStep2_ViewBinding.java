/*
 * Binds a ReviewsStep2 to its views for ButterKnife. The title and feedback field are looked up by
 * id and stored, and taps on the send button and the rate-later label are forwarded to
 * onClickBSendRating and onTvRateLater. unbind clears those fields and listeners and may run only
 * once.
 */
package net.wellavik.android.wedshoots.widget.reviews;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class ReviewsStep2_ViewBinding implements Unbinder
{
    private ReviewsStep2 target;

    private View viewSendRating;
    private View viewRateLater;

    public ReviewsStep2_ViewBinding(ReviewsStep2 target)
    {
        // Searches for the ids inside the target view itself, which holds the layout inflated by
        // init.
        this(target, target);
    }

    public ReviewsStep2_ViewBinding(final ReviewsStep2 target, View source)
    {
        this.target = target;

        View view;
        // Each lookup fails with the quoted description when the id is absent from the layout.
        target.tvReviewsStep2Title = Utils.findRequiredViewAsType(source, R.id.tvReviewsStep2Title, "field 'tvReviewsStep2Title'", TextView.class);
        target.etReviewsStep2 = Utils.findRequiredViewAsType(source, R.id.etReviewsStep2, "field 'etReviewsStep2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bSendRating, "field 'bSendRating' and method 'onClickBSendRating'");
        target.bSendRating = Utils.castView(view, R.id.bSendRating, "field 'bSendRating'", Button.class);
        viewSendRating = view;
        // The debouncing listener drops rapid repeat clicks, in addition to the send method's own
        // one-shot flag.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClickBSendRating();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRateLater, "field 'tvRateLater' and method 'onTvRateLater'");
        target.tvRateLater = Utils.castView(view, R.id.tvRateLater, "field 'tvRateLater'", TextView.class);
        viewRateLater = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onTvRateLater();
            }
        });
    }

    @Override
    public void unbind()
    {
        ReviewsStep2 target = this.target;
        // Throws on a second call, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvReviewsStep2Title = null;
        target.etReviewsStep2 = null;
        target.bSendRating = null;
        target.tvRateLater = null;

        // Removing the listeners drops their references to the cleared target.
        viewSendRating.setOnClickListener(null);
        viewSendRating = null;
        viewRateLater.setOnClickListener(null);
        viewRateLater = null;
    }
}
