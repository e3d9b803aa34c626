/*
 * Holds the views of the fragment_album layout and the two flags that drive part of it, and offers
 * the ways to create it. inflate builds the layout and its binding together, while bind attaches a
 * binding to a view already inflated from that layout. The overloads without a component pass
 * DataBindingUtil's default component. The flag fields are only written by the subclass's setters,
 * so callers should change the flags through those setters.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.util.HeaderGridView;

/**
 * Data binding for fragment_album (written in the form of the data-binding compiler's output).
 * It exposes the views with ids and two flags; FragmentAlbumBindingImpl turns the flags into the
 * visibility of the empty-state and the no-connection views.
 */
public abstract class FragmentAlbumBinding extends ViewDataBinding {
  /**
   * Each view field is final and is filled only by the constructor, from the views the subclass
   * finds by id.
   */
  @NonNull
  public final HeaderGridView hgvPhotos;

  @NonNull
  public final LinearLayout llToolbarSticky;

  @NonNull
  public final ProgressBar pbLoadingPhotos;

  @NonNull
  public final RelativeLayout rlFragmentAlbumPhotos;

  @NonNull
  public final RelativeLayout rlToolbarStickyRow1;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final View tvNoInternetWarningCollapsed;

  /**
   * Stays false until setNoConnection runs.
   */
  @Bindable
  protected boolean mNoConnection;

  /**
   * Stays false until setShowEmptyState runs.
   */
  @Bindable
  protected boolean mShowEmptyState;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. FragmentAlbumBindingImpl passes 0, since
   * it observes no fields.
   */
  protected FragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderGridView hgvPhotos, LinearLayout llToolbarSticky, ProgressBar pbLoadingPhotos,
      RelativeLayout rlFragmentAlbumPhotos, RelativeLayout rlToolbarStickyRow1,
      SwipeRefreshLayout swipeRefreshLayout, View tvNoInternetWarningCollapsed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hgvPhotos = hgvPhotos;
    this.llToolbarSticky = llToolbarSticky;
    this.pbLoadingPhotos = pbLoadingPhotos;
    this.rlFragmentAlbumPhotos = rlFragmentAlbumPhotos;
    this.rlToolbarStickyRow1 = rlToolbarStickyRow1;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvNoInternetWarningCollapsed = tvNoInternetWarningCollapsed;
  }

  /**
   * The implementation stores the value, marks it dirty and schedules a rebind, so the view
   * updates on the next binding pass.
   */
  public abstract void setNoConnection(boolean noConnection);

  /**
   * Returns the last value set, or false if no value has been set.
   */
  public boolean getNoConnection() {
    return mNoConnection;
  }

  public abstract void setShowEmptyState(boolean showEmptyState);

  public boolean getShowEmptyState() {
    return mShowEmptyState;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_album under root, attaching it only when attachToRoot is
    // true, and returns the binding for the new views.
    return ViewDataBinding.<FragmentAlbumBinding>inflateInternal(inflater, R.layout.fragment_album, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent, so layout params are not resolved against a container.
   */
  @NonNull
  @Deprecated
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlbumBinding>inflateInternal(inflater, R.layout.fragment_album, null, false, component);
  }

  /**
   * view should be the root of an inflated fragment_album.
   */
  public static FragmentAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a fragment_album layout.
   */
  @Deprecated
  public static FragmentAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id selects this binding type.
    return (FragmentAlbumBinding)bind(component, view, R.layout.fragment_album);
  }
}
