// View binding for layout activity_edit_profile.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.lorlera.android.core.ui.views.AvatarView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Wraps the edit-profile view tree with direct references to its eleven required children, so
 * callers skip repeated id lookups. Either inflate method builds R.layout.activity_edit_profile
 * and hands the root to bind, which resolves each child id in a fixed order and calls the private
 * constructor only when all are present. A single absent id ends binding with a
 * NullPointerException, so an instance never carries a null view.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AvatarView userImage;

  @NonNull
  public final GPEditText name;

  @NonNull
  public final GPEditText email;

  /**
   * Declared as plain View, like loading and the three action views below, so any type-specific
   * method needs a cast by the caller.
   */
  @NonNull
  public final View scrollView;

  @NonNull
  public final View loading;

  @NonNull
  public final GPEditText emailLayout;

  @NonNull
  public final View changeAvatar;

  @NonNull
  public final View changePassword;

  @NonNull
  public final View unsubscribe;

  /**
   * Private, so bind is the only way in; it stores the references without checking them and relies
   * on bind's null checks having passed first.
   */
  private ActivityEditProfileBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialToolbar toolbar, @NonNull AvatarView userImage, @NonNull GPEditText name,
      @NonNull GPEditText email, @NonNull View scrollView, @NonNull View loading,
      @NonNull GPEditText emailLayout, @NonNull View changeAvatar, @NonNull View changePassword,
      @NonNull View unsubscribe) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.userImage = userImage;
    this.name = name;
    this.email = email;
    this.scrollView = scrollView;
    this.loading = loading;
    this.emailLayout = emailLayout;
    this.changeAvatar = changeAvatar;
    this.changePassword = changePassword;
    this.unsubscribe = unsubscribe;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root is detached and
    // gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root; with true, LayoutInflater would
    // return parent and bind would search from there. When parent is given, it only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast instead of returning a partial binding: for example, if the tree lacks R.id.name,
   * the first three lookups succeed, the fourth returns null, and the exception reports that id's
   * resource name.
   */
  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed check breaks out of this block with id still holding the id just looked up,
    // which is what the error path below reports.
    missingId: {
      // Lookup order matters: when several ids are absent, only the first in this sequence is
      // named.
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

      id = R.id.userImage;
      AvatarView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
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

      id = R.id.scrollView;
      View scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      GPEditText emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.changeAvatar;
      View changeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (changeAvatar == null) {
        break missingId;
      }

      id = R.id.changePassword;
      View changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.unsubscribe;
      View unsubscribe = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribe == null) {
        break missingId;
      }

      return new ActivityEditProfileBinding(rootView, appBarLayout, toolbar, userImage, name, email,
          scrollView, loading, emailLayout, changeAvatar, changePassword, unsubscribe);
    }
    // Converts the numeric id into its package:type/entry resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
