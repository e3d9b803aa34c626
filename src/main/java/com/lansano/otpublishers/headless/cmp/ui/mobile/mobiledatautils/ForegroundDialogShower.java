/*
 * One-shot lifecycle observer registered by BottomSheetUtils.showUIOnForeground. It ignores every
 * event except ON_RESUME. On resume, it shows the dialog under tag through the activity's support
 * fragment manager, but only while neither the activity nor the manager is destroyed and the
 * activity is not finishing. Whether the dialog is shown, skipped or fails with
 * IllegalStateException, the observer then unregisters itself. Each registration therefore makes
 * at most one attempt.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils;

import android.util.Log;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lansano.otpublishers.headless.Internal.Log.OTLogger;

/**
 * Shows a {@link BottomSheetDialogFragment} once the hosting activity resumes, then stops observing
 * the activity's lifecycle.
 */
public final class ForegroundDialogShower implements LifecycleEventObserver {
    
    public final FragmentActivity activity;
    public final String tag;
    public final BottomSheetDialogFragment dialog;
    
    public ForegroundDialogShower(FragmentActivity activity, BottomSheetDialogFragment dialog, String tag) {
        this.activity = activity;
        this.tag = tag;
        this.dialog = dialog;
    }
    
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Any event other than ON_RESUME returns early, and the observer stays registered until a
        // resume arrives.
        if (event.compareTo(Lifecycle.Event.ON_RESUME) != 0) {
            return;
        }
        try {
            // A finishing activity is rejected as well, so no dialog is shown on a screen that is
            // about to close.
            if (activity.isDestroyed() || activity.isFinishing()) {
                OTLogger.log("OneTrust", Log.ERROR, "showUIOnForeground, onResume : Activity is destroyed - ".concat(tag));
            } else {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (!fragmentManager.isDestroyed()) {
                    dialog.show(fragmentManager, tag);
                } else {
                    OTLogger.log("OneTrust", Log.ERROR, "showUIOnForeground, onResume : FragmentManager is destroyed - ".concat(tag));
                }
            }
        } catch (IllegalStateException ex) {
            OTLogger.log("OneTrust", Log.ERROR, "showUIOnForeground, Failed to show fragment: " + ex.getMessage());
        } finally {
            // The removal sits in finally so that it also runs after a caught
            // IllegalStateException. Without it, each later resume would retry showing the same
            // dialog.
            activity.getLifecycle().removeObserver(this);
        }
    }
}
