/*
 * Binds two strings to the settings screen. The album name becomes the myAlbums text, and the app
 * name is formatted into the rate-this-app resource string shown in tvRateApp. Each setter stores
 * its value, sets a dirty bit (0x1 for album, 0x2 for app), notifies and requests a rebind.
 * executeBindings takes a snapshot of the bits, clears them and updates only the views whose input
 * changed. Nothing is observed, so onFieldChange always returns false, and only the setters or
 * invalidateAll cause work.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import net.wellavik.android.wedshoots.R;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 24 are found by id. Slots 0, 1 and 2, which are the root ScrollView, myAlbums
        // and tvRateApp, hold binding expressions and are still read by the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.ivActionBarBack, 4);
        sViewsWithIds.put(R.id.guests_title, 5);
        sViewsWithIds.put(R.id.status_album, 6);
        sViewsWithIds.put(R.id.layout_my_albums, 7);
        sViewsWithIds.put(R.id.text_change, 8);
        sViewsWithIds.put(R.id.separator, 9);
        sViewsWithIds.put(R.id.guests_options, 10);
        sViewsWithIds.put(R.id.tv_like_notifications, 11);
        sViewsWithIds.put(R.id.bt_like_notifications, 12);
        sViewsWithIds.put(R.id.tv_comment_notifications, 13);
        sViewsWithIds.put(R.id.bt_comment_notifications, 14);
        sViewsWithIds.put(R.id.tv_new_notifications, 15);
        sViewsWithIds.put(R.id.bt_new_notifications, 16);
        sViewsWithIds.put(R.id.separator2, 17);
        sViewsWithIds.put(R.id.app_settings, 18);
        sViewsWithIds.put(R.id.tv_change_lan, 19);
        sViewsWithIds.put(R.id.my_planner, 20);
        sViewsWithIds.put(R.id.tv_legal_terms, 21);
        sViewsWithIds.put(R.id.tv_privacy_policy, 22);
        sViewsWithIds.put(R.id.separator3, 23);
        sViewsWithIds.put(R.id.tv_logout, 24);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivitySettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots: the root ScrollView in slot 0, the two bound TextViews in slots 1 and 2, and
        // the views registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, because both inputs are plain strings with no observable to watch.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the layout tags on the two views that receive text. setRootTag then attaches this
        // binding to the root.
        this.myAlbums.setTag(null);
        this.tvRateApp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both tests in executeBindings (0x4 & 0x5 = 0x4 and 0x4 & 0x6 = 0x4),
                // so both texts are refreshed.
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
            // 4 is the album name id and 5 the app name id, matching the ids that the setters
            // notify. Any other id returns false, and a value that is not a String fails the cast.
            if (4 == variableId) {
                setAlbumName((java.lang.String) variable);
        }
        else if (5 == variableId) {
                setAppName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAlbumName(@Nullable java.lang.String AlbumName) {
        // The field is written outside the lock, and only the flag update is synchronized.
        this.mAlbumName = AlbumName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setAppName(@Nullable java.lang.String AppName) {
        this.mAppName = AppName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so no field change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter called during this pass schedules another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String albumName = mAlbumName;
        java.lang.String appNameTvRateAppTvRateAppResourcesGetStringRAppNameLongDynamic2 = null;
        java.lang.String appName = mAppName;

        // The resource string is formatted only when the app name changed or everything was
        // invalidated. For example, after setAppName alone the flags are 0x2: 0x2 & 0x6 = 0x2 runs
        // this, while 0x2 & 0x5 = 0 leaves myAlbums alone.
        if ((dirtyFlags & 0x6L) != 0) {

                // read tvRateApp.getResources().getString(R.string.navigation_drawer_rate_this_app, appName)
                appNameTvRateAppTvRateAppResourcesGetStringRAppNameLongDynamic2 = tvRateApp.getResources().getString(R.string.navigation_drawer_rate_this_app, appName);
        }
        // 0x5 means the album name changed (0x1) or everything was invalidated (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.myAlbums, albumName);
        }
        // Uses the string formatted above. The same 0x6 test guarantees it was computed in this
        // pass.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRateApp, appNameTvRateAppTvRateAppResourcesGetStringRAppNameLongDynamic2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): albumName
        flag 1 (0x2L): appName
        flag 2 (0x4L): null
    flag mapping end*/
}
