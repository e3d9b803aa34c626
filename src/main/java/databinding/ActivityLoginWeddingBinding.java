// View binding for layout activity_login_wedding.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText;
import com.google.android.material.appbar.MaterialToolbar;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds the wedding login form: toolbar, a title TextView, email and password GPEditText fields,
 * two plain View actions and a GPButton under R.id.login. Both inflate overloads funnel into bind,
 * which resolves these seven ids in the order listed and constructs the binding only if all exist.
 * Otherwise it throws a NullPointerException carrying the first missing id's resource name. Fields
 * are public and final, set once in the private constructor and never reassigned.
 */
public final class ActivityLoginWeddingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final GPEditText email;

  @NonNull
  public final GPEditText password;

  /**
   * facebook and forgotPassword are kept as plain View, so only generic View methods such as
   * setOnClickListener are available without a cast.
   */
  @NonNull
  public final View facebook;

  @NonNull
  public final View forgotPassword;

  @NonNull
  public final GPButton login;

  private ActivityLoginWeddingBinding(@NonNull View rootView, @NonNull MaterialToolbar toolbar,
      @NonNull TextView title, @NonNull GPEditText email, @NonNull GPEditText password,
      @NonNull View facebook, @NonNull View forgotPassword, @NonNull GPButton login) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.title = title;
    this.email = email;
    this.password = password;
    this.facebook = facebook;
    this.forgotPassword = forgotPassword;
    this.login = login;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginWeddingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginWeddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced false so the call returns the inflated root itself; LayoutInflater
    // returns parent when attaching, which would make bind search the parent's tree.
    View root = inflater.inflate(R.layout.activity_login_wedding, parent, false);
    // Requires a non-null parent when true, as addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginWeddingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Because id is assigned before each lookup, a failure anywhere leaves it naming that view;
    // for example, a layout without R.id.password fails on the fourth lookup after toolbar, title
    // and email succeed.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.email;
      GPEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.password;
      GPEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.facebook;
      View facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      View forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.login;
      GPButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      return new ActivityLoginWeddingBinding(rootView, toolbar, title, email, password, facebook,
          forgotPassword, login);
    }
    // getResourceName yields the package:type/entry form, so the message names the view rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
