// View binding for layout access_with_email.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds the four required views of access_with_email; forgotPassword and facebookLogin are kept as
 * plain View, so code that needs a subtype method on them must cast.
 */
public final class AccessWithEmailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View forgotPassword;

  @NonNull
  public final GPEditText email;

  @NonNull
  public final View facebookLogin;

  @NonNull
  public final GPEditText password;

  private AccessWithEmailBinding(@NonNull View rootView, @NonNull View forgotPassword,
      @NonNull GPEditText email, @NonNull View facebookLogin, @NonNull GPEditText password) {
    this.rootView = rootView;
    this.forgotPassword = forgotPassword;
    this.email = email;
    this.facebookLogin = facebookLogin;
    this.password = password;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessWithEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccessWithEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflating, so a null parent is only valid when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.access_with_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccessWithEmailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Views are looked up in the order forgotPassword, email, facebookLogin, password, and the
    // first one absent ends the search; for example, with email and password both missing, only
    // email is named in the exception.
    missingId: {
      id = R.id.forgotPassword;
      View forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.email;
      // The lookup result takes its type from this assignment, so a view with this id that is not
      // a GPEditText fails here with a ClassCastException rather than reaching the missing-view
      // path.
      GPEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.facebookLogin;
      View facebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (facebookLogin == null) {
        break missingId;
      }

      id = R.id.password;
      GPEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      return new AccessWithEmailBinding(rootView, forgotPassword, email, facebookLogin, password);
    }
    // Reached only through a break, with id still holding the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
