// View binding for layout fragment_guest_list.xml (the guests fragment of the home screen), in the form the
// view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.lorlera.android.multi.multi.home.presentation.views.GuestsEmptyView;
import com.lorlera.android.multi.multi.home.presentation.views.GuestsSortView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds final references to the eight required views of the guest list: app bar and toolbar,
 * coordinator, swipe-refresh wrapper, sort control, guest list, empty-state view and progress bar,
 * all resolved once in bind.
 */
public final class FragmentGuestListBinding implements ViewBinding {
  /**
   * Typed as FrameLayout rather than View, so the layout's root element must be a FrameLayout or a
   * subclass of it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final GuestsSortView sortView;

  @NonNull
  public final RecyclerView guests;

  @NonNull
  public final GuestsEmptyView emptyView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentGuestListBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull MaterialToolbar toolbar, @NonNull CoordinatorLayout coordinatorLayout, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull GuestsSortView sortView, @NonNull RecyclerView guests, @NonNull GuestsEmptyView emptyView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.swipeRefresh = swipeRefresh;
    this.sortView = sortView;
    this.guests = guests;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
  }

  /**
   * A covariant override, so callers get the FrameLayout root without casting while the method
   * still satisfies ViewBinding.getRoot().
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. parent gives layout params, and the
    // addView below, which needs a non-null parent, does the attaching.
    View root = inflater.inflate(R.layout.fragment_guest_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The eight lookups run in declaration order and stop at the first view not found, leaving its
    // ID in id for the message.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.sortView;
      // The generic lookup is cast to GuestsSortView on assignment, so a view of another class
      // under this ID throws ClassCastException rather than breaking to the missing-view path.
      GuestsSortView sortView = ViewBindings.findChildViewById(rootView, id);
      if (sortView == null) {
        break missingId;
      }

      id = R.id.guests;
      RecyclerView guests = ViewBindings.findChildViewById(rootView, id);
      if (guests == null) {
        break missingId;
      }

      id = R.id.emptyView;
      GuestsEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast of rootView to FrameLayout happens only after all eight lookups succeed, so a
      // root of another class passes every lookup and then fails here with ClassCastException
      // instead of the missing-view message.
      return new FragmentGuestListBinding((FrameLayout) rootView, appBarLayout, toolbar, coordinatorLayout, swipeRefresh, sortView, guests, emptyView, progressBar);
    }
    // getResourceName gives the full package:id/entry name of the first missing view, for example
    // one ending in id/sortView when only the sort control is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
