// View binding for layout download_album.xml, in the form the view binding compiler generates.
package com.lorlera.android.features.feature.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds the views of the download_album layout, each looked up once by id in bind, so callers read
 * fields instead of searching the view tree. Every field is non-null because bind throws before
 * the constructor runs if any id is absent.
 */
public final class DownloadAlbumBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View noContent;

  @NonNull
  public final View footer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final View delete;

  @NonNull
  public final TextView download;

  @NonNull
  public final View loading;

  /**
   * This is itself a binding over the included layout's root, so the download panel's views are
   * reached through it, for example downloadLayout.progressBar, and not as fields of this class.
   */
  @NonNull
  public final DownloadAlbumDownloadLayoutBinding downloadLayout;

  /**
   * Private, so instances come only from bind after each view has been found.
   */
  private DownloadAlbumBinding(@NonNull View rootView, @NonNull AppBarLayout appBar,
      @NonNull MaterialToolbar toolbar, @NonNull View noContent, @NonNull View footer,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout toastContainer, @NonNull View delete,
      @NonNull TextView download, @NonNull View loading,
      @NonNull DownloadAlbumDownloadLayoutBinding downloadLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.noContent = noContent;
    this.footer = footer;
    this.recyclerView = recyclerView;
    this.toastContainer = toastContainer;
    this.delete = delete;
    this.download = download;
    this.loading = loading;
    this.downloadLayout = downloadLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is inflated without a parent's layout params and is not
   * attached.
   */
  @NonNull
  public static DownloadAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attachToParent is true, and the
    // root is added afterwards. This means attachToParent true needs a non-null parent, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.download_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadAlbumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any failed lookup jump to the single throw below while id still holds
    // the id that was not found. For example, with R.id.footer absent the lookups stop there and
    // the message names footer.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.noContent;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.delete;
      View delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The include's root is found by the include's id and then passed to
      // DownloadAlbumDownloadLayoutBinding.bind. That bind checks its own five children and throws
      // the same way if one of them is absent.
      id = R.id.downloadLayout;
      View downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }
      DownloadAlbumDownloadLayoutBinding binding_downloadLayout = DownloadAlbumDownloadLayoutBinding.bind(downloadLayout);

      return new DownloadAlbumBinding(rootView, appBar, toolbar, noContent, footer, recyclerView,
          toastContainer, delete, download, loading, binding_downloadLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
