// View binding for layout animation_presentation.xml, in the form the view binding compiler generates.
package tr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import curves.CurveView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds the seven views of the animation_presentation layout, looked up once in bind. The
 * constructor is private, so instances come only from inflate or bind, and every field refers to a
 * view that was found.
 */
public final class AnimationPresentationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textTitle;

  /**
   * Typed as CurveView, so bind throws ClassCastException if the view with this id is some other
   * class.
   */
  @NonNull
  public final CurveView curvedView;

  /**
   * imageBackground and the layout and guide fields are plain View, whatever class they have in
   * the layout, so using anything beyond View needs a cast.
   */
  @NonNull
  public final View imageBackground;

  @NonNull
  public final View layoutBrand;

  @NonNull
  public final View layoutLogoContainer;

  @NonNull
  public final View guideStartLogoContainer;

  @NonNull
  public final View guideEndLogoContainer;

  private AnimationPresentationBinding(@NonNull View rootView, @NonNull TextView textTitle,
      @NonNull CurveView curvedView, @NonNull View imageBackground, @NonNull View layoutBrand,
      @NonNull View layoutLogoContainer, @NonNull View guideStartLogoContainer,
      @NonNull View guideEndLogoContainer) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.curvedView = curvedView;
    this.imageBackground = imageBackground;
    this.layoutBrand = layoutBrand;
    this.layoutLogoContainer = layoutLogoContainer;
    this.guideStartLogoContainer = guideStartLogoContainer;
    this.guideEndLogoContainer = guideEndLogoContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimationPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to produce LayoutParams, so
    // they are lost until the view is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimationPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so LayoutParams match it and attaches afterwards itself; attachToParent
    // true requires a non-null parent, otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.animation_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimationPresentationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so a break leaves it on the first absent view. For
    // example, if textTitle is found but curvedView is not, id stays R.id.curvedView and the
    // remaining five lookups are skipped.
    missingId: {
      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.curvedView;
      CurveView curvedView = ViewBindings.findChildViewById(rootView, id);
      if (curvedView == null) {
        break missingId;
      }

      id = R.id.imageBackground;
      View imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.layoutBrand;
      View layoutBrand = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrand == null) {
        break missingId;
      }

      id = R.id.layoutLogoContainer;
      View layoutLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogoContainer == null) {
        break missingId;
      }

      id = R.id.guideStartLogoContainer;
      View guideStartLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (guideStartLogoContainer == null) {
        break missingId;
      }

      id = R.id.guideEndLogoContainer;
      View guideEndLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (guideEndLogoContainer == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; rootView becomes the value getRoot returns.
      return new AnimationPresentationBinding(rootView, textTitle, curvedView, imageBackground,
          layoutBrand, layoutLogoContainer, guideStartLogoContainer, guideEndLogoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, for instance ".../id/layoutBrand" when that
    // view is the first one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
