package com.pedromassango.doubleclick;

import android.view.View;

/**
 * Stand-in for DoubleClick's listener (the library is not served here).
 */
public interface DoubleClickListener {

    void onSingleClick(View view);

    void onDoubleClick(View view);
}
