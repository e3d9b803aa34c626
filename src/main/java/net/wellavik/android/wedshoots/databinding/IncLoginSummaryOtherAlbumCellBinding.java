/*
 * Declares the abstract binding for the album summary cell layout. It holds final references to
 * the cell's views and a nested LastLikesLayoutBinding, plus five bindable variables whose setters
 * a concrete subclass implements. The static inflate and bind helpers create or attach an instance
 * for R.layout.inc_login_summary_other_album_cell, using DataBindingUtil's default component
 * unless one is passed.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.models.Like;

public abstract class IncLoginSummaryOtherAlbumCellBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout ivDeleteAlbum;

    @NonNull
    public final LinearLayout likesBlock;

    /**
     * A nested binding for an included layout, not a plain view, so its own variables are set
     * through that binding.
     */
    @NonNull
    public final LastLikesLayoutBinding photoLastLikes;

    @NonNull
    public final CardView rlSummaryOtherAlbumCell;

    @NonNull
    public final TextView summaryAccessBtn;

    @NonNull
    public final ImageView summaryImage;

    @NonNull
    public final LinearLayout summaryMyWedding;

    @NonNull
    public final TextView summaryMyWeddingIcon;

    @NonNull
    public final ProgressBar summaryPb;

    @NonNull
    public final ImageView summarySelected;

    @NonNull
    public final TextView tvHeaderDate;

    @NonNull
    public final TextView tvNumGuests;

    @NonNull
    public final TextView tvSummaryOtherAlbumCell;

    /**
     * Backing fields for the bindable variables; subclass setters write them, and the getters
     * return null until a setter has been called.
     */
    @Bindable
    protected ArrayList<Like> mMembers;
    @Bindable
    protected String mAlbumImage;
    @Bindable
    protected Boolean mIsSessionAlbum;
    @Bindable
    protected Boolean mOwner;
    @Bindable
    protected Boolean mIsEditing;

    /**
     * _localFieldCount is the number of observable slots the subclass will register; the view
     * arguments are stored unchanged in the final fields.
     */
    protected IncLoginSummaryOtherAlbumCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
         LinearLayout ivDeleteAlbum, LinearLayout likesBlock, LastLikesLayoutBinding photoLastLikes,
        CardView rlSummaryOtherAlbumCell, TextView summaryAccessBtn, ImageView summaryImage,
        LinearLayout summaryMyWedding, TextView summaryMyWeddingIcon, ProgressBar summaryPb,
        ImageView summarySelected, TextView tvHeaderDate, TextView tvNumGuests,
        TextView tvSummaryOtherAlbumCell) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDeleteAlbum = ivDeleteAlbum;
        this.likesBlock = likesBlock;
        this.photoLastLikes = photoLastLikes;
        this.rlSummaryOtherAlbumCell = rlSummaryOtherAlbumCell;
        this.summaryAccessBtn = summaryAccessBtn;
        this.summaryImage = summaryImage;
        this.summaryMyWedding = summaryMyWedding;
        this.summaryMyWeddingIcon = summaryMyWeddingIcon;
        this.summaryPb = summaryPb;
        this.summarySelected = summarySelected;
        this.tvHeaderDate = tvHeaderDate;
        this.tvNumGuests = tvNumGuests;
        this.tvSummaryOtherAlbumCell = tvSummaryOtherAlbumCell;
    }

    /**
     * Abstract, so how a new member list reaches the views is decided by the subclass.
     */
    public abstract void setMembers(@Nullable ArrayList<Like> Members);

    @Nullable
    public ArrayList<Like> getMembers() {
        return mMembers;
    }

    public abstract void setAlbumImage(@Nullable String AlbumImage);

    @Nullable
    public String getAlbumImage() {
        return mAlbumImage;
    }

    public abstract void setIsSessionAlbum(@Nullable Boolean IsSessionAlbum);

    @Nullable
    public Boolean getIsSessionAlbum() {
        return mIsSessionAlbum;
    }

    public abstract void setOwner(@Nullable Boolean Owner);

    @Nullable
    public Boolean getOwner() {
        return mOwner;
    }

    public abstract void setIsEditing(@Nullable Boolean IsEditing);

    @Nullable
    public Boolean getIsEditing() {
        return mIsEditing;
    }

    @NonNull
    public static IncLoginSummaryOtherAlbumCellBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default component, which may be null when none has been set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncLoginSummaryOtherAlbumCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null root and attachToRoot false, the inflated view is returned detached from any
        // parent.
        return ViewDataBinding.<IncLoginSummaryOtherAlbumCellBinding>inflateInternal(inflater,
                R.layout.inc_login_summary_other_album_cell, null, false, component);
    }

    @NonNull
    public static IncLoginSummaryOtherAlbumCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing a parent lets the layout params be resolved against it, whether or not the view
        // is attached.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncLoginSummaryOtherAlbumCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<IncLoginSummaryOtherAlbumCellBinding>inflateInternal(inflater,
                R.layout.inc_login_summary_other_album_cell, root, attachToRoot, component);
    }

    /**
     * Binds a view that was already inflated from this layout instead of inflating a new one.
     */
    public static IncLoginSummaryOtherAlbumCellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IncLoginSummaryOtherAlbumCellBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The base bind looks up the binding for this layout id; the cast holds only if the view
        // comes from this layout.
        return (IncLoginSummaryOtherAlbumCellBinding)bind(component, view, R.layout.inc_login_summary_other_album_cell);
    }
}
