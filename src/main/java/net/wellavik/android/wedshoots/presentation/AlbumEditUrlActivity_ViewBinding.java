/*
 * Connects AlbumEditUrlActivity's view fields and click methods to views found by id, and undoes
 * that link. The constructor assigns four required views to the activity's fields. It then gives
 * three clickable views listeners that call saveClicked, copyClicked and urlWeddingClicked. Those
 * three views are kept so unbind can remove their listeners and clear every reference.
 */
package net.wellavik.android.wedshoots.presentation;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.util.AutoResizeTextView;

public class AlbumEditUrlActivity_ViewBinding implements Unbinder {
  private AlbumEditUrlActivity target;

  private View saveView;

  private View copyView;

  private View urlWeddingAlbumView;

  public AlbumEditUrlActivity_ViewBinding(AlbumEditUrlActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AlbumEditUrlActivity_ViewBinding(final AlbumEditUrlActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.urlTextView = Utils.findRequiredViewAsType(source, R.id.url, "field 'urlTextView'", AutoResizeTextView.class);
    target.etChangeUrl = Utils.findRequiredViewAsType(source, R.id.etChangeUrl, "field 'etChangeUrl'", EditText.class);
    target.tvChangeUrl = Utils.findRequiredViewAsType(source, R.id.tvChangeUrl, "field 'tvChangeUrl'", TextView.class);
    target.rlChangeUrl = Utils.findRequiredViewAsType(source, R.id.rlChangeUrl, "field 'rlChangeUrl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'saveClicked'");
    saveView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a
    // double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.saveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy, "method 'copyClicked'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.copyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUrlWeddingAlbum, "method 'urlWeddingClicked'");
    urlWeddingAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.urlWeddingClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumEditUrlActivity target = this.target;
    // target is cleared first, so a second unbind fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.urlTextView = null;
    target.etChangeUrl = null;
    target.tvChangeUrl = null;
    target.rlChangeUrl = null;

    saveView.setOnClickListener(null);
    saveView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    urlWeddingAlbumView.setOnClickListener(null);
    urlWeddingAlbumView = null;
  }
}
