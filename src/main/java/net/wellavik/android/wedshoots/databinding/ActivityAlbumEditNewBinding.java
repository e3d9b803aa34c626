/*
 * Declares the typed handle for the activity_album_edit_new layout. It holds 23 public view
 * fields, a bindable Album, and static inflate and bind factories that all end in ViewDataBinding
 * with that layout id. After setAlbum, the concrete subclass writes the album's image, name and
 * web address into albumCover, editAlbumTitle and weddingUrl on its next binding pass. The binding
 * logic never writes to the remaining view fields.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.Session.Album;

public abstract class ActivityAlbumEditNewBinding extends ViewDataBinding {
  /**
   * Receives the album's image string through the subclass's setImageUrl call, with the
   * default_header drawable passed alongside it.
   */
  @NonNull
  public final RoundedImageView albumCover;

  @NonNull
  public final TextView albumStatusDescription;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final TextView cancelAlbum;

  @NonNull
  public final ImageButton disableAlbum;

  @NonNull
  public final TextView downloadContent;

  @NonNull
  public final ImageButton downloadImages;

  /**
   * Shows album.getName() after each binding pass. The binding adds no listener, so edits typed
   * here are not written back to the album.
   */
  @NonNull
  public final AppCompatEditText editAlbumTitle;

  @NonNull
  public final TextView editCover;

  /**
   * A ConstraintLayout Group, so a visibility change on it applies to every view it references.
   */
  @NonNull
  public final Group editWebpage;

  @NonNull
  public final TextView guestsOptions;

  @NonNull
  public final TextView guestsTitle;

  @NonNull
  public final ImageView ivActionBarBack;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final View separator;

  @NonNull
  public final View separator2;

  @NonNull
  public final ImageButton shareAlbum;

  @NonNull
  public final TextView shareAlbumDesc;

  @NonNull
  public final TextView shareContent;

  @NonNull
  public final ImageButton shareImages;

  @NonNull
  public final TextView statusAlbum;

  /**
   * Shows the album's custom domain when isCustomDomain() is true, otherwise its full URL.
   */
  @NonNull
  public final AppCompatEditText weddingUrl;

  @NonNull
  public final TextView weddingWebsite;

  /**
   * Null until setAlbum is called. When it is null, the subclass sets null text on editAlbumTitle
   * and weddingUrl and passes a null image string for albumCover.
   */
  @Bindable
  protected Album mAlbum;

  /**
   * Views arrive already resolved in this parameter order, which differs from their slot order in
   * the subclass's bindings array.
   */
  protected ActivityAlbumEditNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView albumCover, TextView albumStatusDescription, TextView albumTitle,
      TextView cancelAlbum, ImageButton disableAlbum, TextView downloadContent,
      ImageButton downloadImages, AppCompatEditText editAlbumTitle, TextView editCover,
      Group editWebpage, TextView guestsOptions, TextView guestsTitle, ImageView ivActionBarBack,
      ProgressBar progress, View separator, View separator2, ImageButton shareAlbum,
      TextView shareAlbumDesc, TextView shareContent, ImageButton shareImages,
      TextView statusAlbum, AppCompatEditText weddingUrl, TextView weddingWebsite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumCover = albumCover;
    this.albumStatusDescription = albumStatusDescription;
    this.albumTitle = albumTitle;
    this.cancelAlbum = cancelAlbum;
    this.disableAlbum = disableAlbum;
    this.downloadContent = downloadContent;
    this.downloadImages = downloadImages;
    this.editAlbumTitle = editAlbumTitle;
    this.editCover = editCover;
    this.editWebpage = editWebpage;
    this.guestsOptions = guestsOptions;
    this.guestsTitle = guestsTitle;
    this.ivActionBarBack = ivActionBarBack;
    this.progress = progress;
    this.separator = separator;
    this.separator2 = separator2;
    this.shareAlbum = shareAlbum;
    this.shareAlbumDesc = shareAlbumDesc;
    this.shareContent = shareContent;
    this.shareImages = shareImages;
    this.statusAlbum = statusAlbum;
    this.weddingUrl = weddingUrl;
    this.weddingWebsite = weddingWebsite;
  }

  /**
   * The subclass stores the album and schedules a rebind, so the views change on the next binding
   * pass, not inside this call.
   */
  public abstract void setAlbum(@Nullable Album album);

  @Nullable
  public Album getAlbum() {
    return mAlbum;
  }

  @NonNull
  public static ActivityAlbumEditNewBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ActivityAlbumEditNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates the layout with root as parent. With attachToRoot false, root only supplies layout
    // params and the view is not added to it.
    return (ActivityAlbumEditNewBinding)ViewDataBinding.<ActivityAlbumEditNewBinding>inflateInternal(inflater, R.layout.activity_album_edit_new, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityAlbumEditNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and uses the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param bindingComponent The DataBindingComponent to use with Data Binding.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ActivityAlbumEditNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the returned root is detached and must be added by the
    // caller.
    return (ActivityAlbumEditNewBinding)ViewDataBinding.<ActivityAlbumEditNewBinding>inflateInternal(inflater, R.layout.activity_album_edit_new, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityAlbumEditNewBinding bind(@NonNull View view) {
    // Wraps an existing view inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param bindingComponent The DataBindingComponent to use with Data Binding.
   */
  @NonNull
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ActivityAlbumEditNewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Casts the result of ViewDataBinding.bind for this layout id to this type.
    return (ActivityAlbumEditNewBinding)bind(bindingComponent, view, R.layout.activity_album_edit_new);
  }
}
