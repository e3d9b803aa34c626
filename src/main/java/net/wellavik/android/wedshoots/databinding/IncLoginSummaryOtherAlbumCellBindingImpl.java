/*
 * Binds one album summary card. The album image, the session-album flag, owner and editing state
 * decide which controls show, and a list of likes is passed on to an included likes layout. Each
 * setter records a dirty bit and asks for a rebind. Later, executeBindings takes a snapshot of the
 * bits and writes only the views whose inputs changed. It then runs the included binding's own
 * pass.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IncLoginSummaryOtherAlbumCellBindingImpl extends IncLoginSummaryOtherAlbumCellBinding {

    /**
     * The layout has 13 binding slots. Slot 3 (likesBlock) contains an included last_likes_layout,
     * and the binding for that include is stored in slot 7.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(3, 
            new String[] {"last_likes_layout"},
            new int[] {7},
            new int[] {net.wellavik.android.wedshoots.R.layout.last_likes_layout});
        // Views that have an id but no binding expression get slots 8 to 12, so mapBindings places
        // them in the same array as the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.summary_pb, 8);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.summary_my_wedding_icon, 9);
        sViewsWithIds.put(2131362618, 10);
        sViewsWithIds.put(2131362580, 11);
        sViewsWithIds.put(2131362597, 12);
    }

    public IncLoginSummaryOtherAlbumCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree once and fills an Object[13] by slot index. The
        // private constructor below then casts each slot to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private IncLoginSummaryOtherAlbumCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only photoLastLikes, which onFieldChange
        // receives as localFieldId 0. The order of the array indexes must match the parameter
        // order of the base constructor.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (net.wellavik.android.wedshoots.databinding.LastLikesLayoutBinding) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            );
        // Binding views carry layout tags that mapBindings used to find them; the tags are cleared
        // once each view is held in a field.
        this.ivDeleteAlbum.setTag(null);
        this.likesBlock.setTag(null);
        // Registers the included binding as a child, so that its changes reach onFieldChange and
        // it takes part in this binding's lifecycle.
        setContainedBinding(this.photoLastLikes);
        this.rlSummaryOtherAlbumCell.setTag(null);
        this.summaryAccessBtn.setTag(null);
        this.summaryImage.setTag(null);
        this.summaryMyWedding.setTag(null);
        this.summarySelected.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Makes the first executeBindings pass write every view, not only the ones a setter has
        // touched.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 means refresh everything, and every mask tested in executeBindings
                // includes it. Assigning it, rather than OR-ing it in, is enough because a full
                // pass covers all other bits.
                mDirtyFlags = 0x40L;
        }
        // The included binding keeps its own dirty flags, so it must be invalidated separately.
        photoLastLikes.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding has any dirty bit or the included binding reports
            // pending work of its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (photoLastLikes.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable id to its typed setter; each setter notifies with that same id. It
        // returns false for an id this layout does not declare. A value of the wrong type makes
        // the cast throw.
        boolean variableSet = true;
        if (16 == variableId) {
            setMembers((java.util.ArrayList<net.wellavik.android.wedshoots.models.Like>) variable);
        }
        else if (13 == variableId) {
            setIsSessionAlbum((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setAlbumImage((java.lang.String) variable);
        }
        else if (20 == variableId) {
            setOwner((java.lang.Boolean) variable);
        }
        else if (10 == variableId) {
            setIsEditing((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores the value, ORs in its own bit (members 0x2, isSessionAlbum 0x4,
     * albumImage 0x8, owner 0x10, isEditing 0x20), notifies observers and schedules a rebind. The
     * views change only in the next executeBindings.
     */
    public void setMembers(@Nullable java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> Members) {
        this.mMembers = Members;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setIsSessionAlbum(@Nullable java.lang.Boolean IsSessionAlbum) {
        this.mIsSessionAlbum = IsSessionAlbum;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setAlbumImage(@Nullable java.lang.String AlbumImage) {
        this.mAlbumImage = AlbumImage;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setOwner(@Nullable java.lang.Boolean Owner) {
        this.mOwner = Owner;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setIsEditing(@Nullable java.lang.Boolean IsEditing) {
        this.mIsEditing = IsEditing;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        photoLastLikes.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included likes binding, is observed; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangePhotoLastLikes((net.wellavik.android.wedshoots.databinding.LastLikesLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePhotoLastLikes(net.wellavik.android.wedshoots.databinding.LastLikesLayoutBinding PhotoLastLikes, int fieldId) {
        // fieldId 0 signals a change to the whole object. Bit 0x1 appears in no mask in
        // executeBindings, so it only marks the binding pending and triggers a pass that ends with
        // executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // therefore sets fresh bits for the next pass instead of losing them. The fields are also
        // read once into locals.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.ArrayList<net.wellavik.android.wedshoots.models.Like> members = mMembers;
        java.lang.Boolean isSessionAlbum = mIsSessionAlbum;
        java.lang.String albumImage = mAlbumImage;
        java.lang.Boolean owner = mOwner;
        java.lang.Boolean isEditing = mIsEditing;
        boolean isSessionAlbumInverse = false;
        int isSessionAlbumSummarySelectedVisibility = 0;
        int isSessionAlbumSummaryAccessBtnVisibility = 0;
        boolean safeUnboxOwner = false;
        boolean ownerInverse = false;
        boolean ownerInverseIsEditing = false;
        int ownerInverseIsEditingVisibility = 0;

        // 0x4c means isSessionAlbum, albumImage or the refresh-all bit. The branch bits 0x200 to
        // 0x4000 only record which path was taken; no later check tests them.
        if ((dirtyFlags & 0x4cL) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag counts as not a session
            // album.
            boolean safeUnboxIsSessionAlbum = safeUnbox(isSessionAlbum);
            if ((dirtyFlags & 0x44L) != 0) {
                if(safeUnboxIsSessionAlbum) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
            }
            // read !isSessionAlbum
            isSessionAlbumInverse = !safeUnboxIsSessionAlbum;
            // Example: isSessionAlbum true makes summarySelected VISIBLE and summaryAccessBtn
            // GONE. False or null gives the reverse.
            if ((dirtyFlags & 0x44L) != 0) {
                // read (isSessionAlbum) ? (View.VISIBLE) : (View.GONE)
                isSessionAlbumSummarySelectedVisibility = ((safeUnboxIsSessionAlbum) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (isSessionAlbum) ? (View.GONE) : (View.VISIBLE)
                isSessionAlbumSummaryAccessBtnVisibility = ((safeUnboxIsSessionAlbum) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // 0x70 covers owner, isEditing and the refresh-all bit, because the delete icon depends on
        // both values.
        if ((dirtyFlags & 0x70L) != 0) {
            // read owner
            safeUnboxOwner = safeUnbox(owner);
            // read !owner
            ownerInverse = !safeUnboxOwner;
            if ((dirtyFlags & 0x70L) != 0) {
                // Bit 0x100 is set only when owner is false or null, and it gates the read of
                // isEditing at the next step.
                if(ownerInverse) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // isEditing only matters when the album is not owned
            ownerInverseIsEditing = safeUnbox(isEditing);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // read !owner && isEditing
            ownerInverseIsEditing = ownerInverse && ownerInverseIsEditing;
            if ((dirtyFlags & 0x70L) != 0) {
                if(ownerInverseIsEditing) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // read (!owner && isEditing) ? (View.VISIBLE) : (View.GONE)
            ownerInverseIsEditingVisibility = ((ownerInverseIsEditing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Views are applied last. Each one is written only when one of its own input bits is set
        // in this pass.
        if ((dirtyFlags & 0x70L) != 0) {
            this.ivDeleteAlbum.setVisibility(ownerInverseIsEditingVisibility);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // Passing the list to the included binding only marks that binding dirty; its views
            // update in executeBindingsOn at the end.
            this.photoLastLikes.setLikes(members);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.summaryAccessBtn.setVisibility(isSessionAlbumSummaryAccessBtnVisibility);
            this.summarySelected.setVisibility(isSessionAlbumSummarySelectedVisibility);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            // The helper takes both the image and the inverted session flag, so it runs again when
            // either of them changes.
            net.wellavik.android.wedshoots.databinding.ImageViewDataBindingKt.setAlbumImage(this.summaryImage, albumImage, isSessionAlbumInverse);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // The visibility comes from the shared boolean-to-visibility helper, with a null owner
            // unboxed to false.
            this.summaryMyWedding.setVisibility(net.wellavik.android.wedshoots.databinding.StateViewBindingMethodsKt.convertBooleanToVisibility(safeUnboxOwner));
        }
        // Runs the included binding after its likes have been set, so it binds the new list in
        // this same pass.
        executeBindingsOn(photoLastLikes);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
