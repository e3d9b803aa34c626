/*
 * Declares the header of the album photos screen as typed view references plus four bindable
 * inputs: isOwner, albumCover, isEmpty and session. IncHeaderPhotosFragmentBindingImpl implements
 * the abstract setters. It records a dirty bit for each input and recomputes the visibility, text
 * and cover image of these views from them. The static inflate and bind methods obtain that
 * concrete instance through ViewDataBinding for R.layout.inc_header_photos_fragment, and the
 * getters only return the last value set.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.widget.AlbumPhotosToolbarView;
import net.wellavik.android.wedshoots.widget.CustomArcView;

public abstract class IncHeaderPhotosFragmentBinding extends ViewDataBinding {
  /**
   * The binding never changes this view; it is exposed for callers.
   */
  @NonNull
  public final Barrier buttons;

  /**
   * Its visibility follows the album's downloadImages status or owner status.
   */
  @NonNull
  public final ImageButton downloadAlbum;

  @NonNull
  public final CustomArcView headerImage;

  @NonNull
  public final View headerImageBottom;

  @NonNull
  public final ImageView ivCoverAlbum;

  /**
   * Shown to owners and INVISIBLE otherwise, so it keeps its space in the layout.
   */
  @NonNull
  public final ImageButton ivMenuGear;

  /**
   * Its text, activated state and visibility come from isOwner and session, and a white colour
   * resource is applied on full refresh.
   */
  @NonNull
  public final Button llInviteFriends;

  @NonNull
  public final ConstraintLayout rlHeaderGridView1Content;

  @NonNull
  public final View rlToolbarTitleHeader;

  @NonNull
  public final Space space1;

  /**
   * Becomes INVISIBLE when isEmpty is true.
   */
  @NonNull
  public final AlbumPhotosToolbarView toolbar;

  @NonNull
  public final TextView tvHeaderDate;

  @NonNull
  public final TextView tvHeaderName;

  @NonNull
  public final View tvNoInternetWarningExpanded;

  @NonNull
  public final TextView welcomeMessage;

  /**
   * The subclass unboxes these nullable Booleans with safeUnbox for visibility and text, so null
   * counts as false there.
   */
  @Bindable
  protected Boolean mIsOwner;

  @Bindable
  protected String mAlbumCover;

  @Bindable
  protected Boolean mIsEmpty;

  /**
   * Supplies the album whose downloadImages and shareAlbum values decide button visibility.
   */
  @Bindable
  protected Session mSession;

  /**
   * Fixes the order in which the subclass passes the views; _localFieldCount is the number of
   * observed fields, and the subclass passes 0.
   */
  protected IncHeaderPhotosFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier buttons, ImageButton downloadAlbum, CustomArcView headerImage,
      View headerImageBottom, ImageView ivCoverAlbum, ImageButton ivMenuGear, Button llInviteFriends,
      ConstraintLayout rlHeaderGridView1Content, View rlToolbarTitleHeader, Space space1,
      AlbumPhotosToolbarView toolbar, TextView tvHeaderDate, TextView tvHeaderName,
      View tvNoInternetWarningExpanded, TextView welcomeMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttons = buttons;
    this.downloadAlbum = downloadAlbum;
    this.headerImage = headerImage;
    this.headerImageBottom = headerImageBottom;
    this.ivCoverAlbum = ivCoverAlbum;
    this.ivMenuGear = ivMenuGear;
    this.llInviteFriends = llInviteFriends;
    this.rlHeaderGridView1Content = rlHeaderGridView1Content;
    this.rlToolbarTitleHeader = rlToolbarTitleHeader;
    this.space1 = space1;
    this.toolbar = toolbar;
    this.tvHeaderDate = tvHeaderDate;
    this.tvHeaderName = tvHeaderName;
    this.tvNoInternetWarningExpanded = tvNoInternetWarningExpanded;
    this.welcomeMessage = welcomeMessage;
  }

  /**
   * Each implementation stores the value, marks it dirty and schedules a rebind; writing the
   * protected field directly updates no view.
   */
  public abstract void setIsOwner(@Nullable Boolean isOwner);

  public abstract void setAlbumCover(@Nullable String albumCover);

  public abstract void setIsEmpty(@Nullable Boolean isEmpty);

  public abstract void setSession(@Nullable Session session);

  @Nullable
  public Boolean getIsOwner() {
    return mIsOwner;
  }

  @Nullable
  public String getAlbumCover() {
    return mAlbumCover;
  }

  @Nullable
  public Boolean getIsEmpty() {
    return mIsEmpty;
  }

  @Nullable
  public Session getSession() {
    return mSession;
  }

  @NonNull
  public static IncHeaderPhotosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil; a parent given with attachToRoot
    // false only provides layout params for the root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncHeaderPhotosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncHeaderPhotosFragmentBinding>inflateInternal(inflater, R.layout.inc_header_photos_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static IncHeaderPhotosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncHeaderPhotosFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root stays detached until the caller adds it.
    return ViewDataBinding.<IncHeaderPhotosFragmentBinding>inflateInternal(inflater, R.layout.inc_header_photos_fragment, null, false, component);
  }

  public static IncHeaderPhotosFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncHeaderPhotosFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout; view is expected to be the
    // root of inc_header_photos_fragment.
    return (IncHeaderPhotosFragmentBinding)bind(component, view, R.layout.inc_header_photos_fragment);
  }
}
