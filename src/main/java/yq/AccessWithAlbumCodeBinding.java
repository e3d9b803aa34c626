// View binding for layout access_with_album_code.xml, in the form the view binding compiler generates.
package yq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Wraps the five views that the access_with_album_code layout must contain. Instances come only
 * from bind, which throws if any of the five is missing, so every field is non-null.
 */
public final class AccessWithAlbumCodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final GPEditText codeInput;

  @NonNull
  public final GPButton submit;

  /**
   * Typed as a plain View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View containerQr;

  private AccessWithAlbumCodeBinding(@NonNull View rootView, @NonNull AppBarLayout appBar,
      @NonNull MaterialToolbar toolbar, @NonNull GPEditText codeInput, @NonNull GPButton submit,
      @NonNull View containerQr) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.codeInput = codeInput;
    this.submit = submit;
    this.containerQr = containerQr;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessWithAlbumCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccessWithAlbumCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attachment is done separately below, and only when
    // asked for.
    View root = inflater.inflate(R.layout.access_with_album_code, parent, false);
    // If attachToParent is true but parent is null, the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccessWithAlbumCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching. On a break, id therefore holds the first view
    // that was not found. Lookups run in field order. For example, if toolbar and submit are both
    // absent, the error names toolbar.
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches the root's descendants for the id, so a matching view nested
      // anywhere under the root counts.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.codeInput;
      GPEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.submit;
      GPButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.containerQr;
      View containerQr = ViewBindings.findChildViewById(rootView, id);
      if (containerQr == null) {
        break missingId;
      }

      return new AccessWithAlbumCodeBinding(rootView, appBar, toolbar, codeInput, submit,
          containerQr);
    }
    // getResourceName gives the full "package:type/entry" name, so the message shows the missing
    // view's id name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
