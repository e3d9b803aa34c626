/*
 * Wires the sort button in a GuestsFragment's layout to the fragment's sortClicked method and
 * removes that wiring on unbind; only the button reference is kept, no fragment field is set.
 */
package net.wellavik.android.wedshoots.presentation.screens.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public final class GuestsFragment_ViewBinding implements Unbinder {
    private GuestsFragment target;
    private View viewGuestsSort;

    public GuestsFragment_ViewBinding(GuestsFragment guestsFragment, View view) {
        this.target = guestsFragment;
        View sortView = Utils.findRequiredView(view, R.id.guests_sort, "method 'sortClicked'");
        this.viewGuestsSort = sortView;
        // The debouncing listener drops clicks that arrive too close together, so rapid taps call
        // sortClicked once.
        sortView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                guestsFragment.sortClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target != null) {
            this.target = null;
            // Removing the listener lets the view drop the anonymous listener, which holds the
            // fragment.
            this.viewGuestsSort.setOnClickListener(null);
            this.viewGuestsSort = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
