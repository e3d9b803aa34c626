/*
 * Holds the typed views of a photo cell header layout: avatar, avatar letter, user name, date, a
 * deleted marker and a user actions icon. It provides static inflate and bind entry points for
 * layout inc_photo_list_cell_header. It declares no bindable variables, so any values shown in
 * these views are set by the code that holds the binding.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class IncPhotoListCellHeaderBinding extends androidx.databinding.ViewDataBinding {

    /**
     * A RoundedImageView from the roundedimageview library, not a plain ImageView; code that casts
     * it needs that type.
     */
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView avatar;
    @NonNull
    public final android.widget.ImageView deleted;
    @NonNull
    public final android.widget.FrameLayout flAvatar;
    @NonNull
    public final android.widget.ImageView ivUserActions;
    @NonNull
    public final android.widget.RelativeLayout llHeader;
    @NonNull
    public final android.widget.RelativeLayout rlLeftContainer;
    @NonNull
    public final android.widget.TextView tvAvatarLetter;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvUserName;

    /**
     * Stores each view exactly as passed. _localFieldCount is forwarded to the base class, which
     * tracks that many observed fields.
     */
    protected IncPhotoListCellHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.makeramen.roundedimageview.RoundedImageView avatar
        , android.widget.ImageView deleted
        , android.widget.FrameLayout flAvatar
        , android.widget.ImageView ivUserActions
        , android.widget.RelativeLayout llHeader
        , android.widget.RelativeLayout rlLeftContainer
        , android.widget.TextView tvAvatarLetter
        , android.widget.TextView tvDate
        , android.widget.TextView tvUserName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.deleted = deleted;
        this.flAvatar = flAvatar;
        this.ivUserActions = ivUserActions;
        this.llHeader = llHeader;
        this.rlLeftContainer = rlLeftContainer;
        this.tvAvatarLetter = tvAvatarLetter;
        this.tvDate = tvDate;
        this.tvUserName = tvUserName;
    }

    /**
     * Uses the default binding component; root and attachToRoot follow LayoutInflater.inflate.
     */
    @NonNull
    public static IncPhotoListCellHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IncPhotoListCellHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<IncPhotoListCellHeaderBinding>inflateInternal(inflater, net.wellavik.android.wedshoots.R.layout.inc_photo_list_cell_header, root, attachToRoot, component);
    }
    @NonNull
    public static IncPhotoListCellHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IncPhotoListCellHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The view is inflated with no parent and is not attached.
        return ViewDataBinding.<IncPhotoListCellHeaderBinding>inflateInternal(inflater, net.wellavik.android.wedshoots.R.layout.inc_photo_list_cell_header, null, false, component);
    }
    /**
     * Wraps an already inflated view of this layout; the cast in the overload assumes the layout
     * matches.
     */
    public static IncPhotoListCellHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static IncPhotoListCellHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (IncPhotoListCellHeaderBinding)bind(component, view, net.wellavik.android.wedshoots.R.layout.inc_photo_list_cell_header);
    }
}
