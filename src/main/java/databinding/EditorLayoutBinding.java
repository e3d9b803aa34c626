// View binding for layout editor_layout.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlera.android.feature.camera.presentation.view.photoEditor.ColorPickerView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import net.wellavik.android.wedshoots.R;

/**
 * Gives typed access to the photo editor screen's image view, containers, color picker and nine
 * nested bindings. bind resolves each nested section by finding its root view by ID and binding it
 * with its own class. A full editor binding therefore exists only once every top-level view has
 * been found and every nested bind has returned.
 */
public final class EditorLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Image view of the GPUImage library type, found by R.id.photo.
   */
  @NonNull
  public final GPUImageView photo;

  /**
   * Typed as ViewGroup, so the view under R.id.container must be a ViewGroup or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final ViewGroup container;

  @NonNull
  public final View overlay;

  @NonNull
  public final View containerPencilColorPicker;

  @NonNull
  public final View paintColorPickerArea;

  @NonNull
  public final ColorPickerView paintColorPicker;

  /**
   * Holds the nested binding for the header section, not its View; the section's root is reached
   * through header.getRoot().
   */
  @NonNull
  public final EditorLayoutHeaderBinding header;

  @NonNull
  public final EditorLayoutFooterBinding footer;

  @NonNull
  public final EditorLayoutFiltersBinding filters;

  @NonNull
  public final EditorLayoutPaperBinBinding paperBin;

  @NonNull
  public final EditorLayoutTextEditorBinding textEditor;

  @NonNull
  public final EditorLayoutPencilPanelBinding pencilPanel;

  @NonNull
  public final EditorLayoutFilterBarBinding filterBar;

  @NonNull
  public final EditorLayoutFiltersPanelBinding filtersPanel;

  @NonNull
  public final EditorLayoutTextInputPanelBinding textInputPanel;

  /**
   * Private; bind calls it only after all six plain views are found and all nine nested bindings
   * are built, so no argument is null.
   */
  private EditorLayoutBinding(@NonNull View rootView, @NonNull GPUImageView photo,
      @NonNull ViewGroup container, @NonNull View overlay, @NonNull View containerPencilColorPicker,
      @NonNull View paintColorPickerArea, @NonNull ColorPickerView paintColorPicker,
      @NonNull EditorLayoutHeaderBinding header, @NonNull EditorLayoutFooterBinding footer,
      @NonNull EditorLayoutFiltersBinding filters, @NonNull EditorLayoutPaperBinBinding paperBin,
      @NonNull EditorLayoutTextEditorBinding textEditor,
      @NonNull EditorLayoutPencilPanelBinding pencilPanel,
      @NonNull EditorLayoutFilterBarBinding filterBar,
      @NonNull EditorLayoutFiltersPanelBinding filtersPanel,
      @NonNull EditorLayoutTextInputPanelBinding textInputPanel) {
    this.rootView = rootView;
    this.photo = photo;
    this.container = container;
    this.overlay = overlay;
    this.containerPencilColorPicker = containerPencilColorPicker;
    this.paintColorPickerArea = paintColorPickerArea;
    this.paintColorPicker = paintColorPicker;
    this.header = header;
    this.footer = footer;
    this.filters = filters;
    this.paperBin = paperBin;
    this.textEditor = textEditor;
    this.pencilPanel = pencilPanel;
    this.filterBar = filterBar;
    this.filtersPanel = filtersPanel;
    this.textInputPanel = textInputPanel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are dropped and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done below so that bind always gets
    // the layout's own root.
    View root = inflater.inflate(R.layout.editor_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Plain views are looked up first, then each nested section. Any miss breaks out with id set
    // to the missing ID; e.g. if R.id.filters is absent, header and footer are already bound and
    // discarded, and the message names filters.
    missingId: {
      id = R.id.photo;
      // Assigning to a GPUImageView local casts the found view, so a view of another class under
      // this ID throws ClassCastException.
      GPUImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.container;
      ViewGroup container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.containerPencilColorPicker;
      View containerPencilColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (containerPencilColorPicker == null) {
        break missingId;
      }

      id = R.id.paintColorPickerArea;
      View paintColorPickerArea = ViewBindings.findChildViewById(rootView, id);
      if (paintColorPickerArea == null) {
        break missingId;
      }

      id = R.id.paintColorPicker;
      ColorPickerView paintColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (paintColorPicker == null) {
        break missingId;
      }

      // The section root is fetched as a plain View because only its presence is checked here; its
      // typed children are resolved by the nested bind below.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind searches under header, not rootView. Any exception it throws is not caught
      // here and propagates out of this method unchanged, so this block's missing-ID message is
      // not produced for it.
      EditorLayoutHeaderBinding binding_header = EditorLayoutHeaderBinding.bind(header);

      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer section is bound under its own root, the same way as the header.
      EditorLayoutFooterBinding binding_footer = EditorLayoutFooterBinding.bind(footer);

      id = R.id.filters;
      View filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }
      EditorLayoutFiltersBinding binding_filters = EditorLayoutFiltersBinding.bind(filters);

      id = R.id.paperBin;
      View paperBin = ViewBindings.findChildViewById(rootView, id);
      if (paperBin == null) {
        break missingId;
      }
      EditorLayoutPaperBinBinding binding_paperBin = EditorLayoutPaperBinBinding.bind(paperBin);

      id = R.id.textEditor;
      View textEditor = ViewBindings.findChildViewById(rootView, id);
      if (textEditor == null) {
        break missingId;
      }
      EditorLayoutTextEditorBinding binding_textEditor = EditorLayoutTextEditorBinding.bind(textEditor);

      id = R.id.pencilPanel;
      View pencilPanel = ViewBindings.findChildViewById(rootView, id);
      if (pencilPanel == null) {
        break missingId;
      }
      EditorLayoutPencilPanelBinding binding_pencilPanel = EditorLayoutPencilPanelBinding.bind(pencilPanel);

      id = R.id.filterBar;
      View filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }
      EditorLayoutFilterBarBinding binding_filterBar = EditorLayoutFilterBarBinding.bind(filterBar);

      id = R.id.filtersPanel;
      View filtersPanel = ViewBindings.findChildViewById(rootView, id);
      if (filtersPanel == null) {
        break missingId;
      }
      EditorLayoutFiltersPanelBinding binding_filtersPanel = EditorLayoutFiltersPanelBinding.bind(filtersPanel);

      id = R.id.textInputPanel;
      View textInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (textInputPanel == null) {
        break missingId;
      }
      // Last nested section; reaching this point means all fifteen lookups succeeded.
      EditorLayoutTextInputPanelBinding binding_textInputPanel = EditorLayoutTextInputPanelBinding.bind(textInputPanel);

      // The nested bindings are stored in place of the section views, so callers reach the
      // sections through fields such as header and footer.
      return new EditorLayoutBinding(rootView, photo, container, overlay,
          containerPencilColorPicker, paintColorPickerArea, paintColorPicker, binding_header,
          binding_footer, binding_filters, binding_paperBin, binding_textEditor,
          binding_pencilPanel, binding_filterBar, binding_filtersPanel, binding_textInputPanel);
    }
    // Reached only through a break, so id names the first top-level view that was missing, never
    // one inside a nested section.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
