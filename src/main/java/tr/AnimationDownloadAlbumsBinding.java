// View binding for layout animation_download_albums.xml, in the form the view binding compiler generates.
package tr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds direct references to the nine views of the animation_download_albums layout, found once
 * during bind, so callers use fields instead of searching the view tree again. The constructor is
 * private, so instances come only from inflate or bind.
 */
public final class AnimationDownloadAlbumsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Every field is final and set to a found view; a layout lacking any of the nine ids never
   * produces an instance.
   */
  @NonNull
  public final ImageView imagePic2;

  @NonNull
  public final ImageView imagePic3;

  @NonNull
  public final ImageView imageIcoDownload;

  /**
   * The six guide fields are typed only as View, so callers get View methods without a cast but
   * nothing more specific.
   */
  @NonNull
  public final View guidePic2Start;

  @NonNull
  public final View guidePic2End;

  @NonNull
  public final View guidePic3Start;

  @NonNull
  public final View guidePic3End;

  @NonNull
  public final View guideIconDownloadStart;

  @NonNull
  public final View guideIconDownloadEnd;

  private AnimationDownloadAlbumsBinding(@NonNull View rootView, @NonNull ImageView imagePic2,
      @NonNull ImageView imagePic3, @NonNull ImageView imageIcoDownload,
      @NonNull View guidePic2Start, @NonNull View guidePic2End, @NonNull View guidePic3Start,
      @NonNull View guidePic3End, @NonNull View guideIconDownloadStart,
      @NonNull View guideIconDownloadEnd) {
    this.rootView = rootView;
    this.imagePic2 = imagePic2;
    this.imagePic3 = imagePic3;
    this.imageIcoDownload = imageIcoDownload;
    this.guidePic2Start = guidePic2Start;
    this.guidePic2End = guidePic2End;
    this.guidePic3Start = guidePic3Start;
    this.guidePic3End = guidePic3End;
    this.guideIconDownloadStart = guideIconDownloadStart;
    this.guideIconDownloadEnd = guideIconDownloadEnd;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimationDownloadAlbumsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout root has nothing to build LayoutParams from, so its layout_
    // attributes are dropped until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimationDownloadAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so LayoutParams come from parent, then attaches
    // by hand. Passing attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.animation_download_albums, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimationDownloadAlbumsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first view not found inside
    // rootView. For example, if imagePic2 and imagePic3 are found but imageIcoDownload is not, id
    // holds R.id.imageIcoDownload and the six later lookups never run.
    missingId: {
      id = R.id.imagePic2;
      // If the view under this id is not an ImageView, this assignment throws ClassCastException
      // instead of taking the missing-id path.
      ImageView imagePic2 = ViewBindings.findChildViewById(rootView, id);
      if (imagePic2 == null) {
        break missingId;
      }

      id = R.id.imagePic3;
      ImageView imagePic3 = ViewBindings.findChildViewById(rootView, id);
      if (imagePic3 == null) {
        break missingId;
      }

      id = R.id.imageIcoDownload;
      ImageView imageIcoDownload = ViewBindings.findChildViewById(rootView, id);
      if (imageIcoDownload == null) {
        break missingId;
      }

      id = R.id.guidePic2Start;
      View guidePic2Start = ViewBindings.findChildViewById(rootView, id);
      if (guidePic2Start == null) {
        break missingId;
      }

      id = R.id.guidePic2End;
      View guidePic2End = ViewBindings.findChildViewById(rootView, id);
      if (guidePic2End == null) {
        break missingId;
      }

      id = R.id.guidePic3Start;
      View guidePic3Start = ViewBindings.findChildViewById(rootView, id);
      if (guidePic3Start == null) {
        break missingId;
      }

      id = R.id.guidePic3End;
      View guidePic3End = ViewBindings.findChildViewById(rootView, id);
      if (guidePic3End == null) {
        break missingId;
      }

      id = R.id.guideIconDownloadStart;
      View guideIconDownloadStart = ViewBindings.findChildViewById(rootView, id);
      if (guideIconDownloadStart == null) {
        break missingId;
      }

      id = R.id.guideIconDownloadEnd;
      View guideIconDownloadEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideIconDownloadEnd == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new AnimationDownloadAlbumsBinding(rootView, imagePic2, imagePic3, imageIcoDownload,
          guidePic2Start, guidePic2End, guidePic3Start, guidePic3End, guideIconDownloadStart,
          guideIconDownloadEnd);
    }
    // getResourceName returns the full "package:id/entry" form, so the exception message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
