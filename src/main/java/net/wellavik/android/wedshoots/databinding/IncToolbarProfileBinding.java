/*
 * Declares the typed handle for the inc_toolbar_profile layout: three public view references, a
 * bindable ProfileHeaderViewModel, and static factories. The factories either inflate the layout
 * or attach to a view that is already inflated. Overloads without a component fall through to the
 * default binding component. The concrete setModel, which pushes model values into the views, is
 * supplied by a subclass.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel;

public abstract class IncToolbarProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView profileTitle;

  /**
   * Holds the current model for getModel; the subclass writes it in setModel and reads it again on
   * each binding pass.
   */
  @Bindable
  protected ProfileHeaderViewModel mModel;

  protected IncToolbarProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLeft, ImageView ivRight, TextView profileTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.profileTitle = profileTitle;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind; null is accepted
   * and leaves both buttons without click listeners.
   */
  public abstract void setModel(@Nullable ProfileHeaderViewModel model);

  @Nullable
  public ProfileHeaderViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static IncToolbarProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the process-wide default component, so this overload and the one with a
    // component inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncToolbarProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncToolbarProfileBinding>inflateInternal(inflater, R.layout.inc_toolbar_profile, root, attachToRoot, component);
  }

  @NonNull
  public static IncToolbarProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncToolbarProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<IncToolbarProfileBinding>inflateInternal(inflater, R.layout.inc_toolbar_profile, null, false, component);
  }

  public static IncToolbarProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncToolbarProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated inc_toolbar_profile layout; the result of bind is
    // cast to this type.
    return (IncToolbarProfileBinding)bind(component, view, R.layout.inc_toolbar_profile);
  }
}
