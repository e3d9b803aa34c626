// View binding for layout editor_layout_text_editor.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlera.android.feature.camera.presentation.view.photoEditor.ColorPickerView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds the text input container, the colour picker area and the ColorPickerView of
 * editor_layout_text_editor; all three must exist under the root or bind throws.
 */
public final class EditorLayoutTextEditorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout textInput;

  @NonNull
  public final View colorPickerArea;

  @NonNull
  public final ColorPickerView colorPicker;

  private EditorLayoutTextEditorBinding(@NonNull View rootView, @NonNull RelativeLayout textInput,
      @NonNull View colorPickerArea, @NonNull ColorPickerView colorPicker) {
    this.rootView = rootView;
    this.textInput = textInput;
    this.colorPickerArea = colorPickerArea;
    this.colorPicker = colorPicker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorLayoutTextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with a null parent, the root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorLayoutTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root for bind; attaching, when
    // requested, is done by addView, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.editor_layout_text_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorLayoutTextEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups go textInput, colorPickerArea, colorPicker and stop at the first null, so a layout
    // missing only colorPicker still searches the first two and then reports colorPicker.
    missingId: {
      id = R.id.textInput;
      // The declared types come from these assignments, not from the lookup, so a view of a
      // different class under this id throws ClassCastException instead of reaching the missing-id
      // path.
      RelativeLayout textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.colorPickerArea;
      View colorPickerArea = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerArea == null) {
        break missingId;
      }

      id = R.id.colorPicker;
      ColorPickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      return new EditorLayoutTextEditorBinding(rootView, textInput, colorPickerArea, colorPicker);
    }
    // The message carries the resource name, such as <package>:id/colorPicker, not the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
