/*
 * Connects the header row of a photo list cell to its views. The static id table tells mapBindings
 * which slot of a nine-element array each view goes into. The private constructor then casts those
 * slots into the typed fields of the parent binding. The layout has no bound variables, so the
 * dirty flag only records whether a first pass is still due, and executeBindings just clears it.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IncPhotoListCellHeaderBindingImpl extends IncPhotoListCellHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, starting at 1 because slot 0 holds the
     * root, which the constructor passes on as the header RelativeLayout.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.rlLeftContainer, 1);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.flAvatar, 2);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.avatar, 3);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.tvAvatarLetter, 4);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.deleted, 5);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.tvUserName, 6);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.tvDate, 7);
        sViewsWithIds.put(net.wellavik.android.wedshoots.R.id.ivUserActions, 8);
    }

    public IncPhotoListCellHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is one slot for the root plus the eight ids in sViewsWithIds, so it has to
        // grow whenever an id is added to the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private IncPhotoListCellHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order rather than slot order, so each cast
        // must match the slot its id was given above; for example, avatar is slot 3 and tvUserName
        // is slot 6. A local field count of 0 means no observable fields are watched.
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tag on the header view before setRootTag attaches this binding to the root.
        this.llHeader.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit, so hasPendingBindings reports true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no variables to push into views, so the pass only resets mDirtyFlags, which turns
     * hasPendingBindings false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
