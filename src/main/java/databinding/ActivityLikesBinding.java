// View binding for layout activity_likes.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Gives typed access to the likes screen's views: app bar, toolbar, a RecyclerView under
 * R.id.likesList, and two plain View children under R.id.empty and R.id.progressBar. Inflating
 * R.layout.activity_likes always ends in bind, which looks the five ids up in declaration order
 * and builds the binding only when none is missing. Showing or hiding the list, empty view and
 * progress view is left to callers; this class only holds the references.
 */
public final class ActivityLikesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView likesList;

  @NonNull
  public final View empty;

  @NonNull
  public final View progressBar;

  private ActivityLikesBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialToolbar toolbar, @NonNull RecyclerView likesList, @NonNull View empty,
      @NonNull View progressBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.likesList = likesList;
    this.empty = empty;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLikesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root; with true, LayoutInflater would
    // return parent instead and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_likes, parent, false);
    // A true flag needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLikesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null from any lookup jumps past the constructor call; e.g. a missing R.id.empty leaves id
    // at that value after likesList was found.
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

      id = R.id.likesList;
      RecyclerView likesList = ViewBindings.findChildViewById(rootView, id);
      if (likesList == null) {
        break missingId;
      }

      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityLikesBinding(rootView, appBarLayout, toolbar, likesList, empty,
          progressBar);
    }
    // Resolves the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
