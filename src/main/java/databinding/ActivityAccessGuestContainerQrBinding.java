// View binding for layout activity_access_guest_container_qr.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import java.lang.NullPointerException;
import java.lang.Override;
import net.wellavik.android.wedshoots.R;

/**
 * Wraps the root of activity_access_guest_container_qr and binds no child views, so getRoot is all
 * it exposes.
 */
public final class ActivityAccessGuestContainerQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityAccessGuestContainerQrBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccessGuestContainerQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccessGuestContainerQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_access_guest_container_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessGuestContainerQrBinding bind(@NonNull View rootView) {
    // There are no child ids to look up, so instead of the missing-view message a null root ends
    // with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout; any other view type fails this cast with a
    // ClassCastException.
    return new ActivityAccessGuestContainerQrBinding((ConstraintLayout) rootView);
  }
}
