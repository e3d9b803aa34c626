/*
 * Accessibility delegate that gives the host view's click action a caller-supplied label when
 * screen readers query the view. BottomSheetUtils.setClickLabel attaches it.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Accessibility delegate that gives a view's click action a custom label for screen readers.
 */
public final class ClickLabelDelegate extends AccessibilityDelegateCompat {
    private final String label;
    
    public ClickLabelDelegate(String label) {
        super();
        this.label = label;
    }
    
    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The super call first fills in the default node info, so the text, role and other actions
        // are kept.
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Using the standard ACTION_CLICK id relabels the existing click action instead of adding
        // a separate custom action. Activating it still performs a normal click.
        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, label));
    }
}
