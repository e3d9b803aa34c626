// View binding for layout fragment_user.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.lorlera.android.core.ui.views.AvatarView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds final references to the thirteen required child views of the user screen. These are the
 * collapsing app bar with its toolbar, the avatar and two title texts, the swipe-refresh and
 * coordinator wrappers, the photo and video count texts, a divider, a FrameLayout and an album
 * data view. Instances come only from bind through the private constructor.
 */
public final class FragmentUserBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView photosCountView;

  @NonNull
  public final TextView videosCountView;

  @NonNull
  public final View verticalDivider;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View albumData;

  private FragmentUserBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialToolbar toolbar, @NonNull AvatarView avatarView, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView photosCountView, @NonNull TextView videosCountView,
      @NonNull View verticalDivider, @NonNull FrameLayout fragmentContainer,
      @NonNull View albumData) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.avatarView = avatarView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.swipeRefresh = swipeRefresh;
    this.photosCountView = photosCountView;
    this.videosCountView = videosCountView;
    this.verticalDivider = verticalDivider;
    this.fragmentContainer = fragmentContainer;
    this.albumData = albumData;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's layout_ attributes are not applied as layout
    // params, and the caller must add getRoot() to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params only, so attachToParent
    // needs a non-null parent, as addView is called on it.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The thirteen lookups follow declaration order and stop at the first miss; if avatarView is
    // found but titleView is not, nothing after titleView is searched and the exception names
    // titleView.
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

      id = R.id.avatarView;
      // AvatarView, like every typed local here, is cast from the generic lookup on assignment, so
      // a view of another class under this ID throws ClassCastException, not the missing-view
      // exception.
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // R.id.coordinatorLayout is the same constant FragmentGuestListBinding looks up; only the
      // rootView each bind searches keeps the two layouts apart.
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

      id = R.id.photosCountView;
      TextView photosCountView = ViewBindings.findChildViewById(rootView, id);
      if (photosCountView == null) {
        break missingId;
      }

      id = R.id.videosCountView;
      TextView videosCountView = ViewBindings.findChildViewById(rootView, id);
      if (videosCountView == null) {
        break missingId;
      }

      id = R.id.verticalDivider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.albumData;
      View albumData = ViewBindings.findChildViewById(rootView, id);
      if (albumData == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view, so all thirteen fields are non-null.
      return new FragmentUserBinding(rootView, appBarLayout, toolbar, avatarView, titleView,
          subtitleView, collapsingToolbar, coordinatorLayout, swipeRefresh, photosCountView,
          videosCountView, verticalDivider, fragmentContainer, albumData);
    }
    // id still holds the ID of the view that was not found, and getResourceName turns it into its
    // package:id/entry name, for example one ending in id/albumData if that is the only missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
