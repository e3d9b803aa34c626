// View binding for layout album_edit_url.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.lorlera.android.core.ui.views.TextSwitchView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds the root of the album_edit_url layout and eight child views, each looked up once by bind.
 * The constructor is private, so bind and the two inflate methods are the only ways to get an
 * instance, and an instance exists only after all eight lookups have succeeded.
 */
public final class AlbumEditUrlBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final GPEditText changeUrl;

  @NonNull
  public final TextSwitchView websiteSwitch;

  @NonNull
  public final GPButton save;

  /**
   * Typed as plain View, so bind accepts any view class that carries this id, and a caller that
   * needs a specific widget has to cast it.
   */
  @NonNull
  public final View copy;

  @NonNull
  public final TextView urlContainer;

  @NonNull
  public final FrameLayout toastContainer;

  private AlbumEditUrlBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialToolbar toolbar, @NonNull GPEditText changeUrl,
      @NonNull TextSwitchView websiteSwitch, @NonNull GPButton save, @NonNull View copy,
      @NonNull TextView urlContainer, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.changeUrl = changeUrl;
    this.websiteSwitch = websiteSwitch;
    this.save = save;
    this.copy = copy;
    this.urlContainer = urlContainer;
    this.toastContainer = toastContainer;
  }

  /**
   * Returns the exact view given to bind. After inflate this is the inflated layout root, never
   * the parent passed in.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumEditUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is nothing to resolve the root's layout_ attributes against. Use
    // the three-argument overload when those parameters matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumEditUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the parent only supplies layout parameters. Attaching
    // is done by hand below, which lets the method return a binding rooted at the layout rather
    // than at the parent.
    View root = inflater.inflate(R.layout.album_edit_url, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumEditUrlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was
    // missing. Lookups stop at the first miss: if changeUrl and save are both absent, only
    // changeUrl is reported.
    missingId: {
      id = R.id.appBarLayout;
      // The generic result is cast to the declared type at this assignment. A view with the right
      // id but a different class raises ClassCastException instead of the missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.changeUrl;
      GPEditText changeUrl = ViewBindings.findChildViewById(rootView, id);
      if (changeUrl == null) {
        break missingId;
      }

      id = R.id.websiteSwitch;
      TextSwitchView websiteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (websiteSwitch == null) {
        break missingId;
      }

      id = R.id.save;
      GPButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.copy;
      View copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.urlContainer;
      TextView urlContainer = ViewBindings.findChildViewById(rootView, id);
      if (urlContainer == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      return new AlbumEditUrlBinding(rootView, appBarLayout, toolbar, changeUrl, websiteSwitch,
          save, copy, urlContainer, toastContainer);
    }
    // getResourceName gives the package:type/entry form, for example <package>:id/toolbar, which
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
