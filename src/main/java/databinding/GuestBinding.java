// View binding for layout guest.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
 * Binding for the guest layout: thirteen required child views are resolved once in bind and kept
 * in public final fields, so callers read them directly and none of them is ever null.
 */
public final class GuestBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind starts every lookup from it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View guestContainer;

  /**
   * Declared as CompoundButton, so the view with ID check must be a CompoundButton or a subclass;
   * any other view type under that ID makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CompoundButton check;

  @NonNull
  public final TextView guestName;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final View blockText;

  @NonNull
  public final View hiddenText;

  @NonNull
  public final View valuesContainer;

  @NonNull
  public final TextView mediaCount;

  @NonNull
  public final View mediaIcon;

  @NonNull
  public final TextView likesCount;

  @NonNull
  public final View likesIcon;

  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final View commentsIcon;

  /**
   * Receives views that bind has already resolved and null-checked; being private, it cannot be
   * called with missing views from outside.
   */
  private GuestBinding(@NonNull View rootView, @NonNull View guestContainer,
      @NonNull CompoundButton check, @NonNull TextView guestName, @NonNull AvatarView avatar,
      @NonNull View blockText, @NonNull View hiddenText, @NonNull View valuesContainer,
      @NonNull TextView mediaCount, @NonNull View mediaIcon, @NonNull TextView likesCount,
      @NonNull View likesIcon, @NonNull TextView commentsCount, @NonNull View commentsIcon) {
    this.rootView = rootView;
    this.guestContainer = guestContainer;
    this.check = check;
    this.guestName = guestName;
    this.avatar = avatar;
    this.blockText = blockText;
    this.hiddenText = hiddenText;
    this.valuesContainer = valuesContainer;
    this.mediaCount = mediaCount;
    this.mediaIcon = mediaIcon;
    this.likesCount = likesCount;
    this.likesIcon = likesIcon;
    this.commentsCount = commentsCount;
    this.commentsIcon = commentsIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout attributes have nothing to be resolved
    // against and are dropped until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent but attachToRoot false keeps LayoutParams built from parent while returning
    // the layout root itself, not parent.
    View root = inflater.inflate(R.layout.guest, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; null here throws
      // NullPointerException.
      parent.addView(root);
    }
    // Binding runs right after inflation, so a guest layout lacking any of the thirteen IDs fails
    // here with the first missing ID in its message.
    return bind(root);
  }

  @NonNull
  public static GuestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first miss; id always holds the ID being
    // searched, which is what the code after the block reports.
    missingId: {
      id = R.id.guestContainer;
      View guestContainer = ViewBindings.findChildViewById(rootView, id);
      if (guestContainer == null) {
        break missingId;
      }

      id = R.id.check;
      CompoundButton check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.guestName;
      TextView guestName = ViewBindings.findChildViewById(rootView, id);
      if (guestName == null) {
        break missingId;
      }

      id = R.id.avatar;
      // findChildViewById is generic, so the result is cast to AvatarView at this assignment; a
      // view of another type with this ID throws ClassCastException instead of breaking out.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.blockText;
      View blockText = ViewBindings.findChildViewById(rootView, id);
      if (blockText == null) {
        break missingId;
      }

      id = R.id.hiddenText;
      View hiddenText = ViewBindings.findChildViewById(rootView, id);
      if (hiddenText == null) {
        break missingId;
      }

      id = R.id.valuesContainer;
      View valuesContainer = ViewBindings.findChildViewById(rootView, id);
      if (valuesContainer == null) {
        break missingId;
      }

      id = R.id.mediaCount;
      TextView mediaCount = ViewBindings.findChildViewById(rootView, id);
      if (mediaCount == null) {
        break missingId;
      }

      id = R.id.mediaIcon;
      View mediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaIcon == null) {
        break missingId;
      }

      id = R.id.likesCount;
      TextView likesCount = ViewBindings.findChildViewById(rootView, id);
      if (likesCount == null) {
        break missingId;
      }

      id = R.id.likesIcon;
      View likesIcon = ViewBindings.findChildViewById(rootView, id);
      if (likesIcon == null) {
        break missingId;
      }

      id = R.id.commentsCount;
      TextView commentsCount = ViewBindings.findChildViewById(rootView, id);
      if (commentsCount == null) {
        break missingId;
      }

      id = R.id.commentsIcon;
      View commentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentsIcon == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new GuestBinding(rootView, guestContainer, check, guestName, avatar, blockText,
          hiddenText, valuesContainer, mediaCount, mediaIcon, likesCount, likesIcon, commentsCount,
          commentsIcon);
    }
    // getResourceName gives the full name of the missing ID in the form package:type/entry, e.g.
    // ending in id/commentsIcon when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
