// View binding for layout emoji_picker.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds the RecyclerView and the close view of emoji_picker, both resolved once in bind and
 * required to be present.
 */
public final class EmojiPickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView emojisRecyclerView;

  @NonNull
  public final View closeButton;

  private EmojiPickerBinding(@NonNull View rootView, @NonNull RecyclerView emojisRecyclerView,
      @NonNull View closeButton) {
    this.rootView = rootView;
    this.emojisRecyclerView = emojisRecyclerView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmojiPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is a separate addView, which
    // keeps the value handed to bind the picker's own root; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.emoji_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmojiPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The RecyclerView is looked up first, so when both views are absent the exception names
    // emojisRecyclerView.
    missingId: {
      id = R.id.emojisRecyclerView;
      // The RecyclerView type is applied by this assignment, so a view of another class under this
      // id fails with ClassCastException.
      RecyclerView emojisRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emojisRecyclerView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new EmojiPickerBinding(rootView, emojisRecyclerView, closeButton);
    }
    // Only a break reaches here, and id then holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
