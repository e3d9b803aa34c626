package com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import r2.a_2;
import s2.m_2;

/**
 * Accessibility delegate that gives a view's click action a custom label for screen readers.
 */
public final class ClickLabelDelegate extends a_2 {
    private final String label;
    
    public ClickLabelDelegate(String label) {
        super();
        this.label = label;
    }
    
    /**
     * The inherited handling runs first, then the click action is added with the custom label.
     */
    @Override
    public void g(View host, m_2 info) {
        super.g(host, info);
        info.b(new m_2.a_2(AccessibilityNodeInfo.ACTION_CLICK, label));
    }
}
