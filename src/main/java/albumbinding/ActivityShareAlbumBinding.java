// View binding for layout activity_share_album.xml, in the form the view binding compiler generates.
package albumbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.lorlera.android.features.feature.album.presentation.views.ShareOptionsView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds activity_share_album to ten typed child views found by id under the root. Every field is
 * non-null, because bind constructs an instance only after every lookup has found its view.
 */
public final class ActivityShareAlbumBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final ImageView qr;

  /**
   * ShareOptionsView is the app's own view class. The lookup casts to it, so the layout must use
   * that class for this id.
   */
  @NonNull
  public final ShareOptionsView shareOptions;

  /**
   * codeBox, shareLinkButton and the two dividers are typed only as View, so callers get click,
   * visibility and layout members but no subtype ones.
   */
  @NonNull
  public final View codeBox;

  @NonNull
  public final View shareLinkButton;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  /**
   * Private: instances come only from bind, which checks each view before passing it in.
   */
  private ActivityShareAlbumBinding(@NonNull View rootView, @NonNull MaterialToolbar toolbar,
      @NonNull AppBarLayout appBar, @NonNull TextView codeText, @NonNull ImageView qr,
      @NonNull ShareOptionsView shareOptions, @NonNull View codeBox, @NonNull View shareLinkButton,
      @NonNull FrameLayout toastContainer, @NonNull View dividerTop, @NonNull View dividerBottom) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.appBar = appBar;
    this.codeText = codeText;
    this.qr = qr;
    this.shareOptions = shareOptions;
    this.codeBox = codeBox;
    this.shareLinkButton = shareLinkButton;
    this.toastContainer = toastContainer;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; addView attaches the root afterwards only when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_share_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareAlbumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching. A break therefore leaves id naming the
    // first view not found, and the lookups after it are skipped.
    missingId: {
      id = R.id.toolbar;
      // Lookups run in field order. With both toolbar and qr missing, the break happens here and
      // the error names toolbar, not qr.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.qr;
      ImageView qr = ViewBindings.findChildViewById(rootView, id);
      if (qr == null) {
        break missingId;
      }

      id = R.id.shareOptions;
      ShareOptionsView shareOptions = ViewBindings.findChildViewById(rootView, id);
      if (shareOptions == null) {
        break missingId;
      }

      id = R.id.codeBox;
      View codeBox = ViewBindings.findChildViewById(rootView, id);
      if (codeBox == null) {
        break missingId;
      }

      id = R.id.shareLinkButton;
      View shareLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkButton == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new ActivityShareAlbumBinding(rootView, toolbar, appBar, codeText, qr, shareOptions,
          codeBox, shareLinkButton, toastContainer, dividerTop, dividerBottom);
    }
    // getResourceName turns the int id into its full resource name for the message; when qr is
    // missing, the name ends in id/qr.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time with its resource name, instead of surfacing later as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
