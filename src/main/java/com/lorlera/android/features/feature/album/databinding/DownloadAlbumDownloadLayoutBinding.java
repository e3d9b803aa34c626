// View binding for layout download_album_download_layout.xml, in the form the view binding compiler generates.
package com.lorlera.android.features.feature.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.views.gpprogressbar.GPProgressBar;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds the download panel's views: the cancel control, the album title, the progress text and
 * bar, and the dialog container. DownloadAlbumBinding builds it from its downloadLayout view, and
 * it can also be inflated alone through the inflate methods.
 */
public final class DownloadAlbumDownloadLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View cancelDownload;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final TextView progressText;

  /**
   * In bind the found view is assigned to this type, so the view with the progressBar id has to be
   * a GPProgressBar or the assignment fails.
   */
  @NonNull
  public final GPProgressBar progressBar;

  @NonNull
  public final View downloadDialog;

  /**
   * Private, so instances come only from bind after all five views have been found.
   */
  private DownloadAlbumDownloadLayoutBinding(@NonNull View rootView, @NonNull View cancelDownload,
      @NonNull TextView albumTitle, @NonNull TextView progressText,
      @NonNull GPProgressBar progressBar, @NonNull View downloadDialog) {
    this.rootView = rootView;
    this.cancelDownload = cancelDownload;
    this.albumTitle = albumTitle;
    this.progressText = progressText;
    this.progressBar = progressBar;
    this.downloadDialog = downloadDialog;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadAlbumDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadAlbumDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the outer binding, attachToParent true needs a non-null parent, because the root is
    // added to it by hand after inflating.
    View root = inflater.inflate(R.layout.download_album_download_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadAlbumDownloadLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The checks run in field order, so when several ids are absent the message names the first
    // one, starting from cancelDownload.
    missingId: {
      id = R.id.cancelDownload;
      View cancelDownload = ViewBindings.findChildViewById(rootView, id);
      if (cancelDownload == null) {
        break missingId;
      }

      id = R.id.albumTitle;
      TextView albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      GPProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.downloadDialog;
      View downloadDialog = ViewBindings.findChildViewById(rootView, id);
      if (downloadDialog == null) {
        break missingId;
      }

      return new DownloadAlbumDownloadLayoutBinding(rootView, cancelDownload, albumTitle,
          progressText, progressBar, downloadDialog);
    }
    // Reached only through a break from the block above, with id set to the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
