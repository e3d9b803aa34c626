/*
 * Holds typed references to the views of an inflated fragment_guests layout, plus a bindable guest
 * count. The concrete binding that inflateInternal or bind creates implements setNumberOfGuests.
 * Each inflate and bind overload resolves through R.layout.fragment_guests. The overloads without
 * a component fill in DataBindingUtil.getDefaultComponent(), so both forms of a call behave the
 * same.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.wellavik.android.wedshoots.R;

/**
 * Data binding for fragment_guests (written in the form of the data-binding compiler's output).
 * It exposes the views with ids, the included empty state and the guest count; the count stays
 * null until the first list arrives.
 */
public abstract class FragmentGuestsBinding extends ViewDataBinding {
  /**
   * The included inc_guest_empty; its root keeps the id empty.
   */
  @NonNull
  public final IncGuestEmptyBinding empty;

  @NonNull
  public final View guestsSort;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button rlInviteFriends;

  @NonNull
  public final View tvFilterComments;

  @NonNull
  public final View tvFilterLikes;

  @NonNull
  public final View tvFilterName;

  @NonNull
  public final View tvFilterPhotos;

  @NonNull
  public final TextView tvInviteFriends;

  /**
   * Null until setNumberOfGuests runs with a count.
   */
  @Bindable
  protected Integer mNumberOfGuests;

  /**
   * Every view reference is final and is assigned once here. _localFieldCount goes to
   * ViewDataBinding, which sizes its table of observed fields from it.
   */
  protected FragmentGuestsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncGuestEmptyBinding empty, View guestsSort, RecyclerView list, ProgressBar progress,
      Button rlInviteFriends, View tvFilterComments, View tvFilterLikes, View tvFilterName,
      View tvFilterPhotos, TextView tvInviteFriends) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.guestsSort = guestsSort;
    this.list = list;
    this.progress = progress;
    this.rlInviteFriends = rlInviteFriends;
    this.tvFilterComments = tvFilterComments;
    this.tvFilterLikes = tvFilterLikes;
    this.tvFilterName = tvFilterName;
    this.tvFilterPhotos = tvFilterPhotos;
    this.tvInviteFriends = tvInviteFriends;
  }

  /**
   * The concrete binding implements this. getNumberOfGuests returns mNumberOfGuests directly, so
   * it only sees what that implementation has stored.
   */
  public abstract void setNumberOfGuests(@Nullable Integer numberOfGuests);

  @Nullable
  public Integer getNumberOfGuests() {
    return mNumberOfGuests;
  }

  @NonNull
  public static FragmentGuestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the deprecated four-argument form called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the new tree. With attachToRoot true, the tree is also added to
    // root.
    return ViewDataBinding.<FragmentGuestsBinding>inflateInternal(inflater, R.layout.fragment_guests, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGuestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the inflated tree without a parent. The caller
    // must add binding.getRoot() to a container itself.
    return ViewDataBinding.<FragmentGuestsBinding>inflateInternal(inflater, R.layout.fragment_guests, null, false, component);
  }

  public static FragmentGuestsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a fragment_guests layout.
   */
  @Deprecated
  public static FragmentGuestsBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses ViewDataBinding's static bind with the layout id. The cast matches because that id
    // selects this binding type.
    return (FragmentGuestsBinding)bind(component, view, R.layout.fragment_guests);
  }
}
