/*
 * Binds two views of an EmbeddedWebBrowserActivity to its fields and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * looks up each required view by id in the given source view and casts it to the field's type.
 * unbind works once per binding.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;

public class EmbeddedWebBrowserActivity_ViewBinding implements Unbinder {
  private EmbeddedWebBrowserActivity target;

  @UiThread
  public EmbeddedWebBrowserActivity_ViewBinding(EmbeddedWebBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmbeddedWebBrowserActivity_ViewBinding(EmbeddedWebBrowserActivity target, View source) {
    this.target = target;

    target.mObservableWebView = Utils.findRequiredViewAsType(source, R.id.observableWebView, "field 'mObservableWebView'", ObservableWebView.class);
    target.actionImage = Utils.findRequiredViewAsType(source, R.id.actionImage, "field 'actionImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmbeddedWebBrowserActivity target = this.target;
    // Reading and nulling target first means a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mObservableWebView = null;
    target.actionImage = null;
  }
}
