// View binding for layout signup_guest.xml, in the form the view binding compiler generates.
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
import com.lorlera.android.multi.onboarding.presentation.views.LegalView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds a sign-up form layout by finding nine required views below its root by id and exposing
 * them as public final fields. Both inflate overloads create the root without attaching it, attach
 * it with addView only when asked, and then pass it to bind. bind checks the views in a fixed
 * order, toolbar first and registerButton last, and throws on the first one that is missing, so no
 * partly filled binding is ever returned. getRoot returns the view that bind was given.
 */
public final class SignupGuestBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final View subtitle;

  @NonNull
  public final GPEditText name;

  @NonNull
  public final GPEditText email;

  @NonNull
  public final GPEditText password;

  @NonNull
  public final LegalView legalView;

  @NonNull
  public final View linkToLogin;

  @NonNull
  public final GPButton registerButton;

  private SignupGuestBinding(@NonNull View rootView, @NonNull MaterialToolbar toolbar,
      @NonNull TextView title, @NonNull View subtitle, @NonNull GPEditText name,
      @NonNull GPEditText email, @NonNull GPEditText password, @NonNull LegalView legalView,
      @NonNull View linkToLogin, @NonNull GPButton registerButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.title = title;
    this.subtitle = subtitle;
    this.name = name;
    this.email = email;
    this.password = password;
    this.legalView = legalView;
    this.linkToLogin = linkToLogin;
    this.registerButton = registerButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupGuestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, so a
    // container that later receives the root gives it that container's default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root, which bind needs; a non-null parent still
    // supplies layout params from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.signup_guest, parent, false);
    // attachToParent set to true needs a non-null parent, or addView throws a NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupGuestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById is generic, so a view with this id that is not a MaterialToolbar throws
      // ClassCastException at this assignment instead of reaching the null check.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      View subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.name;
      GPEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      id = R.id.legalView;
      LegalView legalView = ViewBindings.findChildViewById(rootView, id);
      if (legalView == null) {
        break missingId;
      }

      id = R.id.linkToLogin;
      View linkToLogin = ViewBindings.findChildViewById(rootView, id);
      if (linkToLogin == null) {
        break missingId;
      }

      id = R.id.registerButton;
      GPButton registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded, so every field of the new binding is
      // non-null.
      return new SignupGuestBinding(rootView, toolbar, title, subtitle, name, email, password,
          legalView, linkToLogin, registerButton);
    }
    // Example: if toolbar through email are present and password is absent, id is R.id.password,
    // and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
