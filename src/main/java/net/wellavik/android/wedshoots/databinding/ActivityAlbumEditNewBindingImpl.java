/*
 * Connects the album edit screen's views to an Album and copies three of its values into them.
 * setAlbum and invalidateAll set bits in mDirtyFlags while holding the instance lock and request a
 * rebind. executeBindings then takes the bits, reads the album's image, name and either its custom
 * domain or its full URL, and writes them to albumCover, editAlbumTitle and weddingUrl. The other
 * views are only looked up and handed to the abstract class.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.Session.Album;

public class ActivityAlbumEditNewBindingImpl extends ActivityAlbumEditNewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 23 are found by view id. Slots 0 to 3 (the root ScrollView, albumCover,
        // editAlbumTitle and weddingUrl) are the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.ivActionBarBack, 4);
        sViewsWithIds.put(R.id.cancel_album, 5);
        sViewsWithIds.put(R.id.guests_title, 6);
        sViewsWithIds.put(R.id.status_album, 7);
        sViewsWithIds.put(R.id.album_status_description, 8);
        sViewsWithIds.put(R.id.disable_album, 9);
        sViewsWithIds.put(R.id.separator, 10);
        sViewsWithIds.put(R.id.progress, 11);
        sViewsWithIds.put(R.id.edit_cover, 12);
        sViewsWithIds.put(R.id.album_title, 13);
        sViewsWithIds.put(R.id.edit_webpage, 14);
        sViewsWithIds.put(R.id.wedding_website, 15);
        sViewsWithIds.put(R.id.separator2, 16);
        sViewsWithIds.put(R.id.guests_options, 17);
        sViewsWithIds.put(R.id.download_content, 18);
        sViewsWithIds.put(R.id.download_images, 19);
        sViewsWithIds.put(R.id.share_content, 20);
        sViewsWithIds.put(R.id.share_images, 21);
        sViewsWithIds.put(R.id.share_album_desc, 22);
        sViewsWithIds.put(R.id.share_album, 23);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityAlbumEditNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 24 slots, indices 0 to 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityAlbumEditNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the abstract constructor's parameter order, not slot order. For
        // example, bindings[13] becomes albumTitle while bindings[2] becomes editAlbumTitle.
        super(bindingComponent, root, 0
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageButton) bindings[19]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[11]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[16]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (android.widget.TextView) bindings[15]
            );
        this.albumCover.setTag(null);
        this.editAlbumTitle.setTag(null);
        // The root ScrollView has no public field and is kept only here.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.weddingUrl.setTag(null);
        setRootTag(root);
        // Queues the first binding pass, so the three bound views are set even before setAlbum is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 1 alone triggers a full rewrite, because executeBindings tests the
                // mask 0x3.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 stands for album. null is accepted, and the next pass writes null values to the
        // three bound views.
        if (1 == variableId) {
            setAlbum((Album) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAlbum(@Nullable Album Album) {
        this.mAlbum = Album;
        synchronized(this) {
            mDirtyFlags |= (long) 0x1L;
        }
        // Tells property observers that id 1 changed before the rebind runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags while holding the lock, so changes made during binding
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String albumCoverJavaLangStringAlbumImage = null;
        java.lang.String edittextAndroidTextCustomDomain = null;
        java.lang.String edittextAndroidTextCustomDomainAlbumCustomDomainEdittextAndroidTextFullUrl = null;
        java.lang.String albumName = null;
        boolean albumIsCustomDomain = false;
        java.lang.String edittextAndroidTextFullUrl = null;
        // These locals keep their null and false defaults when album is null, and those defaults
        // are what the views receive.
        net.wellavik.android.wedshoots.presentation.Session.Album album = mAlbum;

        // Bit 0 (album) or bit 1 (full refresh) both lead to recomputing the values.
        if ((dirtyFlags & 0x3L) != 0) {



                // For example, with a null album every string stays null and albumIsCustomDomain
                // stays false, so the selection below picks edittextAndroidTextFullUrl, which is
                // also null.
                if (album != null) {
                    // read album.image
                    albumCoverJavaLangStringAlbumImage = album.getImage();
                    // read album.isCustomDomain
                    albumIsCustomDomain = album.isCustomDomain();
                    // read album.name
                    albumName = album.getName();
                    // Only the address that will be shown is read: getCustomDomain for a custom
                    // domain, otherwise getFullUrl.
                    if (albumIsCustomDomain) {
                        // read album.customDomain
                        edittextAndroidTextCustomDomain = album.getCustomDomain();
                    } else {
                        // read album.fullUrl
                        edittextAndroidTextFullUrl = album.getFullUrl();
                    }
                }


                // read album.isCustomDomain ? album.customDomain : album.fullUrl
                edittextAndroidTextCustomDomainAlbumCustomDomainEdittextAndroidTextFullUrl = ((albumIsCustomDomain) ? (edittextAndroidTextCustomDomain) : (edittextAndroidTextFullUrl));
        }

        // Uses the same mask as above, so the views are written exactly when the values were just
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the image string, the default_header drawable resolved with
            // AppCompatResources against the view's context, and a null Integer.
            ImageViewDataBindingKt.setImageUrl(this.albumCover, albumCoverJavaLangStringAlbumImage, androidx.appcompat.content.res.AppCompatResources.getDrawable(albumCover.getContext(), R.drawable.default_header), (java.lang.Integer) null);
            // Writes the album name through the library's TextView binding adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editAlbumTitle, albumName);
            // Writes whichever address was selected above: the custom domain or the full URL.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weddingUrl, edittextAndroidTextCustomDomainAlbumCustomDomainEdittextAndroidTextFullUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): album
        flag 1 (0x2L): null
    flag mapping end*/
}
