/*
 * Connects an AlbumPhotosDetailActivity to its views. The constructor finds four views under a
 * root view, stores them in the activity's fields, and attaches click listeners that call
 * onClickTitle and onClickClose. unbind reverses all of that. The view7f0a02e7 and view7f0a009e
 * fields keep the two clicked views so unbind can still remove their listeners after the
 * activity's own fields are cleared. A binding can be unbound only once.
 */
package net.wellavik.android.wedshoots.presentation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class AlbumPhotosDetailActivity_ViewBinding implements Unbinder {
  private AlbumPhotosDetailActivity target;

  private View view7f0a02e7;

  private View view7f0a009e;

  @UiThread
  public AlbumPhotosDetailActivity_ViewBinding(AlbumPhotosDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view has to be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumPhotosDetailActivity_ViewBinding(final AlbumPhotosDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.llAlbumPhotosDetail = Utils.findRequiredViewAsType(source, R.id.llAlbumPhotosDetail, "field 'llAlbumPhotosDetail'", LinearLayout.class);
    // One view backs both the titleTextView field and the click handler, so it is fetched once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.title, "field 'titleTextView' and method 'onClickTitle'");
    target.titleTextView = Utils.castView(view, R.id.title, "field 'titleTextView'", TextView.class);
    view7f0a02e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitle();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.detail_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClickClose'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view7f0a009e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPhotosDetailActivity target = this.target;
    // A second call finds target already null and throws instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAlbumPhotosDetail = null;
    target.titleTextView = null;
    target.viewPager = null;
    target.close = null;

    view7f0a02e7.setOnClickListener(null);
    view7f0a02e7 = null;
    view7f0a009e.setOnClickListener(null);
    view7f0a009e = null;
  }
}
