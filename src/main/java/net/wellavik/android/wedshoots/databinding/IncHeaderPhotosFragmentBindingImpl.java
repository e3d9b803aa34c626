/*
 * Computes the photos header's view state from four inputs and applies it in executeBindings. Each
 * setter stores its value, sets one bit in mDirtyFlags (0x1 albumCover, 0x2 isEmpty, 0x4 session,
 * 0x8 isOwner) under the lock and requests a rebind. invalidateAll sets 0x10, which every mask
 * below includes. executeBindings snapshots and clears the bits, derives values only for the
 * groups whose bits are set, and writes only those views, so a change to one input leaves
 * unrelated views untouched.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.Session;

public class IncHeaderPhotosFragmentBindingImpl extends IncHeaderPhotosFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views reached by id take slots 7 to 15; slots 0 to 6 are the views whose tags the
        // constructor clears, the root among them.
        sViewsWithIds.put(R.id.rlToolbarTitleHeader, 7);
        sViewsWithIds.put(R.id.tvNoInternetWarningExpanded, 8);
        sViewsWithIds.put(R.id.headerImage, 9);
        sViewsWithIds.put(R.id.headerImageBottom, 10);
        sViewsWithIds.put(R.id.space1, 11);
        sViewsWithIds.put(R.id.tvHeaderName, 12);
        sViewsWithIds.put(R.id.tvHeaderDate, 13);
        sViewsWithIds.put(R.id.buttons, 14);
        sViewsWithIds.put(R.id.welcome_message, 15);
    }
    /**
     * Slot 5 has no public field; it is kept here and only has its tag cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;

    public IncHeaderPhotosFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots cover indexes 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private IncHeaderPhotosFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (android.widget.ImageButton) bindings[4]
            , (net.wellavik.android.wedshoots.widget.CustomArcView) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[7]
            , (android.widget.Space) bindings[11]
            , (net.wellavik.android.wedshoots.widget.AlbumPhotosToolbarView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[15]
            );
        this.downloadAlbum.setTag(null);
        this.ivCoverAlbum.setTag(null);
        this.ivMenuGear.setTag(null);
        this.llInviteFriends.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.rlHeaderGridView1Content.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // The full-refresh bit makes the first pass apply every view, including the white drawable
        // that depends on no input.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any setter or invalidateAll bit still waits for executeBindings to clear
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids match those each setter passes to notifyPropertyChanged; a value of the wrong
        // type throws ClassCastException, while null is accepted for all four inputs.
        if (2 == variableId) {
            setAlbumCover((java.lang.String) variable);
        }
        else if (11 == variableId) {
            setIsEmpty((java.lang.Boolean) variable);
        }
        else if (21 == variableId) {
            setSession((net.wellavik.android.wedshoots.presentation.Session) variable);
        }
        else if (12 == variableId) {
            setIsOwner((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAlbumCover(@Nullable String AlbumCover) {
        this.mAlbumCover = AlbumCover;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified before the rebind is queued; the other three setters follow the
        // same pattern with their own bit and id.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setIsEmpty(@Nullable Boolean IsEmpty) {
        this.mIsEmpty = IsEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setSession(@Nullable Session Session) {
        this.mSession = Session;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setIsOwner(@Nullable Boolean IsOwner) {
        this.mIsOwner = IsOwner;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered (count 0), so nothing is ever reported as changed.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing together under the lock keeps a concurrent setter's bit for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String albumCover = mAlbumCover;
        java.lang.Boolean isEmpty1 = mIsEmpty;
        boolean isOwner = false;
        int shareAlbumBoolFalseInt1 = 0;
        net.wellavik.android.wedshoots.presentation.Session session = mSession;
        boolean shareAlbumBoolean = false;
        int isOwnerViewVISIBLEViewINVISIBLE = 0;
        boolean downloadOrShare = false;
        int isEmptyViewINVISIBLEViewVISIBLE = 0;
        boolean isEmpty = false;
        int downloadAlbumBooleanFalseInt1 = 0;
        java.lang.String llInviteFriendsTextSendInvitationsTextShare = null;
        boolean downloadAlbumBooleanTrueInt1 = false;
        java.lang.Boolean isOwner1 = mIsOwner;
        net.wellavik.android.wedshoots.presentation.Session.Album sessionAlbum = null;

        // 0x12 is the isEmpty bit or full refresh. safeUnbox turns a null isEmpty into false, so
        // the toolbar stays VISIBLE until isEmpty is true, and then it becomes INVISIBLE.
        if ((dirtyFlags & 0x12L) != 0) {

                // read ViewDataBinding.safeUnbox(isEmpty)
                isEmpty = androidx.databinding.ViewDataBinding.safeUnbox(isEmpty1);
            if((dirtyFlags & 0x12L) != 0) {
                if(isEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read isEmpty ? View.INVISIBLE : View.VISIBLE
                isEmptyViewINVISIBLEViewVISIBLE = ((isEmpty) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // 0x1c covers session, isOwner and full refresh, because both button visibilities depend
        // on session and isOwner. A null session or album leaves the status ints at 0, and 0 is
        // then what isValidBooleanStatus is given.
        if ((dirtyFlags & 0x1cL) != 0) {



                if (session != null) {
                    // read session.album
                    sessionAlbum = session.getAlbum();
                }
                // read ViewDataBinding.safeUnbox(isOwner)
                isOwner = androidx.databinding.ViewDataBinding.safeUnbox(isOwner1);
            // Example: setIsOwner(false) alone leaves 0x8, which hits 0x1c and 0x18 but not 0x12
            // or 0x11. The gear, text, activated state and both button visibilities update, while
            // the toolbar and cover are untouched.
            if((dirtyFlags & 0x18L) != 0) {
                if(isOwner) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800L;
                }
            }
            // Bit 0x200 records that isOwner is false; only then is the album's shareAlbum status
            // read below, since an owner sees llInviteFriends whatever that status is.
            if((dirtyFlags & 0x1cL) != 0) {
                if(isOwner) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                if (sessionAlbum != null) {
                    // read session.album.downloadImages
                    downloadAlbumBooleanFalseInt1 = sessionAlbum.getDownloadImages();
                }
                // read method.isValidBooleanStatus(session.album.downloadImages)
                downloadAlbumBooleanTrueInt1 = net.wellavik.android.wedshoots.api.Method.isValidBooleanStatus(downloadAlbumBooleanFalseInt1);

            if((dirtyFlags & 0x1cL) != 0) {
                if(downloadAlbumBooleanTrueInt1) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            // Gear visibility and button text depend only on isOwner, so they are skipped when
            // only session changed. The locals then keep their defaults but are not applied,
            // because the writes below use the same 0x18 mask.
            if((dirtyFlags & 0x18L) != 0) {

                // read isOwner ? View.VISIBLE : View.INVISIBLE
                isOwnerViewVISIBLEViewINVISIBLE = ((isOwner) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read isOwner ? @string/send_invitations : @string/share
                llInviteFriendsTextSendInvitationsTextShare = ((isOwner) ? (llInviteFriends.getResources().getString(R.string.send_invitations)) : (llInviteFriends.getResources().getString(R.string.share)));
            }
        }

        boolean downloadAlbumOrShareAlbum1 = false;

        if ((dirtyFlags & 0x200L) != 0) {



                if (sessionAlbum != null) {
                    // read session.album.shareAlbum
                    shareAlbumBoolFalseInt1 = sessionAlbum.getShareAlbum();
                }
                // read method.isValidBooleanStatus(session.album.shareAlbum)
                shareAlbumBoolean = net.wellavik.android.wedshoots.api.Method.isValidBooleanStatus(shareAlbumBoolFalseInt1);
        }
        // Example: with isOwner false, downloadImages judged valid and shareAlbum judged not
        // valid, downloadOrShare is true and downloadAlbumOrShareAlbum1 is false. downloadAlbum
        // then gets convertBooleanToVisibility(true) and llInviteFriends gets
        // convertBooleanToVisibility(false).
        if ((dirtyFlags & 0x1cL) != 0) {



                // read isOwner ? true : shareAlbum
                downloadAlbumOrShareAlbum1 = ((isOwner) ? (true) : (shareAlbumBoolean));
                // read downloadAlbum ? true : isOwner
                downloadOrShare = ((downloadAlbumBooleanTrueInt1) ? (true) : (isOwner));
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.downloadAlbum.setVisibility(StateViewBindingMethodsKt.convertBooleanToVisibility(downloadOrShare));
            this.llInviteFriends.setVisibility(StateViewBindingMethodsKt.convertBooleanToVisibility(downloadAlbumOrShareAlbum1));
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // Runs when albumCover changes or on full refresh; the default_header drawable is
            // passed together with the URL, which may be null.
            ImageViewDataBindingKt.setImageUrl(this.ivCoverAlbum, albumCover, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivCoverAlbum.getContext(), R.drawable.default_header), null);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.ivMenuGear.setVisibility(isOwnerViewVISIBLEViewINVISIBLE);
            // Receives the raw Boolean rather than the unboxed value, so a null isOwner reaches
            // setActivatedState as null.
            StateViewBindingMethodsKt.setActivatedState(this.llInviteFriends, isOwner1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.llInviteFriends, llInviteFriendsTextSendInvitationsTextShare);
        }
        // Depends on no input, so only full refresh (0x10) applies it: once after construction and
        // again on each invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {

            TextViewDataBindingKt.setDrawableResource(this.llInviteFriends, getColorFromResource(llInviteFriends, R.color.white));
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.toolbar.setVisibility(isEmptyViewINVISIBLEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
