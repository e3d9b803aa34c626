/*
 * Exposes the two views of the inc_guest_empty layout and one bindable flag, isVisible, to the
 * code that shows the guest empty state. The static inflate and bind methods go through
 * ViewDataBinding with R.layout.inc_guest_empty, which returns the layout's concrete binding. That
 * subclass implements the abstract setIsVisible so that it can mark the flag dirty and schedule a
 * rebind.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.wellavik.android.wedshoots.R;

public abstract class IncGuestEmptyBinding extends ViewDataBinding {
  /**
   * Root LinearLayout of the layout; IncGuestEmptyBindingImpl switches its visibility from
   * mIsVisible.
   */
  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final TextView share;

  /**
   * Set through setIsVisible, which also queues the view update; writing the field alone changes
   * no view.
   */
  @Bindable
  protected boolean mIsVisible;

  protected IncGuestEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout empty, TextView share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.share = share;
  }

  public abstract void setIsVisible(boolean isVisible);

  public boolean getIsVisible() {
    return mIsVisible;
  }

  @NonNull
  public static IncGuestEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component. With attachToRoot false, the root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncGuestEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncGuestEmptyBinding>inflateInternal(inflater, R.layout.inc_guest_empty, root, attachToRoot, component);
  }

  @NonNull
  public static IncGuestEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncGuestEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the returned root view
    // itself.
    return ViewDataBinding.<IncGuestEmptyBinding>inflateInternal(inflater, R.layout.inc_guest_empty, null, false, component);
  }

  public static IncGuestEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncGuestEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so that the matching binding class is created for view; the cast
    // assumes view was inflated from inc_guest_empty.
    return (IncGuestEmptyBinding)bind(component, view, R.layout.inc_guest_empty);
  }
}
