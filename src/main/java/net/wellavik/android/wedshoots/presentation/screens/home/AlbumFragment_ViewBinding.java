/*
 * Binds an AlbumFragment's view fields to views found by id inside a given root view, and clears
 * them again on unbind. The constructor must run against the inflated layout before the fields are
 * used. Unbind may succeed only once, because the target reference doubles as the flag that
 * bindings are still live.
 */
package net.wellavik.android.wedshoots.presentation.screens.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.util.HeaderGridView;

public class AlbumFragment_ViewBinding implements Unbinder {
    private AlbumFragment target;

    public AlbumFragment_ViewBinding(AlbumFragment albumFragment, View view) {
        this.target = albumFragment;
        // Every lookup here is required: if an id is absent or the view is not of the named type,
        // ButterKnife throws and names the field from the quoted description, so the layout must
        // contain all six ids.
        albumFragment.rlScreen = Utils.findRequiredViewAsType(view, R.id.rlFragmentAlbumPhotos, "field 'rlScreen'", RelativeLayout.class);
        albumFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        albumFragment.hgvPhotos = Utils.findRequiredViewAsType(view, R.id.hgvPhotos, "field 'hgvPhotos'", HeaderGridView.class);
        albumFragment.llToolbarSticky = Utils.findRequiredViewAsType(view, R.id.llToolbarSticky, "field 'llToolbarSticky'", LinearLayout.class);
        albumFragment.rlToolbarStickyRow1 = Utils.findRequiredViewAsType(view, R.id.rlToolbarStickyRow1, "field 'rlToolbarStickyRow1'", RelativeLayout.class);
        albumFragment.pbLoadingPhotos = Utils.findRequiredViewAsType(view, R.id.pbLoadingPhotos, "field 'pbLoadingPhotos'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        AlbumFragment albumFragment = this.target;
        if (albumFragment != null) {
            // Clearing target before the fields means a second unbind skips this branch and
            // reaches the exception below.
            this.target = null;
            albumFragment.rlScreen = null;
            albumFragment.mSwipeRefreshLayout = null;
            albumFragment.hgvPhotos = null;
            albumFragment.llToolbarSticky = null;
            albumFragment.rlToolbarStickyRow1 = null;
            albumFragment.pbLoadingPhotos = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
