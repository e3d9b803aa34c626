// View binding for layout interaction_item.xml, in the form the view binding compiler generates.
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
import com.lorlera.android.core.ui.views.AvatarView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binding for interaction_item that resolves eight required child views once and exposes them as
 * public final fields alongside the root returned by getRoot.
 */
public final class InteractionItemBinding implements ViewBinding {
  /**
   * Layout root from inflate, or whatever view was passed to bind; all lookups start from it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View interactionContainer;

  @NonNull
  public final View avatarContainer;

  @NonNull
  public final AvatarView imageAvatar;

  @NonNull
  public final TextView textInteraction;

  /**
   * Declared as ImageView, as is imageIcon, so the views with these IDs must be ImageView
   * instances or subclasses.
   */
  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final View bannedUser;

  @NonNull
  public final TextView textDate;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private InteractionItemBinding(@NonNull View rootView, @NonNull View interactionContainer,
      @NonNull View avatarContainer, @NonNull AvatarView imageAvatar,
      @NonNull TextView textInteraction, @NonNull ImageView thumbnail, @NonNull ImageView imageIcon,
      @NonNull View bannedUser, @NonNull TextView textDate) {
    this.rootView = rootView;
    this.interactionContainer = interactionContainer;
    this.avatarContainer = avatarContainer;
    this.imageAvatar = imageAvatar;
    this.textInteraction = textInteraction;
    this.thumbnail = thumbnail;
    this.imageIcon = imageIcon;
    this.bannedUser = bannedUser;
    this.textDate = textDate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InteractionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout attributes are dropped until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps LayoutParams generated from parent while returning the layout root
    // instead of parent.
    View root = inflater.inflate(R.layout.interaction_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    // A layout missing any of the eight IDs fails here rather than later when a field is read.
    return bind(root);
  }

  @NonNull
  public static InteractionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each search, so after a break it names the first missing view; e.g. if
    // the first five are found and imageIcon is not, the message names imageIcon.
    missingId: {
      id = R.id.interactionContainer;
      View interactionContainer = ViewBindings.findChildViewById(rootView, id);
      if (interactionContainer == null) {
        break missingId;
      }

      id = R.id.avatarContainer;
      View avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      AvatarView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.textInteraction;
      TextView textInteraction = ViewBindings.findChildViewById(rootView, id);
      if (textInteraction == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      // The generic result is cast to ImageView here; a different view type under this ID throws
      // ClassCastException.
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.bannedUser;
      View bannedUser = ViewBindings.findChildViewById(rootView, id);
      if (bannedUser == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views, so no field of the result is null.
      return new InteractionItemBinding(rootView, interactionContainer, avatarContainer,
          imageAvatar, textInteraction, thumbnail, imageIcon, bannedUser, textDate);
    }
    // The message carries the resource name of the missing ID, ending in id/ and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
