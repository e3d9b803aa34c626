/*
 * Hosts the album activity list. On first creation it adds an AlbumActivityFragment to the
 * container, titles and installs the toolbar, and reports opening to analytics. The close button
 * and the back press both record a close event and finish with result code 111. The back press
 * first dismisses the reviews view if it is showing.
 */
package net.wellavik.android.wedshoots.presentation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

public class AlbumActivityActivity extends BaseActivity {

    /**
     * The BaseActivity hooks below have empty bodies; validateFields returns null.
     */
    @Override
    public void getIntentData() {

    }

    @Override
    public void loadIntentData() {

    }

    @Override
    public void setCustomFonts() {

    }

    @Override
    public String validateFields() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);

        // The fragment is added only when there is no saved state, because after recreation the
        // fragment manager restores the existing fragment and adding another would stack a second
        // copy.
        if (savedInstanceState == null) {
            final AlbumActivityFragment fragment = new AlbumActivityFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.rlActivityActivityContainer, fragment)
                    .commit();
        }

        manageActionBar();
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACTIVITIES_VIEW_OPENED);
    }

    @Override
    public void manageActionBar() {
        // The title view is looked up inside the toolbar rather than the whole layout, styled, and
        // only then is the toolbar installed as the action bar.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tbActionBarWithTitleAndClose);
        final TextView tvActionBarTitle = (TextView) toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setTypeface(Utils.getProximaRegular(this));
        tvActionBarTitle.setText(getString(R.string.activity));

        setSupportActionBar(toolbar);
    }

    @Override
    public void onActionBarCloseClick(View v){
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACTIVITIES_VIEW_CLOSED);
        setResult(111);
        finish();
    }

    @Override
    public void onBackPressed() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACTIVITIES_VIEW_CLOSED);
        // The close event is tracked before this check, so it is recorded even when the press only
        // dismisses the reviews view.
        if(isReviewViewShowing()){
            manageDismissReviews();
            return;
        }
        setResult(111);
        finish();
    }

}
