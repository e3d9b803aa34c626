package com.bravatec.android.lib.design_system.views.gpbutton;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.material.button.MaterialButton;

/**
 * The design system's button. While loading it does not take taps, so a request is not sent
 * twice. Written in Java so that Kotlin callers can use both {@code isLoading = x} and
 * {@code setLoading(x)}.
 */
public class GPButton extends MaterialButton {

    private boolean loading = false;

    public GPButton(Context context) {
        super(context);
    }

    public GPButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        setEnabled(!loading);
    }
}
