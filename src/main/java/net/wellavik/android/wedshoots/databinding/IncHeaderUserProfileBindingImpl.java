/*
 * Binds a ProfileHeaderViewModel to the user-profile header. It sets the drawables, click handlers
 * and visibility of the left and right image buttons, the visibility of one container by user
 * type, and the visibility of one text view by lock and owner state. Changes are recorded as bits
 * in mDirtyFlags: setModel sets one bit, and a change to the model's isLocked observable sets
 * another. Each then requests a rebind, and executeBindings later takes and clears those bits and
 * pushes only the affected values. The three listener stubs are created once and pointed at the
 * current model on each rebind.
 */
package net.wellavik.android.wedshoots.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel;

public class IncHeaderUserProfileBindingImpl extends IncHeaderUserProfileBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; slots 7 to 19 hold views found only by id,
        // while slots 0 to 6 are views whose layout tags mark them as bound.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerImage, 7);
        sViewsWithIds.put(R.id.ivCoverAlbum, 8);
        sViewsWithIds.put(R.id.rivAvatar, 9);
        sViewsWithIds.put(R.id.tvUserName, 10);
        sViewsWithIds.put(R.id.llNumPhotos, 11);
        sViewsWithIds.put(R.id.tvNumPhotos, 12);
        sViewsWithIds.put(R.id.tvNumVideos, 13);
        sViewsWithIds.put(R.id.rlHeaderGridView1, 14);
        sViewsWithIds.put(R.id.header_tab, 15);
        sViewsWithIds.put(R.id.barrier, 16);
        sViewsWithIds.put(R.id.albums_title, 17);
        sViewsWithIds.put(R.id.arrow, 18);
        sViewsWithIds.put(R.id.header_album_name, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView6;
    // listeners
    private OnClickListenerImpl mModelOnLeftClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mModelOnMyAlbumsClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mModelOnRightClickedAndroidViewViewOnClickListener;

    public IncHeaderUserProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots cover indices 0 to 19, matching the highest slot used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private IncHeaderUserProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot, id 0, used for model.isLocked in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (androidx.constraintlayout.widget.Barrier) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (net.wellavik.android.wedshoots.widget.CustomArcView) bindings[7]
            , (net.wellavik.android.wedshoots.widget.AlbumPhotosToolbarView) bindings[15]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (agency.tango.android.avatarview.views.AvatarView) bindings[9]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (net.wellavik.android.wedshoots.util.AutoResizeTextView) bindings[10]
            );
        // Clears the layout tags that marked these views once their slots have been found.
        this.headerAlbum.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.mboundView6.setTag(null);
        // Associates this binding with the root view so it can be found from that view later.
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces any other bits; that is enough because both masks in
                // executeBindings (0x7 and 0x6) include 0x4, so every branch runs.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17: id of the "model" variable
        if (17 == variableId) {
            setModel((ProfileHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ProfileHeaderViewModel Model) {
        // Bit 0x2 triggers a re-read of every model-derived value, including re-registering
        // isLocked, on the next pass.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the isLocked observable registered by updateRegistration(0, ...) in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeModelIsLocked((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelIsLocked(androidx.databinding.ObservableBoolean ModelIsLocked, int fieldId) {
        // 0: any property changed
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
        // Takes the flags and clears them under the lock, so changes that arrive while binding set
        // fresh bits and are handled on the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean modelIsOwner = null;
        boolean safeUnboxModelIsOwner = false;
        boolean modelIsLockedGetModelIsOwnerBooleanFalse = false;
        net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel model = mModel;
        java.lang.Boolean modelIsUserType = null;
        boolean safeUnboxModelIsUserType = false;
        androidx.databinding.ObservableBoolean modelIsLocked = null;
        boolean modelIsLockedGet = false;
        int modelRightDrawable = 0;
        int modelLeftDrawable = 0;
        android.view.View.OnClickListener modelOnRightClickedAndroidViewViewOnClickListener = null;
        boolean modelIsRightButtonVisible = false;
        android.view.View.OnClickListener modelOnLeftClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener modelOnMyAlbumsClickedAndroidViewViewOnClickListener = null;

        // 0x7 means isLocked, the model, or everything changed; all three need the lock value
        // re-read.
        if ((dirtyFlags & 0x7L) != 0) {

            // 0x6 excludes the isLocked-only bit, so a lock toggle (0x1) skips re-reading
            // drawables, user type and listeners.
            if ((dirtyFlags & 0x6L) != 0) {

                // With a null model these values stay at their defaults: drawables 0, listeners
                // null, right button hidden, and user type null, which becomes false.
                if (model != null) {
                    // read model.rightButtonVisible
                    modelIsRightButtonVisible = model.isRightButtonVisible();
                    // read model.rightDrawable
                    modelRightDrawable = model.getRightDrawable();
                    // read model.leftDrawable
                    modelLeftDrawable = model.getLeftDrawable();
                    // read model.userType
                    modelIsUserType = model.isUserType();
                    // read model::onLeftClicked
                    modelOnLeftClickedAndroidViewViewOnClickListener = (((mModelOnLeftClickedAndroidViewViewOnClickListener == null) ? (mModelOnLeftClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnLeftClickedAndroidViewViewOnClickListener).setValue(model));
                    // read model::onMyAlbumsClicked
                    modelOnMyAlbumsClickedAndroidViewViewOnClickListener = (((mModelOnMyAlbumsClickedAndroidViewViewOnClickListener == null) ? (mModelOnMyAlbumsClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnMyAlbumsClickedAndroidViewViewOnClickListener).setValue(model));
                    // read model::onRightClicked
                    modelOnRightClickedAndroidViewViewOnClickListener = (((mModelOnRightClickedAndroidViewViewOnClickListener == null) ? (mModelOnRightClickedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mModelOnRightClickedAndroidViewViewOnClickListener).setValue(model));
                }

                // safeUnbox turns a null Boolean into false, so the container is hidden when
                // userType is unknown.
                safeUnboxModelIsUserType = ViewDataBinding.safeUnbox(modelIsUserType);
            }
            // read model.isLocked
            modelIsLocked = model != null ? model.isLocked() : null;
            // Watches the current isLocked observable in slot 0 and replaces any earlier one; with
            // a null model nothing is watched.
            updateRegistration(0, modelIsLocked);

            // read model.isLocked.get()
            modelIsLockedGet = modelIsLocked != null ? modelIsLocked.get() : false;
            // Sets a branch bit on the local copy only, so isOwner is read just when the lock is
            // on, e.g. locked true gives 0x10 and leads to model.isOwner().
            if (modelIsLockedGet) {
                dirtyFlags |= 0x10L;
            }
            else {
                dirtyFlags |= 0x8L;
            }
        }

        // isOwner is not observed, so a change to it alone does not trigger a rebind until the
        // model or lock state changes.
        if ((dirtyFlags & 0x10L) != 0) {
            if (model != null) {
                // read model.isOwner
                modelIsOwner = model.isOwner();
            }
            safeUnboxModelIsOwner = ViewDataBinding.safeUnbox(modelIsOwner);
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // read model.isLocked.get() ? model.isOwner : false
            modelIsLockedGetModelIsOwnerBooleanFalse = modelIsLockedGet ? safeUnboxModelIsOwner : false;
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // Skipped on an isLocked-only pass, leaving the buttons and listeners as they were.
            this.headerAlbum.setOnClickListener(modelOnMyAlbumsClickedAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(modelOnLeftClickedAndroidViewViewOnClickListener);
            ImageViewDataBindingKt.setImageResource(this.mboundView3, modelLeftDrawable);
            this.mboundView4.setVisibility(StateViewBindingMethodsKt.convertBooleanToVisibility(modelIsRightButtonVisible));
            this.mboundView4.setOnClickListener(modelOnRightClickedAndroidViewViewOnClickListener);
            ImageViewDataBindingKt.setImageResource(this.mboundView4, modelRightDrawable);
            // The container's visibility follows userType only; a null model yields false.
            this.mboundView6.setVisibility(StateViewBindingMethodsKt.convertBooleanToVisibility(safeUnboxModelIsUserType));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Shown only when the model is locked and its owner flag is true; updated on every
            // pass that touched the model or the lock.
            this.mboundView1.setVisibility(StateViewBindingMethodsKt.convertBooleanToVisibility(modelIsLockedGetModelIsOwnerBooleanFalse));
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that onClick forwards to; it is replaced on each rebind through setValue.
         */
        private net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel value;
        public OnClickListenerImpl setValue(net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel value) {
            this.value = value;
            // Returning null for a null model makes the view receive no listener, rather than a
            // stub whose onClick would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLeftClicked(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding to onMyAlbumsClicked; headerAlbum receives
     * it.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel value;
        public OnClickListenerImpl1 setValue(net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMyAlbumsClicked(arg0);
        }
    }
    /**
     * Same pattern, forwarding to onRightClicked for the right image button.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel value;
        public OnClickListenerImpl2 setValue(net.wellavik.android.wedshoots.presentation.screens.profile.ProfileHeaderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRightClicked(arg0);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // flag mapping
    //   flag 0 (0x1L): model.isLocked
    //   flag 1 (0x2L): model
    //   flag 2 (0x4L): null
    //   flag 3 (0x8L): model.isLocked.get() ? model.isOwner : false (false branch)
    //   flag 4 (0x10L): model.isLocked.get() ? model.isOwner : false (true branch)
}
