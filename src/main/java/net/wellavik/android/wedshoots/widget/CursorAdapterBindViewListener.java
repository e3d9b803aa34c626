/*
 * Callback receiving a CursorAdapter and the position of a bound row.
 */
package net.wellavik.android.wedshoots.widget;

import androidx.cursoradapter.widget.CursorAdapter;

public interface CursorAdapterBindViewListener {

    void onBindView(CursorAdapter adapter, int position);

}
