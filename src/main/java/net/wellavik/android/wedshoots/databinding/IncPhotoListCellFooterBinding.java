/*
 * Declares the typed view fields and the two observable list properties (likes and comments) of a
 * photo cell footer layout, and gives the static entry points that inflate or bind that layout. A
 * subclass implements the setters and decides how each list drives the views. The constructor only
 * stores the views it is handed. The inflate and bind overloads all resolve through the layout id
 * inc_photo_list_cell_footer.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class IncPhotoListCellFooterBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Every view field is final and is assigned once in the constructor from views already found
     * in the inflated layout.
     */
    @NonNull
    public final android.widget.TextView comment1;
    @NonNull
    public final android.widget.TextView comment2;
    @NonNull
    public final android.widget.LinearLayout commentsBlock;
    @NonNull
    public final android.widget.RelativeLayout container;
    @NonNull
    public final android.widget.ImageView ivCommentsButton;
    @NonNull
    public final android.widget.ImageView ivLikeButton;
    @NonNull
    public final android.widget.LinearLayout likesBlock;
    @NonNull
    public final android.widget.LinearLayout llBottom;
    /**
     * Holds the binding of the included likes layout, not a view; its own views are reached
     * through it.
     */
    @NonNull
    public final net.wellavik.android.wedshoots.databinding.LastLikesLayoutBinding photoLastLikes;
    @NonNull
    public final android.widget.TextView tvNumComments;
    @NonNull
    public final android.widget.TextView tvNumLikes;
    @Bindable
    protected java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> mLikes;
    /**
     * Holds the last list passed to setComments; stays null until set.
     */
    @Bindable
    protected java.util.ArrayList<net.wellavik.android.wedshoots.models.Comment> mComments;

    /**
     * _localFieldCount tells the base class how many observed fields the subclass tracks. The view
     * arguments are stored exactly as given, with no checks.
     */
    protected IncPhotoListCellFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView comment1
        , android.widget.TextView comment2
        , android.widget.LinearLayout commentsBlock
        , android.widget.RelativeLayout container
        , android.widget.ImageView ivCommentsButton
        , android.widget.ImageView ivLikeButton
        , android.widget.LinearLayout likesBlock
        , android.widget.LinearLayout llBottom
        , net.wellavik.android.wedshoots.databinding.LastLikesLayoutBinding photoLastLikes
        , android.widget.TextView tvNumComments
        , android.widget.TextView tvNumLikes
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.comment1 = comment1;
        this.comment2 = comment2;
        this.commentsBlock = commentsBlock;
        this.container = container;
        this.ivCommentsButton = ivCommentsButton;
        this.ivLikeButton = ivLikeButton;
        this.likesBlock = likesBlock;
        this.llBottom = llBottom;
        this.photoLastLikes = photoLastLikes;
        this.tvNumComments = tvNumComments;
        this.tvNumLikes = tvNumLikes;
    }
    /**
     * The implementation stores the list and schedules a rebind, so getLikes returns the new value
     * at once while the views update later.
     */
    public abstract void setLikes(@Nullable java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> Likes);
    @Nullable
    public java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> getLikes() {
        return mLikes;
    }
    /**
     * Same contract as setLikes, for the comment list read by getComments.
     */
    public abstract void setComments(@Nullable java.util.ArrayList<net.wellavik.android.wedshoots.models.Comment> Comments);
    @Nullable
    public java.util.ArrayList<net.wellavik.android.wedshoots.models.Comment> getComments() {
        return mComments;
    }

    /**
     * Uses the default binding component and delegates to the overload that takes a component.
     */
    @NonNull
    public static IncPhotoListCellFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IncPhotoListCellFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by id and returns its typed binding. root and
        // attachToRoot behave as they do in LayoutInflater.inflate.
        return ViewDataBinding.<IncPhotoListCellFooterBinding>inflateInternal(inflater, net.wellavik.android.wedshoots.R.layout.inc_photo_list_cell_footer, root, attachToRoot, component);
    }
    @NonNull
    public static IncPhotoListCellFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IncPhotoListCellFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view stays detached and the caller must attach it.
        return ViewDataBinding.<IncPhotoListCellFooterBinding>inflateInternal(inflater, net.wellavik.android.wedshoots.R.layout.inc_photo_list_cell_footer, null, false, component);
    }
    /**
     * Wraps a view that is already inflated instead of inflating a new one, again with the default
     * component.
     */
    public static IncPhotoListCellFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static IncPhotoListCellFooterBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from this layout; a view from another layout yields a
        // binding of a different type.
        return (IncPhotoListCellFooterBinding)bind(component, view, net.wellavik.android.wedshoots.R.layout.inc_photo_list_cell_footer);
    }
}
