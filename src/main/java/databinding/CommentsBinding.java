// View binding for layout comments.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Gives typed access to the comments screen's app bar, toolbar, list, empty view, toast container,
 * input field, send button and progress view. All eight are resolved in bind and fixed in final
 * fields.
 */
public final class CommentsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView commentsList;

  @NonNull
  public final View empty;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final GPButton sendButton;

  @NonNull
  public final View progressBar;

  /**
   * Private, so the only way to obtain an instance is through bind, which guarantees all eight
   * arguments are non-null.
   */
  private CommentsBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialToolbar toolbar, @NonNull RecyclerView commentsList, @NonNull View empty,
      @NonNull FrameLayout toastContainer, @NonNull EditText commentInput,
      @NonNull GPButton sendButton, @NonNull View progressBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.commentsList = commentsList;
    this.empty = empty;
    this.toastContainer = toastContainer;
    this.commentInput = commentInput;
    this.sendButton = sendButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are dropped and the caller must
    // attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root params matching that parent;
    // addView below attaches it only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup is checked before the next, and a miss jumps past the return to the throw,
    // leaving id set to the missing view's ID. If all are present except progressBar, seven views
    // are found and discarded, and the message names progressBar.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.commentsList;
      // The assignment casts to RecyclerView, so a view with this ID of another class throws
      // ClassCastException instead of reporting it missing.
      RecyclerView commentsList = ViewBindings.findChildViewById(rootView, id);
      if (commentsList == null) {
        break missingId;
      }

      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.commentInput;
      EditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.sendButton;
      GPButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All eight locals are non-null here because every lookup above either succeeded or broke
      // out of the block.
      return new CommentsBinding(rootView, appBarLayout, toolbar, commentsList, empty,
          toastContainer, commentInput, sendButton, progressBar);
    }
    // The numeric id is turned into its package:id/name form so the exception names the missing
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
