/*
 * Detects the soft keyboard by watching the bottom edge of the root view's visible window frame on
 * every global layout pass. Each pass compares the new bottom with the previous one stored in
 * mSafeAreaHeight: a smaller bottom reports appear, a larger one reports disappear, and an equal
 * one reports nothing. Comparison and tracking only happen while a listener is set.
 */
package net.wellavik.android.wedshoots.util;

import android.graphics.Rect;
import android.view.View;

public class KeyboardManager {

    /**
     * Last seen bottom of the visible frame in pixels; starting at 0 makes the first measured pass
     * compare lower and report a disappear.
     */
    private int mSafeAreaHeight = 0;
    private View mRootView;

    private boolean isKeyboardShown = false;

    private KeyboardManager.OnKeyboardChangeListener mOnKeyboardChangeListener;

    public KeyboardManager(View rootView) {
        mRootView = rootView;
        makeKeyboardShown();
    }

    private void makeKeyboardShown() {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> manageKeyboard());
    }

    private void manageKeyboard() {
        if (null != mOnKeyboardChangeListener) {
            int value = checkIfIsKeyboardShown();
            if (value > 0) {
                isKeyboardShown = true;
                // Passes the new frame bottom, not the keyboard's own height.
                mOnKeyboardChangeListener.onKeyboardAppear(mSafeAreaHeight);
            } else if (value < 0) {
                isKeyboardShown = false;
                mOnKeyboardChangeListener.onKeyboardDisappear();
            }
        }
    }

    private static int getSafeAreaHeight(View rootView) {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener onKeyboardChangeListener) {
        mOnKeyboardChangeListener = onKeyboardChangeListener;
    }

    private int checkIfIsKeyboardShown() {
        int oldValue = mSafeAreaHeight;
        int newValue = getSafeAreaHeight(mRootView);
        mSafeAreaHeight = newValue;
        return (Integer.valueOf(oldValue).compareTo(newValue));
    }

    public boolean isKeyboardShown() {
        return isKeyboardShown;
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardAppear(int value);
        void onKeyboardDisappear();
    }

}
