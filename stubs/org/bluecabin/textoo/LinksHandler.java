package org.bluecabin.textoo;

import android.view.View;

/**
 * Stand-in for Textoo's link handler (the library is not served here): returns true when it has
 * handled the tapped link's URL.
 */
public interface LinksHandler {

    boolean onClick(View view, String url);
}
