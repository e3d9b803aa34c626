/*
 * Links PhotoEditorActivity's view fields to the inflated editor layout and clears them again. The
 * one-argument constructor searches the activity window's decor view, so it can only work after
 * the layout has been set. The two-argument form performs each lookup and fails fast if an id is
 * missing or a view has the wrong type. Only the photo view gets a click handler, which forwards
 * to onClickPhoto. unbind nulls every field and removes that handler, and can run only once per
 * binding.
 */
package net.wellavik.android.wedshoots.presentation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.widget.ColorPicker.ColorPickerView;

public class PhotoEditorActivity_ViewBinding implements Unbinder {
  private PhotoEditorActivity target;

  /**
   * The photo view is held apart from the target field so that its listener can still be removed
   * in unbind after the target's fields are cleared.
   */
  private View photoView;

  public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoEditorActivity_ViewBinding(final PhotoEditorActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when this id is not found in the layout.
    view = Utils.findRequiredView(source, R.id.photo, "field 'photoImageView' and method 'onClickPhoto'");
    target.photoImageView = Utils.castView(view, R.id.photo, "field 'photoImageView'", GPUImageView.class);
    photoView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap runs onClickPhoto only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoto();
      }
    });
    // The remaining views need only a field assignment; each typed lookup casts to the given class
    // and fails if the view is of another type.
    target.containerViewGroup = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerViewGroup'", ViewGroup.class);
    target.rlOptions = Utils.findRequiredViewAsType(source, R.id.rlOptions, "field 'rlOptions'", RelativeLayout.class);
    target.filters = Utils.findRequiredViewAsType(source, R.id.filters, "field 'filters'", HorizontalScrollView.class);
    target.rlFooter = Utils.findRequiredViewAsType(source, R.id.rlFooter, "field 'rlFooter'", RelativeLayout.class);
    target.rlPaperBin = Utils.findRequiredViewAsType(source, R.id.rlPaperBin, "field 'rlPaperBin'", RelativeLayout.class);
    target.ivUndo = Utils.findRequiredViewAsType(source, R.id.ivUndo, "field 'ivUndo'", ImageView.class);
    // These three views are stored as plain View, so no type check is applied to them.
    target.vRoundedCirclePencil = Utils.findRequiredView(source, R.id.vRoundedCirclePencil, "field 'vRoundedCirclePencil'");
    target.vRoundedCircleText = Utils.findRequiredView(source, R.id.vRoundedCircleText, "field 'vRoundedCircleText'");
    target.vRoundedCirclePaperbin = Utils.findRequiredView(source, R.id.vRoundedCirclePaperbin, "field 'vRoundedCirclePaperbin'");
    // The vertical picker field is bound to the id cpvColorPicker, so renaming either the field or
    // the id must keep this pairing.
    target.cpvColorPickerVertical = Utils.findRequiredViewAsType(source, R.id.cpvColorPicker, "field 'cpvColorPickerVertical'", ColorPickerView.class);
    target.cpvColorPickerFooter = Utils.findRequiredViewAsType(source, R.id.cpvColorPickerFooter, "field 'cpvColorPickerFooter'", ColorPickerView.class);
    target.rlTextModeFooter = Utils.findRequiredViewAsType(source, R.id.rlTextModeFooter, "field 'rlTextModeFooter'", RelativeLayout.class);
    target.rlTextInput = Utils.findRequiredViewAsType(source, R.id.rlTextInput, "field 'rlTextInput'", RelativeLayout.class);
    target.ivPaperBinTop = Utils.findRequiredViewAsType(source, R.id.ivPaperBinTop, "field 'ivPaperBinTop'", ImageView.class);
    target.containerColorPicker = Utils.findRequiredViewAsType(source, R.id.containerColorPicker, "field 'containerColorPicker'", RelativeLayout.class);
    target.containerTextColorPicker = Utils.findRequiredViewAsType(source, R.id.containerTextColorPicker, "field 'containerTextColorPicker'", RelativeLayout.class);
    target.rlOptionUndo = Utils.findRequiredViewAsType(source, R.id.rlOptionUndo, "field 'rlOptionUndo'", RelativeLayout.class);
    target.rlOptionsAddons = Utils.findRequiredViewAsType(source, R.id.rlOptionsAddons, "field 'rlOptionsAddons'", RelativeLayout.class);
    target.ivShowFilters = Utils.findRequiredViewAsType(source, R.id.ivShowFilters, "field 'ivShowFilters'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoEditorActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound above is nulled so the activity keeps no references to views after
    // unbinding.
    target.photoImageView = null;
    target.containerViewGroup = null;
    target.rlOptions = null;
    target.filters = null;
    target.rlFooter = null;
    target.rlPaperBin = null;
    target.ivUndo = null;
    target.vRoundedCirclePencil = null;
    target.vRoundedCircleText = null;
    target.vRoundedCirclePaperbin = null;
    target.cpvColorPickerVertical = null;
    target.cpvColorPickerFooter = null;
    target.rlTextModeFooter = null;
    target.rlTextInput = null;
    target.ivPaperBinTop = null;
    target.containerColorPicker = null;
    target.containerTextColorPicker = null;
    target.rlOptionUndo = null;
    target.rlOptionsAddons = null;
    target.ivShowFilters = null;

    // Listener removal comes last and goes through the saved photoView, because
    // target.photoImageView has already been nulled.
    photoView.setOnClickListener(null);
    photoView = null;
  }
}
