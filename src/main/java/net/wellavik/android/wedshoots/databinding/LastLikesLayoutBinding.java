/*
 * Declares the typed handle for the last_likes_layout layout: three avatar views and a bindable
 * list of Like objects. Callers inflate the layout through the static factories or attach to an
 * existing view with bind. The subclass supplies setLikes and applies the list.
 */
package net.wellavik.android.wedshoots.databinding;

import agency.tango.android.avatarview.views.AvatarView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.models.Like;

public abstract class LastLikesLayoutBinding extends ViewDataBinding {
  /**
   * The implementation gives first binding slot 3 and third slot 1, the reverse of the order the
   * three avatars are declared here.
   */
  @NonNull
  public final AvatarView first;

  @NonNull
  public final AvatarView second;

  @NonNull
  public final AvatarView third;

  /**
   * Holds the list last passed to setLikes and may be null; getLikes returns this same reference.
   */
  @Bindable
  protected ArrayList<Like> mLikes;

  protected LastLikesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarView first, AvatarView second, AvatarView third) {
    super(_bindingComponent, _root, _localFieldCount);
    this.first = first;
    this.second = second;
    this.third = third;
  }

  /**
   * The implementation stores the list, sets a dirty bit and requests a rebind that hands the list
   * to setLastLikes.
   */
  public abstract void setLikes(@Nullable ArrayList<Like> likes);

  @Nullable
  public ArrayList<Like> getLikes() {
    return mLikes;
  }

  @NonNull
  public static LastLikesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so both inflate paths produce the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LastLikesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LastLikesLayoutBinding>inflateInternal(inflater, R.layout.last_likes_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LastLikesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LastLikesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // itself.
    return ViewDataBinding.<LastLikesLayoutBinding>inflateInternal(inflater, R.layout.last_likes_layout, null, false, component);
  }

  public static LastLikesLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LastLikesLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of last_likes_layout; the result of bind is cast to this type.
    return (LastLikesLayoutBinding)bind(component, view, R.layout.last_likes_layout);
  }
}
