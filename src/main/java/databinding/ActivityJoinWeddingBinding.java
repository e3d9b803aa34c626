// View binding for layout activity_join_wedding.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds the join-wedding layout, keeping typed references to its toolbar, a TextView under
 * R.id.titleWeddingTextView and three action children held as plain View. Inflating
 * R.layout.activity_join_wedding or passing an existing tree to bind are the only routes to an
 * instance. bind checks the five ids one after another and throws a NullPointerException naming
 * the first absent one, so no field is ever null.
 */
public final class ActivityJoinWeddingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView titleWeddingTextView;

  @NonNull
  public final View buttonFacebookLogin;

  @NonNull
  public final View buttonRegister;

  @NonNull
  public final View alreadyRegistered;

  /**
   * Private; called only from bind once every lookup has succeeded, so the stored references need
   * no further checks.
   */
  private ActivityJoinWeddingBinding(@NonNull View rootView, @NonNull MaterialToolbar toolbar,
      @NonNull TextView titleWeddingTextView, @NonNull View buttonFacebookLogin,
      @NonNull View buttonRegister, @NonNull View alreadyRegistered) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleWeddingTextView = titleWeddingTextView;
    this.buttonFacebookLogin = buttonFacebookLogin;
    this.buttonRegister = buttonRegister;
    this.alreadyRegistered = alreadyRegistered;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinWeddingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinWeddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_join_wedding, parent, false);
    // Attaching is done by hand after inflating with false, so the inflated root, not parent,
    // reaches bind; a true flag therefore requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinWeddingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each null check breaks out here with id left at the failing lookup; for instance, a tree
    // lacking R.id.buttonRegister passes the first three lookups and reports buttonRegister's
    // resource name.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.titleWeddingTextView;
      TextView titleWeddingTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleWeddingTextView == null) {
        break missingId;
      }

      id = R.id.buttonFacebookLogin;
      View buttonFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonFacebookLogin == null) {
        break missingId;
      }

      id = R.id.buttonRegister;
      View buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.alreadyRegistered;
      View alreadyRegistered = ViewBindings.findChildViewById(rootView, id);
      if (alreadyRegistered == null) {
        break missingId;
      }

      return new ActivityJoinWeddingBinding(rootView, toolbar, titleWeddingTextView,
          buttonFacebookLogin, buttonRegister, alreadyRegistered);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
