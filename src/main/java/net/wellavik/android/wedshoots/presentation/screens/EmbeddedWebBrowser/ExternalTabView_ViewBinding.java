/*
 * Binds and unbinds ExternalTabView's image view field. The single-argument constructor passes the
 * view itself as the search root, so the id is looked up among the view's own inflated children.
 * unbind clears the field and throws IllegalStateException if it is called a second time.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class ExternalTabView_ViewBinding implements Unbinder {
  private ExternalTabView target;

  @UiThread
  public ExternalTabView_ViewBinding(ExternalTabView target) {
    this(target, target);
  }

  @UiThread
  public ExternalTabView_ViewBinding(ExternalTabView target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExternalTabView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
