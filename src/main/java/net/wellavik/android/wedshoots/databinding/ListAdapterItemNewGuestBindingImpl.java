/*
 * Fills the new-guest list item from a Guest. It sets the name and the comment, like and
 * photo-plus-video counts as text, activates an icon for each nonzero count, and shows either the
 * block label or a view group depending on whether guest.valid equals 3. setGuest stores the
 * guest, sets dirty bit 0x1 and schedules a rebind. executeBindings takes and clears the bits
 * under a lock, reads the guest once, then rewrites every bound view whenever bit 0x1 or the
 * all-changed bit 0x2 is set.
 */
package net.wellavik.android.wedshoots.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.models.Guest;

public class ListAdapterItemNewGuestBindingImpl extends ListAdapterItemNewGuestBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // These four views are found by id in slots 10 to 13; slots 0 to 9 are found through layout
    // tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.flAvatar, 10);
    sViewsWithIds.put(R.id.avatar, 11);
    sViewsWithIds.put(R.id.tvAvatarLetter, 12);
    sViewsWithIds.put(R.id.status, 13);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  @NonNull
  private final androidx.constraintlayout.widget.Group mboundView3;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ListAdapterItemNewGuestBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Fourteen slots, indexes 0 to 13, match the highest id-mapped slot above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ListAdapterItemNewGuestBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the superclass parameter order; for example, addedCount comes from slot 5
    // and name from slot 1.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[4]
        , (com.makeramen.roundedimageview.RoundedImageView) bindings[11]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[9]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageButton) bindings[13]
        , (android.widget.TextView) bindings[12]
        );
    // Tags are cleared only on views that executeBindings writes to, after mapBindings has used
    // them to find each view.
    this.addedCount.setTag(null);
    this.addedIcon.setTag(null);
    this.blockLabel.setTag(null);
    this.commentCount.setTag(null);
    this.commentIcon.setTag(null);
    this.likeCount.setTag(null);
    this.likeIcon.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (androidx.constraintlayout.widget.Group) bindings[3];
    this.mboundView3.setTag(null);
    this.name.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 falls inside the 0x3 mask, so a full invalidate recomputes every value exactly
        // as a new guest would.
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
    // Id 8 is the one setGuest passes to notifyPropertyChanged; any other id leaves the binding
    // unchanged and returns false.
    if (8 == variableId) {
      setGuest((net.wellavik.android.wedshoots.models.Guest) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setGuest(@Nullable Guest Guest) {
    this.mGuest = Guest;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The guest is not observed, so changes inside the same Guest object show only after setGuest
    // or invalidateAll is called again.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int guestNumComments = 0;
    java.lang.String guestName = null;
    int guestValid = 0;
    net.wellavik.android.wedshoots.models.Guest guest = mGuest;
    int guestNumPhotos = 0;
    int guestNumLikes = 0;
    int guestNumVideos = 0;
    java.lang.String guestNumCommentsString = null;
    java.lang.String guestNumLikesString = null;
    java.lang.String guestNumPhotosGuestNumVideosString = null;
    boolean guestNumCommentsInt0 = false;
    boolean guestNumLikesInt0 = false;
    boolean guestNumPhotosGuestNumVideosInt0 = false;
    int guestValidInt3ViewVISIBLEViewGONE = 0;
    int guestValidNot3ViewVISIBLEViewGONE = 0;

    // Either dirty bit leads to a full recompute; there is no per-field tracking for the guest.
    if ((dirtyFlags & 0x3L) != 0) {

            // With a null guest, all counts stay 0 and the name stays null. The counts then read
            // "0", no icon is activated, and because valid 0 is not 3 the group is visible and the
            // block label is gone.
            if (guest != null) {
                // read guest.numComments
                guestNumComments = guest.getNumComments();
                // read guest.name
                guestName = guest.getName();
                // read guest.valid
                guestValid = guest.getValid();
                // read guest.numPhotos
                guestNumPhotos = guest.getNumPhotos();
                // read guest.numLikes
                guestNumLikes = guest.getNumLikes();
                // read guest.numVideos
                guestNumVideos = guest.getNumVideos();
            }

            // read String.valueOf(guest.numComments)
            guestNumCommentsString = java.lang.String.valueOf(guestNumComments);
            // read (guest.numComments) != (0)
            guestNumCommentsInt0 = (guestNumComments) != (0);
            // read (guest.valid) == (3)
            boolean guestValidInt3 = (guestValid) == (3);
            // read (guest.valid) != (3)
            boolean guestValidNot3 = (guestValid) != (3);
            // read String.valueOf(guest.numLikes)
            guestNumLikesString = java.lang.String.valueOf(guestNumLikes);
            // read (guest.numLikes) != (0)
            guestNumLikesInt0 = (guestNumLikes) != (0);
            // read guest.numPhotos + guest.numVideos
            int guestNumPhotosGuestNumVideos = guestNumPhotos + guestNumVideos;
        if((dirtyFlags & 0x3L) != 0) {
            if(guestValidInt3) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(guestValidNot3) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }

            // read (guest.valid == 3) ? View.VISIBLE : View.GONE
            guestValidInt3ViewVISIBLEViewGONE = ((guestValidInt3) ? (View.VISIBLE) : (View.GONE));
            // read (guest.valid != 3) ? View.VISIBLE : View.GONE
            guestValidNot3ViewVISIBLEViewGONE = ((guestValidNot3) ? (View.VISIBLE) : (View.GONE));
            // read String.valueOf(guest.numPhotos + guest.numVideos)
            guestNumPhotosGuestNumVideosString = java.lang.String.valueOf(guestNumPhotosGuestNumVideos);
            // read (guest.numPhotos + guest.numVideos) != (0)
            guestNumPhotosGuestNumVideosInt0 = (guestNumPhotosGuestNumVideos) != (0);
    }
    // Every bound view is rewritten together, using the values computed above, or the defaults if
    // the guest is null.
    if ((dirtyFlags & 0x3L) != 0) {

        // The photo and video counts are summed before formatting; for example 2 photos and 3
        // videos show "5" and activate addedIcon.
        TextViewBindingAdapter.setText(this.addedCount, guestNumPhotosGuestNumVideosString);
        // blockLabel and mboundView3 take opposite visibilities, so exactly one of them is shown:
        // the label when valid is 3, the group otherwise.
        this.blockLabel.setVisibility(guestValidInt3ViewVISIBLEViewGONE);
        TextViewBindingAdapter.setText(this.commentCount, guestNumCommentsString);
        TextViewBindingAdapter.setText(this.likeCount, guestNumLikesString);
        this.mboundView3.setVisibility(guestValidNot3ViewVISIBLEViewGONE);
        // A null name is passed straight through to setText.
        TextViewBindingAdapter.setText(this.name, guestName);
        // setActivated needs API level 11, so the icon states are only applied on builds at or
        // above it.
        if(getBuildSdkInt() >= 11) {

            this.addedIcon.setActivated(guestNumPhotosGuestNumVideosInt0);
            this.commentIcon.setActivated(guestNumCommentsInt0);
            this.likeIcon.setActivated(guestNumLikesInt0);
        }
    }
  }
}
