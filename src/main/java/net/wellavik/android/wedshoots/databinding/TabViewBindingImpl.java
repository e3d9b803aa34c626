/*
 * Shows either a plain icon taken from the tab model or a rounded avatar loaded from a URL,
 * depending on whether the URL is null. Each setter sets its own dirty bit, 0x1 for the model and
 * 0x2 for the URL, and schedules a rebind. executeBindings takes and clears the bits under a lock.
 * It resets the icon only for the model or all-changed bit, and the visibilities and avatar image
 * only for the URL or all-changed bit.
 */
package net.wellavik.android.wedshoots.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeTab;

public class TabViewBindingImpl extends TabViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No view is found by id; all three slots come from layout tags.
   */
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  private long mDirtyFlags = 0xffffffffffffffffL;

  public TabViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root in slot 0 and the two images in slots 1 and 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TabViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.regularIV.setTag(null);
    this.roundedIv.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The all-changed bit 0x4 falls inside both the 0x5 and 0x6 masks, so a full invalidate
        // refreshes both the icon and the avatar.
        mDirtyFlags = 0x4L;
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
    // Ids 17 and 6 match the ones setModel and setAvatarUrl report; any other id returns false.
    if (17 == variableId) {
      setModel((net.wellavik.android.wedshoots.presentation.screens.home.HomeTab) variable);
    }
    else if (6 == variableId) {
      setAvatarUrl((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable HomeTab Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public void setAvatarUrl(@Nullable String AvatarUrl) {
    this.mAvatarUrl = AvatarUrl;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Neither input is observed, so only calling a setter again or invalidateAll triggers an
    // update.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean avatarUrlNull = false;
    int modelIcon = 0;
    net.wellavik.android.wedshoots.presentation.screens.home.HomeTab model = mModel;
    int avatarUrlNullViewGONEViewVISIBLE = 0;
    int avatarUrlViewVISIBLEViewGONE = 0;
    java.lang.String avatarUrl = mAvatarUrl;

    // 0x5 is the model bit 0x1 or the all-changed bit 0x4; changing only the URL skips the icon
    // lookup.
    if ((dirtyFlags & 0x5L) != 0) {

            java.lang.Integer modelIconInteger = null;
            // A null model leaves the Integer null, which safeUnbox turns into 0.
            if (model != null) {
                // read model.icon
                modelIconInteger = model.getIcon();
            }

            // a missing icon falls back to 0
            modelIcon = ViewDataBinding.safeUnbox(modelIconInteger);
    }
    // 0x6 is the URL bit 0x2 or the all-changed bit 0x4. For example, a null URL makes regularIV
    // VISIBLE and roundedIv GONE; a non-null URL reverses this.
    if ((dirtyFlags & 0x6L) != 0) {

                // read avatarUrl == null
                avatarUrlNull = (avatarUrl) == (null);
        if((dirtyFlags & 0x6L) != 0) {
            if(avatarUrlNull) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
        }

            // read avatarUrl == null ? View.GONE : View.VISIBLE
            avatarUrlNullViewGONEViewVISIBLE = ((avatarUrlNull) ? (View.GONE) : (View.VISIBLE));
            // read avatarUrl == null ? View.VISIBLE : View.GONE
            avatarUrlViewVISIBLEViewGONE = ((avatarUrlNull) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x5L) != 0) {

        // The plain image gets the model's icon resource, or 0 when the model or its icon is null.
        ImageViewDataBindingKt.setImageResource(this.regularIV, modelIcon);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        this.regularIV.setVisibility(avatarUrlViewVISIBLEViewGONE);
        this.roundedIv.setVisibility(avatarUrlNullViewGONEViewVISIBLE);
        // Runs even when the URL is null, passing the profile_bit drawable, looked up from the
        // view's context on every pass, and a null Integer as the last argument.
        ImageViewDataBindingKt.setImageUrl(this.roundedIv, avatarUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.roundedIv.getContext(), R.drawable.profile_bit), (java.lang.Integer) null);
    }
  }
}
