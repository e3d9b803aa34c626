/*
 * Declares the typed handle for the list_adapter_item_album_photo_list layout: nine public view
 * references and two bindable lists, likes and comments. Each list has an abstract setter for a
 * subclass and a getter that returns the stored reference. Static inflate and bind factories
 * create the handle from that layout, with overloads that fall back to the default binding
 * component.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.widgets.UploadProgressView;
import net.wellavik.android.wedshoots.models.Comment;
import net.wellavik.android.wedshoots.models.Like;

public abstract class ListAdapterItemAlbumPhotoListBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, as is icPlayVideo, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View darkView;

  @NonNull
  public final View icPlayVideo;

  @NonNull
  public final CircularProgressBar indeterminate;

  @NonNull
  public final ImageView ivExpandVideo;

  @NonNull
  public final ImageView ivLikeAnimation;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final RelativeLayout rlPhotoContainer;

  @NonNull
  public final RelativeLayout rlVideoContainer;

  @NonNull
  public final UploadProgressView uploadProgress;

  /**
   * Both lists are nullable, and their getters return the stored references without copying.
   */
  @Bindable
  protected ArrayList<Like> mLikes;

  @Bindable
  protected ArrayList<Comment> mComments;

  /**
   * The view parameters are in alphabetical order by name, and a subclass must pass its casts in
   * this same order. _localFieldCount goes to the base class as the number of observed fields.
   */
  protected ListAdapterItemAlbumPhotoListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View darkView, View icPlayVideo, CircularProgressBar indeterminate,
      ImageView ivExpandVideo, ImageView ivLikeAnimation, ImageView photo,
      RelativeLayout rlPhotoContainer, RelativeLayout rlVideoContainer,
      UploadProgressView uploadProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.darkView = darkView;
    this.icPlayVideo = icPlayVideo;
    this.indeterminate = indeterminate;
    this.ivExpandVideo = ivExpandVideo;
    this.ivLikeAnimation = ivLikeAnimation;
    this.photo = photo;
    this.rlPhotoContainer = rlPhotoContainer;
    this.rlVideoContainer = rlVideoContainer;
    this.uploadProgress = uploadProgress;
  }

  /**
   * Left abstract, as is setComments below; the subclass decides how a new list reaches the views.
   */
  public abstract void setLikes(@Nullable ArrayList<Like> likes);

  public abstract void setComments(@Nullable ArrayList<Comment> comments);

  @Nullable
  public ArrayList<Like> getLikes() {
    return mLikes;
  }

  @Nullable
  public ArrayList<Comment> getComments() {
    return mComments;
  }

  @NonNull
  public static ListAdapterItemAlbumPhotoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAdapterItemAlbumPhotoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When a parent is passed with attachToRoot false, LayoutInflater uses the parent's layout
    // params without adding the view to it.
    return ViewDataBinding.<ListAdapterItemAlbumPhotoListBinding>inflateInternal(inflater, R.layout.list_adapter_item_album_photo_list, root, attachToRoot, component);
  }

  @NonNull
  public static ListAdapterItemAlbumPhotoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAdapterItemAlbumPhotoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied.
    return ViewDataBinding.<ListAdapterItemAlbumPhotoListBinding>inflateInternal(inflater, R.layout.list_adapter_item_album_photo_list, null, false, component);
  }

  public static ListAdapterItemAlbumPhotoListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListAdapterItemAlbumPhotoListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout; the result of bind is cast to this type.
    return (ListAdapterItemAlbumPhotoListBinding)bind(component, view, R.layout.list_adapter_item_album_photo_list);
  }
}
