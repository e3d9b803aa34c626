// View binding for layout access_with_code.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds the two required views of the access_with_code layout plus its root; an instance is
 * created only through bind, and every field is set once there and never reassigned.
 */
public final class AccessWithCodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GPEditText albumCode;

  @NonNull
  public final GPButton submitButton;

  /**
   * Private, so the only way to get a binding is bind, which passes in views it has already found
   * and null-checked.
   */
  private AccessWithCodeBinding(@NonNull View rootView, @NonNull GPEditText albumCode,
      @NonNull GPButton submitButton) {
    this.rootView = rootView;
    this.albumCode = albumCode;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessWithCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflated root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccessWithCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent can still supply layout params, then attaches
    // by hand only when asked; attachToParent true needs a non-null parent, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.access_with_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccessWithCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its resource id in id before searching, so a break leaves id naming the
    // view that was absent; if both views are missing, albumCode is reported because it is looked
    // up first.
    missingId: {
      id = R.id.albumCode;
      GPEditText albumCode = ViewBindings.findChildViewById(rootView, id);
      if (albumCode == null) {
        break missingId;
      }

      id = R.id.submitButton;
      GPButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new AccessWithCodeBinding(rootView, albumCode, submitButton);
    }
    // getResourceName turns the stored id back into its full resource name, which goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
