/*
 * Gives code that shows the user profile header typed references to its views, plus one bindable
 * input, a ProfileHeaderViewModel. The views include the avatar, the user name, the photo and
 * video counts and the header album card. The static inflate and bind methods ask ViewDataBinding
 * for the concrete binding of R.layout.inc_header_user_profile, and that subclass implements
 * setModel. getModel only returns the last model stored in mModel.
 */
package net.wellavik.android.wedshoots.databinding;

import agency.tango.android.avatarview.views.AvatarView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel;
import net.wellavik.android.wedshoots.util.AutoResizeTextView;
import net.wellavik.android.wedshoots.widget.AlbumPhotosToolbarView;
import net.wellavik.android.wedshoots.widget.CustomArcView;

public abstract class IncHeaderUserProfileBinding extends ViewDataBinding {
  @NonNull
  public final TextView albumsTitle;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CardView headerAlbum;

  @NonNull
  public final TextView headerAlbumName;

  @NonNull
  public final CustomArcView headerImage;

  @NonNull
  public final AlbumPhotosToolbarView headerTab;

  @NonNull
  public final ImageView ivCoverAlbum;

  @NonNull
  public final LinearLayout llNumPhotos;

  /**
   * Typed as AvatarView from the avatarview library, so callers can use its API without a cast.
   */
  @NonNull
  public final AvatarView rivAvatar;

  /**
   * Declared as a RelativeLayout, while other header pieces such as barrier come from
   * ConstraintLayout; callers must use the matching layout params.
   */
  @NonNull
  public final RelativeLayout rlHeaderGridView1;

  @NonNull
  public final TextView tvNumPhotos;

  @NonNull
  public final TextView tvNumVideos;

  /**
   * Declared as AutoResizeTextView, so its own methods can be reached directly.
   */
  @NonNull
  public final AutoResizeTextView tvUserName;

  /**
   * Read back by getModel; this class never assigns it, as the abstract setModel is left to the
   * subclass.
   */
  @Bindable
  protected ProfileHeaderViewModel mModel;

  /**
   * Each view is stored exactly as given, in the order the subclass must pass them after the
   * observed-field count.
   */
  protected IncHeaderUserProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView albumsTitle, ImageView arrow, Barrier barrier,
      CardView headerAlbum, TextView headerAlbumName, CustomArcView headerImage,
      AlbumPhotosToolbarView headerTab, ImageView ivCoverAlbum, LinearLayout llNumPhotos,
      AvatarView rivAvatar, RelativeLayout rlHeaderGridView1, TextView tvNumPhotos,
      TextView tvNumVideos, AutoResizeTextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumsTitle = albumsTitle;
    this.arrow = arrow;
    this.barrier = barrier;
    this.headerAlbum = headerAlbum;
    this.headerAlbumName = headerAlbumName;
    this.headerImage = headerImage;
    this.headerTab = headerTab;
    this.ivCoverAlbum = ivCoverAlbum;
    this.llNumPhotos = llNumPhotos;
    this.rivAvatar = rivAvatar;
    this.rlHeaderGridView1 = rlHeaderGridView1;
    this.tvNumPhotos = tvNumPhotos;
    this.tvNumVideos = tvNumVideos;
    this.tvUserName = tvUserName;
  }

  /**
   * The annotation allows null, so a caller may clear the model.
   */
  public abstract void setModel(@Nullable ProfileHeaderViewModel model);

  @Nullable
  public ProfileHeaderViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static IncHeaderUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; with attachToRoot true the inflated root is
    // added to the given parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncHeaderUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncHeaderUserProfileBinding>inflateInternal(inflater, R.layout.inc_header_user_profile, root, attachToRoot, component);
  }

  @NonNull
  public static IncHeaderUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncHeaderUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the returned root.
    return ViewDataBinding.<IncHeaderUserProfileBinding>inflateInternal(inflater, R.layout.inc_header_user_profile, null, false, component);
  }

  public static IncHeaderUserProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncHeaderUserProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // For an existing view inflated from inc_header_user_profile; the layout id tells
    // ViewDataBinding which binding class to create.
    return (IncHeaderUserProfileBinding)bind(component, view, R.layout.inc_header_user_profile);
  }
}
