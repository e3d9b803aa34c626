// View binding for layout editor_layout_header.xml, in the form the view binding compiler generates.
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
 * Binds the eight required child views of editor_layout_header; the fields are final and filled
 * once by the private constructor, so instances come only through inflate or bind.
 */
public final class EditorLayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View pencilBg;

  @NonNull
  public final View textBg;

  @NonNull
  public final View pencil;

  @NonNull
  public final View typeText;

  @NonNull
  public final View sticker;

  @NonNull
  public final View undoButton;

  @NonNull
  public final View close;

  @NonNull
  public final ImageView undo;

  private EditorLayoutHeaderBinding(@NonNull View rootView, @NonNull View pencilBg,
      @NonNull View textBg, @NonNull View pencil, @NonNull View typeText, @NonNull View sticker,
      @NonNull View undoButton, @NonNull View close, @NonNull ImageView undo) {
    this.rootView = rootView;
    this.pencilBg = pencilBg;
    this.textBg = textBg;
    this.pencil = pencil;
    this.typeText = typeText;
    this.sticker = sticker;
    this.undoButton = undoButton;
    this.close = close;
    this.undo = undo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root rather than parent, which bind
    // needs; the parent only shapes layout params, and addView below attaches when asked.
    View root = inflater.inflate(R.layout.editor_layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorLayoutHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup overwrites id before searching, so when a lookup returns null the break leaves
    // id on exactly that view. With typeText and close both absent, pencilBg, textBg and pencil
    // succeed, the fourth lookup breaks, and the message names typeText.
    missingId: {
      id = R.id.pencilBg;
      View pencilBg = ViewBindings.findChildViewById(rootView, id);
      if (pencilBg == null) {
        break missingId;
      }

      id = R.id.textBg;
      View textBg = ViewBindings.findChildViewById(rootView, id);
      if (textBg == null) {
        break missingId;
      }

      id = R.id.pencil;
      View pencil = ViewBindings.findChildViewById(rootView, id);
      if (pencil == null) {
        break missingId;
      }

      id = R.id.typeText;
      View typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.sticker;
      View sticker = ViewBindings.findChildViewById(rootView, id);
      if (sticker == null) {
        break missingId;
      }

      id = R.id.undoButton;
      View undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.close;
      View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.undo;
      // findChildViewById is generic, so the ImageView type comes from this assignment; a view
      // with this id but of another class would raise ClassCastException here rather than return
      // null.
      ImageView undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      return new EditorLayoutHeaderBinding(rootView, pencilBg, textBg, pencil, typeText, sticker,
          undoButton, close, undo);
    }
    // Reached only through a break, never after a successful constructor call, so id always names
    // a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
