// View binding for layout guest_custom_view.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlera.android.core.ui.views.AvatarView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binding for guest_custom_view that resolves three AvatarView children, first, second and third,
 * all required, and keeps them with the root view for getRoot.
 */
public final class GuestCustomViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarView first;

  @NonNull
  public final AvatarView second;

  @NonNull
  public final AvatarView third;

  private GuestCustomViewBinding(@NonNull View rootView, @NonNull AvatarView first,
      @NonNull AvatarView second, @NonNull AvatarView third) {
    this.rootView = rootView;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that root is the layout's own root view rather than
    // parent.
    View root = inflater.inflate(R.layout.guest_custom_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestCustomViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // IDs are tried as first, second, third; if first and second exist but third does not, id ends
    // as R.id.third and only that name appears in the exception.
    missingId: {
      id = R.id.first;
      AvatarView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.second;
      AvatarView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.third;
      AvatarView third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      // Reached only when all three AvatarView lookups succeeded, so every field of the new
      // binding is set.
      return new GuestCustomViewBinding(rootView, first, second, third);
    }
    // Turns the numeric ID left by the failed lookup into its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
