/*
 * Declares two image handles and two bindable inputs for the tab_view layout: a HomeTab model and
 * an avatar URL. It also provides static factories that inflate or bind that layout and cast the
 * result to this type. Both setters are abstract; the subclass decides which image is shown and
 * what it displays.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeTab;

public abstract class TabViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView regularIV;

  @NonNull
  public final RoundedImageView roundedIv;

  /**
   * Read back through getModel; the subclass setter writes it and flags the icon for a rebind.
   */
  @Bindable
  protected HomeTab mModel;

  /**
   * Read back through getAvatarUrl. A null value here is what the subclass uses to choose the
   * plain icon over the rounded avatar.
   */
  @Bindable
  protected String mAvatarUrl;

  /**
   * The parameters take the views in binding slot order: slot 1 is the plain image and slot 2 the
   * rounded one.
   */
  protected TabViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView regularIV, RoundedImageView roundedIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.regularIV = regularIV;
    this.roundedIv = roundedIv;
  }

  public abstract void setModel(@Nullable HomeTab model);

  @Nullable
  public HomeTab getModel() {
    return mModel;
  }

  public abstract void setAvatarUrl(@Nullable String avatarUrl);

  @Nullable
  public String getAvatarUrl() {
    return mAvatarUrl;
  }

  /**
   * Resolves binding adapters through the default component from DataBindingUtil.
   */
  @NonNull
  public static TabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root still provides layout parameters but the view is not added
    // to it.
    return ViewDataBinding.<TabViewBinding>inflateInternal(inflater, R.layout.tab_view, root, attachToRoot, component);
  }

  @NonNull
  public static TabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and no attach, the layout parameters of the XML root are not resolved
    // against any parent.
    return ViewDataBinding.<TabViewBinding>inflateInternal(inflater, R.layout.tab_view, null, false, component);
  }

  @NonNull
  public static TabViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding returned for R.layout.tab_view is a TabViewBinding.
    return (TabViewBinding)bind(component, view, R.layout.tab_view);
  }
}
