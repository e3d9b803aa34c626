// View binding for layout activity_website.xml, in the form the view binding compiler generates.
package websitebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import net.wellavik.android.wedshoots.R;

/**
 * Holds only the inflated root, with no child views looked up, so bind wraps any non-null view
 * without checking the layout's contents.
 */
public final class ActivityWebsiteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityWebsiteBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params and the view is never attached here.
    // Attaching is left to the next step, so it happens at most once.
    View root = inflater.inflate(R.layout.activity_website, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebsiteBinding bind(@NonNull View rootView) {
    // Java callers can still pass null past the @NonNull annotation. Failing here names the
    // argument instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityWebsiteBinding(rootView);
  }
}
