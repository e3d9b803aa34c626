/*
 * Binds a UserProfileFragment's views by id from a root view and nulls them on unbind. Three of
 * the four lookups are optional, so the same binding works with layouts that lack the screen
 * container, photo grid or progress bar; only profileTitle must exist.
 */
package net.wellavik.android.wedshoots.presentation.screens.home;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.util.HeaderGridView;

public final class UserProfileFragment_ViewBinding implements Unbinder {
    private UserProfileFragment target;

    public UserProfileFragment_ViewBinding(UserProfileFragment userProfileFragment, View view) {
        this.target = userProfileFragment;
        // An optional lookup leaves the field null when the id is missing, so code using rlScreen,
        // hgvPhotos or pbProgress must check for null.
        userProfileFragment.rlScreen = Utils.findOptionalViewAsType(view, R.id.rlScreen, "field 'rlScreen'", RelativeLayout.class);
        userProfileFragment.hgvPhotos = Utils.findOptionalViewAsType(view, R.id.hgvPhotos, "field 'hgvPhotos'", HeaderGridView.class);
        userProfileFragment.pbProgress = Utils.findOptionalViewAsType(view, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        userProfileFragment.profileTitle = Utils.findRequiredViewAsType(view, R.id.profile_title, "field 'profileTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        UserProfileFragment userProfileFragment = this.target;
        if (userProfileFragment != null) {
            this.target = null;
            userProfileFragment.rlScreen = null;
            userProfileFragment.hgvPhotos = null;
            userProfileFragment.pbProgress = null;
            userProfileFragment.profileTitle = null;
            return;
        }
        // Reached only on a second unbind, because target is cleared by the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
