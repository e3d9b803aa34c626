// View binding for layout album_settings.xml, in the form the view binding compiler generates.
package databinding;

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
import com.lorlera.android.core.ui.views.TextSwitchView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binding for album_settings that holds twelve child views, four of them TextSwitchView fields.
 * Every reference is final and non-null because the private constructor is reached only after bind
 * has found all twelve.
 */
public final class AlbumSettingsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView albumWebsite;

  /**
   * editCover and progress are both plain View, so bind checks only their id and never their
   * class.
   */
  @NonNull
  public final View editCover;

  @NonNull
  public final View progress;

  /**
   * albumEnabled, imageDownload, imageShare and shareAlbum are four separate lookups. A missing
   * one stops bind before any later field is resolved.
   */
  @NonNull
  public final TextSwitchView albumEnabled;

  @NonNull
  public final TextSwitchView imageDownload;

  @NonNull
  public final TextSwitchView imageShare;

  @NonNull
  public final TextSwitchView shareAlbum;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final ImageView albumCover;

  @NonNull
  public final FrameLayout toastContainer;

  /**
   * Parameters come in the same order that bind finds the views. A new layout view needs a new
   * field, a new parameter here and a new lookup in bind before the return.
   */
  private AlbumSettingsBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialToolbar toolbar, @NonNull TextView albumWebsite, @NonNull View editCover,
      @NonNull View progress, @NonNull TextSwitchView albumEnabled,
      @NonNull TextSwitchView imageDownload, @NonNull TextSwitchView imageShare,
      @NonNull TextSwitchView shareAlbum, @NonNull TextView albumName,
      @NonNull ImageView albumCover, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.albumWebsite = albumWebsite;
    this.editCover = editCover;
    this.progress = progress;
    this.albumEnabled = albumEnabled;
    this.imageDownload = imageDownload;
    this.imageShare = imageShare;
    this.shareAlbum = shareAlbum;
    this.albumName = albumName;
    this.albumCover = albumCover;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view given to bind, typed only as View because this class does not narrow the
    // layout root's type.
    return rootView;
  }

  @NonNull
  public static AlbumSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and no attachment means the caller adds the root to a container
    // itself, if at all.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false regardless of attachToParent, so the returned binding
    // always wraps the layout's own root.
    View root = inflater.inflate(R.layout.album_settings, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The twelve lookups run top to bottom, with id set before each one. If albumName is missing,
    // id is R.id.albumName when the break fires, albumCover and toastContainer are never searched
    // for, and the message names albumName.
    missingId: {
      id = R.id.appBarLayout;
      // The cast to AppBarLayout happens on this assignment, so a wrong view class here throws
      // ClassCastException rather than reaching the missing-id path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.albumWebsite;
      TextView albumWebsite = ViewBindings.findChildViewById(rootView, id);
      if (albumWebsite == null) {
        break missingId;
      }

      id = R.id.editCover;
      View editCover = ViewBindings.findChildViewById(rootView, id);
      if (editCover == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.albumEnabled;
      TextSwitchView albumEnabled = ViewBindings.findChildViewById(rootView, id);
      if (albumEnabled == null) {
        break missingId;
      }

      id = R.id.imageDownload;
      TextSwitchView imageDownload = ViewBindings.findChildViewById(rootView, id);
      if (imageDownload == null) {
        break missingId;
      }

      id = R.id.imageShare;
      TextSwitchView imageShare = ViewBindings.findChildViewById(rootView, id);
      if (imageShare == null) {
        break missingId;
      }

      id = R.id.shareAlbum;
      TextSwitchView shareAlbum = ViewBindings.findChildViewById(rootView, id);
      if (shareAlbum == null) {
        break missingId;
      }

      id = R.id.albumName;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }

      id = R.id.albumCover;
      ImageView albumCover = ViewBindings.findChildViewById(rootView, id);
      if (albumCover == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      return new AlbumSettingsBinding(rootView, appBarLayout, toolbar, albumWebsite, editCover,
          progress, albumEnabled, imageDownload, imageShare, shareAlbum, albumName, albumCover,
          toastContainer);
    }
    // Runs only on the break path. The resource name of the last id tried, in package:id/entry
    // form, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
