// View binding for layout comment.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Gives typed access to the comment layout's avatar, container, user-action area, comment text and
 * date text, each found once in bind and fixed in a final field.
 */
public final class CommentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final View commentContainer;

  @NonNull
  public final View userActions;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView dateText;

  /**
   * Reached only from bind after all five lookups succeed, so every field refers to a view under
   * rootView.
   */
  private CommentBinding(@NonNull View rootView, @NonNull AvatarView avatar,
      @NonNull View commentContainer, @NonNull View userActions, @NonNull TextView commentText,
      @NonNull TextView dateText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.commentContainer = commentContainer;
    this.userActions = userActions;
    this.commentText = commentText;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are ignored and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first null lookup leaves this block with id set to that view's ID. If commentText is
    // missing, id is R.id.commentText and avatar, commentContainer and userActions are dropped.
    missingId: {
      id = R.id.avatar;
      // Assigning the generic result to an AvatarView local casts it, so a view with this ID but
      // another class throws ClassCastException here rather than the missing-ID exception.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.commentContainer;
      View commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.userActions;
      View userActions = ViewBindings.findChildViewById(rootView, id);
      if (userActions == null) {
        break missingId;
      }

      id = R.id.commentText;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      return new CommentBinding(rootView, avatar, commentContainer, userActions, commentText,
          dateText);
    }
    // Only reached through a break, so id always names the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
