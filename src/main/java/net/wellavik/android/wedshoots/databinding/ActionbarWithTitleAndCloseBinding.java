/*
 * Defines the typed view handle for the actionbar_with_title_and_close layout. It holds four
 * public view fields, one bindable int, and static factories that either inflate that layout or
 * wrap a view already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * bind with the layout id. The concrete subclass, ActionbarWithTitleAndCloseBindingImpl, fills the
 * view fields and later passes the int to the toolbar's setVisibility.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.wellavik.android.wedshoots.R;

public abstract class ActionbarWithTitleAndCloseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivActionBarBack;

  @NonNull
  public final RelativeLayout rlCloseActionBar;

  @NonNull
  public final Toolbar tbActionBarWithTitleAndClose;

  @NonNull
  public final TextView tvActionBarTitle;

  /**
   * Holds the last value given to setIsVisible. The subclass hands it unchanged to
   * View.setVisibility, so it must be one of the View visibility constants. It starts at 0, which
   * equals View.VISIBLE.
   */
  @Bindable
  protected int mIsVisible;

  /**
   * Only stores views that the subclass has already looked up; this constructor neither inflates
   * nor searches the hierarchy.
   */
  protected ActionbarWithTitleAndCloseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivActionBarBack, RelativeLayout rlCloseActionBar,
      Toolbar tbActionBarWithTitleAndClose, TextView tvActionBarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivActionBarBack = ivActionBarBack;
    this.rlCloseActionBar = rlCloseActionBar;
    this.tbActionBarWithTitleAndClose = tbActionBarWithTitleAndClose;
    this.tvActionBarTitle = tvActionBarTitle;
  }

  /**
   * The subclass stores the value, marks it dirty and schedules a rebind, so the toolbar changes
   * on the next binding pass rather than during this call.
   */
  public abstract void setIsVisible(int isVisible);

  public int getIsVisible() {
    return mIsVisible;
  }

  @NonNull
  public static ActionbarWithTitleAndCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param bindingComponent The DataBindingComponent to use with Data Binding.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ActionbarWithTitleAndCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates the layout with root as parent. With attachToRoot false, root only supplies layout
    // params and the view is not added to it.
    return (ActionbarWithTitleAndCloseBinding)ViewDataBinding.<ActionbarWithTitleAndCloseBinding>inflateInternal(inflater, R.layout.actionbar_with_title_and_close, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActionbarWithTitleAndCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param bindingComponent The DataBindingComponent to use with Data Binding.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ActionbarWithTitleAndCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
    // itself.
    return (ActionbarWithTitleAndCloseBinding)ViewDataBinding.<ActionbarWithTitleAndCloseBinding>inflateInternal(inflater, R.layout.actionbar_with_title_and_close, null, false, bindingComponent);
  }

  @NonNull
  public static ActionbarWithTitleAndCloseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param bindingComponent The DataBindingComponent to use with Data Binding.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ActionbarWithTitleAndCloseBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps a view already inflated from this layout instead of creating a new one.
    return (ActionbarWithTitleAndCloseBinding)bind(bindingComponent, view, R.layout.actionbar_with_title_and_close);
  }
}
