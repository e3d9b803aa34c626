// View binding for layout avatar_view.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binding for avatar_view whose root is typed MaterialCardView, so getRoot hands callers the card
 * without a cast.
 */
public final class AvatarViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView letterView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView iconView;

  /**
   * Private, so the only route in is bind, which performs the cast to MaterialCardView.
   */
  private AvatarViewBinding(@NonNull MaterialCardView rootView, @NonNull TextView letterView,
      @NonNull ImageView imageView, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.letterView = letterView;
    this.imageView = imageView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Overrides getRoot with the narrower MaterialCardView return type, which Java allows for
    // overriding methods.
    return rootView;
  }

  @NonNull
  public static AvatarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.avatar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run letterView, imageView, iconView. If imageView is missing, letterView has already
    // been found, iconView is skipped, and the message names imageView.
    missingId: {
      id = R.id.letterView;
      TextView letterView = ViewBindings.findChildViewById(rootView, id);
      if (letterView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The cast to MaterialCardView runs only after all three children are found. A missing child
      // therefore produces the NullPointerException first, and a root of another class with all
      // children present produces ClassCastException.
      return new AvatarViewBinding((MaterialCardView) rootView, letterView, imageView, iconView);
    }
    // Runs only on the break path, converting the id of the first missing view to its resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
