/*
 * Holds typed references to the views of an inflated fragment_profile layout, the included toolbar
 * binding and two bindable models. FragmentProfileBindingImpl implements the two setters. setModel
 * only stores its value, while setHeaderViewModel marks the header dirty and requests a rebind. On
 * the next executeBindings, the header model is passed to toolbarProfile.setModel. The inflate and
 * bind overloads all resolve through R.layout.fragment_profile, and those without a component use
 * the default one.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel;
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileViewModel;
import net.wellavik.android.wedshoots.util.HeaderGridView;

/**
 * Data binding for fragment_profile (written in the form of the data-binding compiler's output).
 * It exposes the views with ids, the included toolbar and two models; the header model is handed
 * to the included inc_toolbar_profile.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final View emptyView;

  @NonNull
  public final HeaderGridView hgvPhotos;

  @NonNull
  public final View llToolbarSticky;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RelativeLayout rlScreen;

  /**
   * The included inc_toolbar_profile; it holds profile_title and gets headerViewModel as model.
   */
  @NonNull
  public final IncToolbarProfileBinding toolbarProfile;

  @NonNull
  public final TextView tvNoPhoto;

  /**
   * Stored only; no view reads it.
   */
  @Bindable
  protected UserProfileViewModel mModel;

  /**
   * Set only through setHeaderViewModel, which passes it on to the toolbar include.
   */
  @Bindable
  protected ProfileHeaderViewModel mHeaderViewModel;

  /**
   * FragmentProfileBindingImpl passes 1 as _localFieldCount. Slot 0 is the toolbar include, so its
   * changes reach onFieldChange as local field 0.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View emptyView, HeaderGridView hgvPhotos, View llToolbarSticky, ProgressBar pbProgress,
      RelativeLayout rlScreen, IncToolbarProfileBinding toolbarProfile, TextView tvNoPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.hgvPhotos = hgvPhotos;
    this.llToolbarSticky = llToolbarSticky;
    this.pbProgress = pbProgress;
    this.rlScreen = rlScreen;
    this.toolbarProfile = toolbarProfile;
    this.tvNoPhoto = tvNoPhoto;
  }

  /**
   * In FragmentProfileBindingImpl this assigns mModel with no dirty bit, no notifyPropertyChanged
   * and no rebind.
   */
  public abstract void setModel(@Nullable UserProfileViewModel model);

  @Nullable
  public UserProfileViewModel getModel() {
    return mModel;
  }

  /**
   * In FragmentProfileBindingImpl this sets dirty bit 0x2, notifies property 9 and requests a
   * rebind. The toolbar receives the model only when executeBindings runs.
   */
  public abstract void setHeaderViewModel(@Nullable ProfileHeaderViewModel headerViewModel);

  @Nullable
  public ProfileHeaderViewModel getHeaderViewModel() {
    // Returns the stored field at once. Between setHeaderViewModel and the next executeBindings,
    // the toolbar may still hold the previous model.
    return mHeaderViewModel;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the new tree. With attachToRoot true, the tree is also added to
    // root.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated tree has no parent. The caller must attach binding.getRoot() itself.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a fragment_profile layout.
   */
  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses ViewDataBinding's static bind with the layout id. The cast matches because that id
    // selects this binding type.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
