// View binding for layout activity_profile.xml, in the form the view binding compiler generates.
package profilebinding;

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
 * Holds direct references to the twelve views of the activity_profile layout, found once in bind.
 * The constructor is private, so instances come only from inflate or bind, and every field is set
 * to a view that was found.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * The view given to bind and returned by getRoot. It is the inflated layout's top view, which
   * may differ from the coordinatorLayout field.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AvatarView avatar;

  /**
   * blockTitle and verticalDivider are held as plain View, so code using them gets only View
   * methods unless it casts.
   */
  @NonNull
  public final View blockTitle;

  @NonNull
  public final TextView photosCount;

  @NonNull
  public final TextView videosCount;

  @NonNull
  public final View verticalDivider;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of the
   * arguments is null.
   */
  private ActivityProfileBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialToolbar toolbar, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView name,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull FrameLayout container,
      @NonNull AvatarView avatar, @NonNull View blockTitle, @NonNull TextView photosCount,
      @NonNull TextView videosCount, @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.name = name;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.container = container;
    this.avatar = avatar;
    this.blockTitle = blockTitle;
    this.photosCount = photosCount;
    this.videosCount = videosCount;
    this.verticalDivider = verticalDivider;
  }

  /**
   * This root is the view to pass to setContentView or to return from a fragment's onCreateView.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no layout params until the
   * view is added somewhere.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then adds the root by hand. The result therefore
   * binds the layout's own root, not the parent: inflate(inflater, frame, true) adds the root to
   * frame and still returns a binding whose getRoot is that root. Passing attachToParent true with
   * a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each of the twelve views under rootView in field order and builds the binding. The
   * first lookup that returns null ends the search, and a NullPointerException names that view's
   * resource.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break out of this labeled block skips the return, so reaching the code after it always
    // means some view was not found.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. If
      // toolbar is absent, the search stops there with id equal to R.id.toolbar, and the
      // appBarLayout already found is dropped.
      id = R.id.appBarLayout;
      // The result is cast to the declared type on assignment. A view with this id but another
      // class throws ClassCastException instead of being reported as missing.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.blockTitle;
      View blockTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockTitle == null) {
        break missingId;
      }

      id = R.id.photosCount;
      TextView photosCount = ViewBindings.findChildViewById(rootView, id);
      if (photosCount == null) {
        break missingId;
      }

      id = R.id.videosCount;
      TextView videosCount = ViewBindings.findChildViewById(rootView, id);
      if (videosCount == null) {
        break missingId;
      }

      id = R.id.verticalDivider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      return new ActivityProfileBinding(rootView, appBarLayout, toolbar, collapsingToolbarLayout,
          coordinatorLayout, name, swipeRefreshLayout, container, avatar, blockTitle, photosCount,
          videosCount, verticalDivider);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in
    // id/toolbar, and the message shows that instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
