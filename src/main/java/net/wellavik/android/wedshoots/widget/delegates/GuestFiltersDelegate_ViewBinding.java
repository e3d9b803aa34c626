/*
 * Connects the four filter views found under a root view to the matching GuestFiltersDelegate
 * click methods, and on unbind detaches them again. Each listener is debounced, so quick repeated
 * taps do not each start a sort.
 */
package net.wellavik.android.wedshoots.widget.delegates;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class GuestFiltersDelegate_ViewBinding implements Unbinder {
		/**
		 * Set to null on unbind. That null is what makes a second unbind throw.
		 */
		private GuestFiltersDelegate target;

		/**
		 * The views are kept only so unbind can remove their listeners.
		 */
		private View view7f0a030e;
    private View view7f0a030f;
    private View view7f0a030d;
    private View view7f0a030c;

    public GuestFiltersDelegate_ViewBinding(final GuestFiltersDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this view. The description string is used in
        // that error message.
        view = Utils.findRequiredView(source, R.id.tvFilterName, "method 'filterByName'");
        view7f0a030e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterByName();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFilterPhotos, "method 'filterByPhotos'");
        view7f0a030f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterByPhotos();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFilterLikes, "method 'filterByLikes'");
        view7f0a030d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterByLikes();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFilterComments, "method 'filterByComments'");
        view7f0a030c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterByComments();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener drops the views' reference to the delegate.
        view7f0a030e.setOnClickListener(null);
        view7f0a030e = null;
        view7f0a030f.setOnClickListener(null);
        view7f0a030f = null;
        view7f0a030d.setOnClickListener(null);
        view7f0a030d = null;
        view7f0a030c.setOnClickListener(null);
        view7f0a030c = null;
    }
}
