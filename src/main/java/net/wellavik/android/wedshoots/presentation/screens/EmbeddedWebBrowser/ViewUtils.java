/*
 * Static helpers for the embedded browser. getURL parses a string and throws MalformedURLException
 * on bad input; getCustomUserAgent appends an app marker with both versions to the WebView's
 * default user agent.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import android.webkit.WebView;

import java.net.MalformedURLException;
import java.net.URL;

import net.wellavik.android.wedshoots.util.Constants;

public class ViewUtils {

  public static URL getURL(String url) throws MalformedURLException {
    return new URL(url);
  }

  public static String getCustomUserAgent(WebView webView) {

    String version = Constants.Headers.Version.VALUE;
    String userAgent = webView.getSettings().getUserAgentString();

    return userAgent + "##Wedshoots-Android|3.1.22|" + version + "|##";
  }
}
