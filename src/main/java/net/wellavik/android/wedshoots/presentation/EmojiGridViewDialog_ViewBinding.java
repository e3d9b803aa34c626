/*
 * Connects EmojiGridViewDialog's annotated fields and close handler to views, and undoes that on
 * unbind. The one-argument constructor searches the dialog window's decor view. The two-argument
 * constructor looks up the grid and the close button, fails if either is missing or has the wrong
 * type, and routes close clicks to onCloseClick.
 */
package net.wellavik.android.wedshoots.presentation;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.util.HeaderGridView;

public class EmojiGridViewDialog_ViewBinding implements Unbinder {
  private EmojiGridViewDialog target;

  /**
   * Kept separately so that unbind can detach the click listener after the target's fields are
   * cleared.
   */
  private View rlCloseView;

  public EmojiGridViewDialog_ViewBinding(EmojiGridViewDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmojiGridViewDialog_ViewBinding(final EmojiGridViewDialog target, View source) {
    this.target = target;

    target.mHgvEmojis = Utils.findRequiredViewAsType(source, R.id.hgvEmojis, "field 'mHgvEmojis'", HeaderGridView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlClose, "field 'rlClose' and method 'onCloseClick'");
    target.rlClose = Utils.castView(view, R.id.rlClose, "field 'rlClose'", RelativeLayout.class);
    rlCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    EmojiGridViewDialog target = this.target;
    // Because target is nulled on the first call, a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHgvEmojis = null;
    target.rlClose = null;

    rlCloseView.setOnClickListener(null);
    rlCloseView = null;
  }
}
