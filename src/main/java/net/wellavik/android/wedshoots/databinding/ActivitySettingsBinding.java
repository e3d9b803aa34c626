/*
 * Declares the typed binding for the activity_settings layout. It exposes final references to the
 * settings screen views: the back bar, the album and guest sections, three notification toggle
 * buttons with their labels, the app options, separators and logout. It also holds two bindable
 * strings, an album name and an app name, which the subclass stores through its setters and shows
 * in the views. The static factories inflate or bind R.layout.activity_settings with
 * DataBindingUtil's default component unless a component is given.
 */
package net.wellavik.android.wedshoots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.wellavik.android.wedshoots.R;

public abstract class ActivitySettingsBinding extends ViewDataBinding {

    @NonNull
    public final TextView appSettings;
    @NonNull
    public final LinearLayout back;
    /**
     * The three notification buttons each pair with the TextView label of the same topic: comment,
     * like and new.
     */
    @NonNull
    public final ImageButton btCommentNotifications;
    @NonNull
    public final ImageButton btLikeNotifications;
    @NonNull
    public final ImageButton btNewNotifications;
    @NonNull
    public final TextView guestsOptions;
    @NonNull
    public final TextView guestsTitle;
    @NonNull
    public final ImageView ivActionBarBack;
    @NonNull
    public final ConstraintLayout layoutMyAlbums;
    @NonNull
    public final TextView myAlbums;
    @NonNull
    public final TextView myPlanner;
    /**
     * The separators are plain Views, typed only as View, so only View methods are available on
     * them.
     */
    @NonNull
    public final View separator;
    @NonNull
    public final View separator2;
    @NonNull
    public final View separator3;
    @NonNull
    public final TextView statusAlbum;
    @NonNull
    public final TextView textChange;
    @NonNull
    public final TextView tvChangeLan;
    @NonNull
    public final TextView tvCommentNotifications;
    @NonNull
    public final TextView tvLegalTerms;
    @NonNull
    public final TextView tvLikeNotifications;
    @NonNull
    public final TextView tvLogout;
    @NonNull
    public final TextView tvNewNotifications;
    @NonNull
    public final TextView tvPrivacyPolicy;
    @NonNull
    public final TextView tvRateApp;
    /**
     * Set by setAlbumName in ActivitySettingsBindingImpl, which shows it as the myAlbums text. It
     * is null until set.
     */
    @Bindable
    protected String mAlbumName;
    /**
     * Set by setAppName and formatted into the rate-this-app string shown in tvRateApp. It is null
     * until set.
     */
    @Bindable
    protected String mAppName;

    /**
     * The parameters follow the field order, which is alphabetical by name. Most of them are
     * TextViews, so passing two views in swapped order still compiles but binds the wrong view to
     * the field. A caller must keep this exact order.
     */
    protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView appSettings, LinearLayout back, ImageButton btCommentNotifications, ImageButton btLikeNotifications, ImageButton btNewNotifications, TextView guestsOptions, TextView guestsTitle, ImageView ivActionBarBack, ConstraintLayout layoutMyAlbums, TextView myAlbums, TextView myPlanner, View separator, View separator2, View separator3, TextView statusAlbum, TextView textChange, TextView tvChangeLan, TextView tvCommentNotifications, TextView tvLegalTerms, TextView tvLikeNotifications, TextView tvLogout, TextView tvNewNotifications, TextView tvPrivacyPolicy, TextView tvRateApp) {
        // ActivitySettingsBindingImpl passes 0 local fields, because neither bound string is
        // observable.
        super(_bindingComponent, _root, _localFieldCount);
        this.appSettings = appSettings;
        this.back = back;
        this.btCommentNotifications = btCommentNotifications;
        this.btLikeNotifications = btLikeNotifications;
        this.btNewNotifications = btNewNotifications;
        this.guestsOptions = guestsOptions;
        this.guestsTitle = guestsTitle;
        this.ivActionBarBack = ivActionBarBack;
        this.layoutMyAlbums = layoutMyAlbums;
        this.myAlbums = myAlbums;
        this.myPlanner = myPlanner;
        this.separator = separator;
        this.separator2 = separator2;
        this.separator3 = separator3;
        this.statusAlbum = statusAlbum;
        this.textChange = textChange;
        this.tvChangeLan = tvChangeLan;
        this.tvCommentNotifications = tvCommentNotifications;
        this.tvLegalTerms = tvLegalTerms;
        this.tvLikeNotifications = tvLikeNotifications;
        this.tvLogout = tvLogout;
        this.tvNewNotifications = tvNewNotifications;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvRateApp = tvRateApp;
    }

    /**
     * Implementations store the name and schedule a rebind. null is accepted.
     */
    public abstract void setAlbumName(@Nullable String AlbumName);

    @Nullable
    public String getAlbumName() {
        return mAlbumName;
    }

    /**
     * Implementations store the name and schedule a rebind that refreshes the rate-app text. null
     * is accepted.
     */
    public abstract void setAppName(@Nullable String AppName);

    @Nullable
    public String getAppName() {
        return mAppName;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated view is added to root. root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because activity_settings is inflated as a data binding layout, so the
        // returned binding is this type.
        return (ActivitySettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false leave the inflated view detached.
        return (ActivitySettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_settings, null, false, bindingComponent);
    }
    @NonNull
    public static ActivitySettingsBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySettingsBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The view is expected to come from activity_settings, because the result is cast to
        // ActivitySettingsBinding.
        return (ActivitySettingsBinding)bind(bindingComponent, view, net.wellavik.android.wedshoots.R.layout.activity_settings);
    }
}
