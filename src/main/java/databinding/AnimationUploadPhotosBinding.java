// View binding for layout animation_upload_photos.xml, in the form the view binding compiler generates.
package databinding;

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
 * Binding for animation_upload_photos that holds four ImageViews and three plain views. Each one
 * is required: bind throws instead of returning a binding with a null field.
 */
public final class AnimationUploadPhotosBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imagePic1;

  @NonNull
  public final ImageView imagePic2;

  @NonNull
  public final ImageView imagePic3;

  @NonNull
  public final ImageView imagePic4;

  /**
   * imageLogo, guideStartPic1 and guideEndPic1 are typed View, so any view class with these ids
   * satisfies bind.
   */
  @NonNull
  public final View imageLogo;

  @NonNull
  public final View guideStartPic1;

  @NonNull
  public final View guideEndPic1;

  /**
   * Private, and all seven references are stored unchanged, so the fields point at the same
   * objects the lookups returned.
   */
  private AnimationUploadPhotosBinding(@NonNull View rootView, @NonNull ImageView imagePic1,
      @NonNull ImageView imagePic2, @NonNull ImageView imagePic3, @NonNull ImageView imagePic4,
      @NonNull View imageLogo, @NonNull View guideStartPic1, @NonNull View guideEndPic1) {
    this.rootView = rootView;
    this.imagePic1 = imagePic1;
    this.imagePic2 = imagePic2;
    this.imagePic3 = imagePic3;
    this.imagePic4 = imagePic4;
    this.imageLogo = imageLogo;
    this.guideStartPic1 = guideStartPic1;
    this.guideEndPic1 = guideEndPic1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimationUploadPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimationUploadPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, if requested, happens below through addView,
    // and bind receives the inflated root either way.
    View root = inflater.inflate(R.layout.animation_upload_photos, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimationUploadPhotosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The four ImageViews are resolved first, then the three plain views. Example: if imagePic3 is
    // missing, imagePic1 and imagePic2 are found, the break fires with id equal to R.id.imagePic3,
    // and the four later lookups never run.
    missingId: {
      id = R.id.imagePic1;
      // The ImageView cast is applied on assignment, so a view of another class under this id
      // throws ClassCastException.
      ImageView imagePic1 = ViewBindings.findChildViewById(rootView, id);
      if (imagePic1 == null) {
        break missingId;
      }

      id = R.id.imagePic2;
      ImageView imagePic2 = ViewBindings.findChildViewById(rootView, id);
      if (imagePic2 == null) {
        break missingId;
      }

      id = R.id.imagePic3;
      ImageView imagePic3 = ViewBindings.findChildViewById(rootView, id);
      if (imagePic3 == null) {
        break missingId;
      }

      id = R.id.imagePic4;
      ImageView imagePic4 = ViewBindings.findChildViewById(rootView, id);
      if (imagePic4 == null) {
        break missingId;
      }

      id = R.id.imageLogo;
      View imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.guideStartPic1;
      View guideStartPic1 = ViewBindings.findChildViewById(rootView, id);
      if (guideStartPic1 == null) {
        break missingId;
      }

      id = R.id.guideEndPic1;
      View guideEndPic1 = ViewBindings.findChildViewById(rootView, id);
      if (guideEndPic1 == null) {
        break missingId;
      }

      // Only reached when all seven lookups returned non-null views.
      return new AnimationUploadPhotosBinding(rootView, imagePic1, imagePic2, imagePic3, imagePic4,
          imageLogo, guideStartPic1, guideEndPic1);
    }
    // Builds the message from the resource name of the id stored before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
