// View binding for layout editor_layout_pencil_panel.xml, in the form the view binding compiler generates.
// filtersButton and photoPanel are the undo control of the included tool row (#undoButton, #undo), the names
// EditorPanels calls them by.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

public final class EditorLayoutPencilPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View filtersButton;

  @NonNull
  public final View pencilBg;

  @NonNull
  public final View textBg;

  @NonNull
  public final View photoPanel;

  @NonNull
  public final View addons;

  private EditorLayoutPencilPanelBinding(@NonNull View rootView, @NonNull View filtersButton,
      @NonNull View pencilBg, @NonNull View textBg, @NonNull View photoPanel,
      @NonNull View addons) {
    this.rootView = rootView;
    this.filtersButton = filtersButton;
    this.pencilBg = pencilBg;
    this.textBg = textBg;
    this.photoPanel = photoPanel;
    this.addons = addons;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorLayoutPencilPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorLayoutPencilPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.editor_layout_pencil_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorLayoutPencilPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.undoButton;
      View filtersButton = ViewBindings.findChildViewById(rootView, id);
      if (filtersButton == null) {
        break missingId;
      }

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

      id = R.id.undo;
      View photoPanel = ViewBindings.findChildViewById(rootView, id);
      if (photoPanel == null) {
        break missingId;
      }

      id = R.id.addons;
      View addons = ViewBindings.findChildViewById(rootView, id);
      if (addons == null) {
        break missingId;
      }

      return new EditorLayoutPencilPanelBinding(rootView, filtersButton, pencilBg, textBg,
          photoPanel, addons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
