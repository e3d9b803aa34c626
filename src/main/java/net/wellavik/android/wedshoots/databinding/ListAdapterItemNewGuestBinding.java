/*
 * Declares the view handles and the bindable guest for the new-guest list item layout, plus static
 * factories that inflate or bind that layout. Every factory ends in inflateInternal or bind with
 * R.layout.list_adapter_item_new_guest, and the result is cast to this type. setGuest is abstract;
 * the subclass stores the value and rebuilds the views from it.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.models.Guest;

public abstract class ListAdapterItemNewGuestBinding extends ViewDataBinding {
  @NonNull
  public final TextView addedCount;

  @NonNull
  public final ImageView addedIcon;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final TextView blockLabel;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageButton status;

  @NonNull
  public final TextView tvAvatarLetter;

  /**
   * Backs getGuest and may be null; it is written through setGuest in the subclass, which also
   * flags the rebind.
   */
  @Bindable
  protected Guest mGuest;

  /**
   * The view parameters must come in the order the subclass casts its binding slots. Each is
   * stored in a final field, so the handles never change after construction.
   */
  protected ListAdapterItemNewGuestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addedCount, ImageView addedIcon, RoundedImageView avatar, TextView blockLabel,
      TextView commentCount, ImageView commentIcon, FrameLayout flAvatar, TextView likeCount,
      ImageView likeIcon, TextView name, ImageButton status, TextView tvAvatarLetter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addedCount = addedCount;
    this.addedIcon = addedIcon;
    this.avatar = avatar;
    this.blockLabel = blockLabel;
    this.commentCount = commentCount;
    this.commentIcon = commentIcon;
    this.flAvatar = flAvatar;
    this.likeCount = likeCount;
    this.likeIcon = likeIcon;
    this.name = name;
    this.status = status;
    this.tvAvatarLetter = tvAvatarLetter;
  }

  public abstract void setGuest(@Nullable Guest guest);

  @Nullable
  public Guest getGuest() {
    return mGuest;
  }

  /**
   * Uses the default component from DataBindingUtil, so binding adapters that need a component are
   * resolved the same way as in other layouts.
   */
  @NonNull
  public static ListAdapterItemNewGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAdapterItemNewGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root still provides layout parameters but the view is not added
    // to it.
    return ViewDataBinding.<ListAdapterItemNewGuestBinding>inflateInternal(inflater, R.layout.list_adapter_item_new_guest, root, attachToRoot, component);
  }

  @NonNull
  public static ListAdapterItemNewGuestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAdapterItemNewGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters of the XML root are not resolved against any parent.
    return ViewDataBinding.<ListAdapterItemNewGuestBinding>inflateInternal(inflater, R.layout.list_adapter_item_new_guest, null, false, component);
  }

  @NonNull
  public static ListAdapterItemNewGuestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAdapterItemNewGuestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding returned for this layout id is a
    // ListAdapterItemNewGuestBinding.
    return ((ListAdapterItemNewGuestBinding)bind(component, view, R.layout.list_adapter_item_new_guest));
  }
}
