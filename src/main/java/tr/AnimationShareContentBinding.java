// View binding for layout animation_share_content.xml, in the form the view binding compiler generates.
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
 * Holds the five views of the animation_share_content layout, found once in bind, so callers read
 * fields instead of searching again. Only inflate and bind create instances, because the
 * constructor is private.
 */
public final class AnimationShareContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageLike;

  @NonNull
  public final ImageView imageConversation;

  @NonNull
  public final ImageView imageMain;

  /**
   * Both guide fields are typed as plain View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View guideStartMainImage;

  @NonNull
  public final View guideEndMainImage;

  private AnimationShareContentBinding(@NonNull View rootView, @NonNull ImageView imageLike,
      @NonNull ImageView imageConversation, @NonNull ImageView imageMain,
      @NonNull View guideStartMainImage, @NonNull View guideEndMainImage) {
    this.rootView = rootView;
    this.imageLike = imageLike;
    this.imageConversation = imageConversation;
    this.imageMain = imageMain;
    this.guideStartMainImage = guideStartMainImage;
    this.guideEndMainImage = guideEndMainImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimationShareContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no LayoutParams until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimationShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, then adds the view by hand; attachToParent true
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.animation_share_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimationShareContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Setting id before each lookup means a break leaves it on the first view not found. For
    // example, if imageLike and imageConversation are found but imageMain is not, id holds
    // R.id.imageMain and the two guide lookups never run.
    missingId: {
      id = R.id.imageLike;
      // A view under this id that is not an ImageView throws ClassCastException here, not the
      // missing-id NullPointerException.
      ImageView imageLike = ViewBindings.findChildViewById(rootView, id);
      if (imageLike == null) {
        break missingId;
      }

      id = R.id.imageConversation;
      ImageView imageConversation = ViewBindings.findChildViewById(rootView, id);
      if (imageConversation == null) {
        break missingId;
      }

      id = R.id.imageMain;
      ImageView imageMain = ViewBindings.findChildViewById(rootView, id);
      if (imageMain == null) {
        break missingId;
      }

      id = R.id.guideStartMainImage;
      View guideStartMainImage = ViewBindings.findChildViewById(rootView, id);
      if (guideStartMainImage == null) {
        break missingId;
      }

      id = R.id.guideEndMainImage;
      View guideEndMainImage = ViewBindings.findChildViewById(rootView, id);
      if (guideEndMainImage == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view.
      return new AnimationShareContentBinding(rootView, imageLike, imageConversation, imageMain,
          guideStartMainImage, guideEndMainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full "package:id/entry" name from getResourceName, so it identifies
    // the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
