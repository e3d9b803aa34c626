/*
 * Declares the typed handle for the activity_album_photos_pager layout. It holds 25 public fields:
 * views such as a HackyViewPager, a CircularProgressBar, five option ImageViews and a
 * ConstraintLayout Group, plus one nested LastLikesLayoutBinding. It also has one bindable
 * ArrayList of Like, assigned through the abstract setLikes and read back through getLikes. Every
 * static inflate and bind factory ends in ViewDataBinding with the activity_album_photos_pager
 * layout id, and the object returned is a concrete subclass that fills these fields.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import net.wellavik.android.wedshoots.HackyViewPager;
import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.models.Like;

public abstract class ActivityAlbumPhotosPagerBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Group, so a visibility change on it applies to every view it references.
   */
  @NonNull
  public final Group allFooter;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView deleted;

  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivOption1;

  @NonNull
  public final ImageView ivOption2;

  @NonNull
  public final ImageView ivOption3;

  @NonNull
  public final ImageView ivOption4;

  @NonNull
  public final ImageView ivOption5;

  @NonNull
  public final ConstraintLayout llBottom;

  @NonNull
  public final TextView owner;

  /**
   * Typed as HackyViewPager rather than a plain view, so any paging behaviour comes from that
   * class.
   */
  @NonNull
  public final HackyViewPager pager;

  @NonNull
  public final CircularProgressBar pbLikeAnimation;

  /**
   * Typed as LastLikesLayoutBinding, not as a View, so the views of that part of the layout are
   * reached through this object's own fields.
   */
  @NonNull
  public final LastLikesLayoutBinding photoLikes;

  @NonNull
  public final RelativeLayout rlCloseActionBar;

  @NonNull
  public final RelativeLayout rlLeftContainer;

  @NonNull
  public final RelativeLayout rlTop;

  /**
   * A different field from getRoot(). The two come from separate constructor arguments (root and
   * _root), so code should not assume they refer to the same view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RoundedImageView separatorPoint;

  @NonNull
  public final View topFooter;

  @NonNull
  public final TextView tvAvatarLetter;

  @NonNull
  public final TextView tvComments;

  @NonNull
  public final TextView tvLikes;

  /**
   * Null until setLikes is called. getLikes returns exactly this reference.
   */
  @Bindable
  protected ArrayList<Like> mLikes;

  /**
   * Only stores views and the nested binding that the subclass has already resolved. Nothing is
   * inflated or searched here.
   */
  protected ActivityAlbumPhotosPagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Group allFooter, RoundedImageView avatar, TextView date,
      ImageView deleted, FrameLayout flAvatar, ImageView ivClose, ImageView ivOption1,
      ImageView ivOption2, ImageView ivOption3, ImageView ivOption4, ImageView ivOption5,
      ConstraintLayout llBottom, TextView owner, HackyViewPager pager,
      CircularProgressBar pbLikeAnimation, LastLikesLayoutBinding photoLikes,
      RelativeLayout rlCloseActionBar, RelativeLayout rlLeftContainer, RelativeLayout rlTop,
      ConstraintLayout root, RoundedImageView separatorPoint, View topFooter,
      TextView tvAvatarLetter, TextView tvComments, TextView tvLikes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allFooter = allFooter;
    this.avatar = avatar;
    this.date = date;
    this.deleted = deleted;
    this.flAvatar = flAvatar;
    this.ivClose = ivClose;
    this.ivOption1 = ivOption1;
    this.ivOption2 = ivOption2;
    this.ivOption3 = ivOption3;
    this.ivOption4 = ivOption4;
    this.ivOption5 = ivOption5;
    this.llBottom = llBottom;
    this.owner = owner;
    this.pager = pager;
    this.pbLikeAnimation = pbLikeAnimation;
    this.photoLikes = photoLikes;
    this.rlCloseActionBar = rlCloseActionBar;
    this.rlLeftContainer = rlLeftContainer;
    this.rlTop = rlTop;
    this.root = root;
    this.separatorPoint = separatorPoint;
    this.topFooter = topFooter;
    this.tvAvatarLetter = tvAvatarLetter;
    this.tvComments = tvComments;
    this.tvLikes = tvLikes;
  }

  /**
   * The subclass decides how the list is stored and which views, if any, it updates.
   */
  public abstract void setLikes(@Nullable ArrayList<Like> likes);

  @Nullable
  public ArrayList<Like> getLikes() {
    return mLikes;
  }

  @NonNull
  public static ActivityAlbumPhotosPagerBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityAlbumPhotosPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates the layout with root as parent. With attachToRoot false, root only supplies layout
    // params and the view is not added to it.
    return (ActivityAlbumPhotosPagerBinding)ViewDataBinding.<ActivityAlbumPhotosPagerBinding>inflateInternal(inflater, R.layout.activity_album_photos_pager, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAlbumPhotosPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and uses the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param bindingComponent The DataBindingComponent to use with Data Binding.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ActivityAlbumPhotosPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the returned root is detached and must be added to a
    // hierarchy by the caller.
    return (ActivityAlbumPhotosPagerBinding)ViewDataBinding.<ActivityAlbumPhotosPagerBinding>inflateInternal(inflater, R.layout.activity_album_photos_pager, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityAlbumPhotosPagerBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param bindingComponent The DataBindingComponent to use with Data Binding.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ActivityAlbumPhotosPagerBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Casts the result of ViewDataBinding.bind for this layout id to this type.
    return (ActivityAlbumPhotosPagerBinding)bind(bindingComponent, view, R.layout.activity_album_photos_pager);
  }
}
