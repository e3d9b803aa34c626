/*
 * Bridge object whose @JavascriptInterface methods let page scripts configure the embedded
 * browser's action bar and floating button, and start uploads. appJavascript and appLinking
 * Base64-decode their payload and log it. They then push the action name, payload and icon into a
 * JavascriptUtilsDelegate and post the matching update call to the UI thread, because WebView
 * invokes these methods on a background thread. The delegate is the one given to
 * setJavascriptDelegate or, when none is set, the constructor's Context. uploader forwards its
 * arguments unchanged.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import net.wellavik.android.wedshoots.util.Constants;

public class JavascriptUtils {

  /**
   * Receiver of page requests: the set methods store values and the update methods apply them, so
   * each branch calls the setters before posting the update.
   */
  public interface JavascriptUtilsDelegate {
    void updateActionBarMethod();

    void updateFloatingButtonMethod();

    void appUploader(String type, String beforeCallback, String errorCallback);

    void setActionBarMethod(String actionBarMethod);

    void setActionBarParam(String actionBarParam);

    void setActionBarIcon(String actionBarIcon);

    void setFloatingActionButtonMethod(String floatingActionButtonMethod);

    void setFloatingActionButtonParam(String floatingActionButtonParam);

    void setFloatingActionButtonIcon(String floatingActionButtonIcon);
  }

  /**
   * Serves as the fallback delegate and, in every branch that posts an update, is cast to
   * AppCompatActivity for runOnUiThread, so it must be an activity of that type.
   */
  private Context context;
  /**
   * Null until setJavascriptDelegate is called; each bridge call checks it afresh, so the target
   * can change between calls.
   */
  private JavascriptUtilsDelegate delegate;

  public JavascriptUtils(Context context) {
    this.context = context;
  }

  @JavascriptInterface
  public void appJavascript(String action, String javascriptCallback, String icon) {
    // Flag 0 is Base64.DEFAULT, and the bytes become a string in the platform default charset;
    // malformed input makes decode throw IllegalArgumentException before anything is set.
    String javascript = new String(Base64.decode(javascriptCallback, 0));
    Log.d(Constants.Miscellaneous.LOG_TAG,
        "JavascriptInterface - action: " + action + " javascript: " + javascript + " icon: " + icon);

    // Only the two listed action names are handled; any other value is just logged, and a null
    // action throws NullPointerException from the string switch.
    switch (action) {

      case "JAVASCRIPT":
        if (delegate == null) {

          ((JavascriptUtilsDelegate) context).setFloatingActionButtonMethod(action);
          ((JavascriptUtilsDelegate) context).setFloatingActionButtonMethod(action);
          ((JavascriptUtilsDelegate) context).setFloatingActionButtonParam(javascript);
          ((JavascriptUtilsDelegate) context).setFloatingActionButtonIcon(icon);
          ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              ((JavascriptUtilsDelegate) context).updateFloatingButtonMethod();
            }
          });
        } else {

          // The floating button gets the action name as its method and the decoded script as its
          // param; the refresh is posted because these setters run on the bridge thread.
          delegate.setFloatingActionButtonMethod(action);
          delegate.setFloatingActionButtonMethod(action);
          delegate.setFloatingActionButtonParam(javascript);
          delegate.setFloatingActionButtonIcon(icon);
          ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              delegate.updateFloatingButtonMethod();
            }
          });
        }
        break;

      // Same flow as the floating button case, but the values go to the action bar setters and
      // updateActionBarMethod.
      case "JAVASCRIPT_NAVBAR":
        if (delegate == null) {
          ((JavascriptUtilsDelegate) context).setActionBarMethod(action);
          ((JavascriptUtilsDelegate) context).setActionBarParam(javascript);
          ((JavascriptUtilsDelegate) context).setActionBarIcon(icon);
          ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              ((JavascriptUtilsDelegate) context).updateActionBarMethod();
            }
          });
        } else {
          delegate.setActionBarMethod(action);
          delegate.setActionBarParam(javascript);
          delegate.setActionBarIcon(icon);
          ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              delegate.updateActionBarMethod();
            }
          });
        }
        break;
    }
  }

  @JavascriptInterface
  public void appLinking(String action, String linkingUrl, String icon) {
    // The URL arrives Base64-encoded in the same way as the script in appJavascript.
    String url = new String(Base64.decode(linkingUrl, 0));
    Log.d(Constants.Miscellaneous.LOG_TAG, "JavascriptInterface - action: " + action + " url: " + url + " icon: " + icon);

    switch (action) {

      // LINKING targets the floating button and LINKING_NAVBAR targets the action bar; each stores
      // the decoded URL as the param.
      case "LINKING":
        if (delegate == null) {
          ((JavascriptUtilsDelegate) context).setFloatingActionButtonMethod(action);
          ((JavascriptUtilsDelegate) context).setFloatingActionButtonParam(url);
          ((JavascriptUtilsDelegate) context).setFloatingActionButtonIcon(icon);
          ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              ((JavascriptUtilsDelegate) context).updateFloatingButtonMethod();
            }
          });
        } else {
          delegate.setFloatingActionButtonMethod(action);
          delegate.setFloatingActionButtonParam(url);
          delegate.setFloatingActionButtonIcon(icon);
          ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              delegate.updateFloatingButtonMethod();
            }
          });
        }
        break;

      case "LINKING_NAVBAR":
        if (delegate == null) {
          ((JavascriptUtilsDelegate) context).setActionBarMethod(action);
          ((JavascriptUtilsDelegate) context).setActionBarParam(url);
          ((JavascriptUtilsDelegate) context).setActionBarIcon(icon);
          ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              ((JavascriptUtilsDelegate) context).updateActionBarMethod();
            }
          });
        } else {
          delegate.setActionBarMethod(action);
          delegate.setActionBarParam(url);
          delegate.setActionBarIcon(icon);
          ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
              delegate.updateActionBarMethod();
            }
          });
        }
        break;
    }
  }

  /**
   * Unlike the other bridge methods, the arguments are passed on without decoding, and the
   * delegate is called directly on the bridge thread with no UI-thread post.
   */
  @JavascriptInterface
  public void uploader(String type, String beforeCallback, String errorCallback) {
    Log.i(Constants.Miscellaneous.LOG_TAG, "type: " + type);
    Log.i(Constants.Miscellaneous.LOG_TAG, "beforeCallback: " + beforeCallback);
    Log.i(Constants.Miscellaneous.LOG_TAG, "errorCallback: " + errorCallback);

    if (delegate == null) {
      ((JavascriptUtilsDelegate) context).appUploader(type, beforeCallback, errorCallback);
    } else {
      delegate.appUploader(type, beforeCallback, errorCallback);
    }
  }

  /**
   * Takes precedence over the Context fallback for all later calls; passing null restores the
   * fallback.
   */
  public void setJavascriptDelegate(JavascriptUtilsDelegate delegate) {
    this.delegate = delegate;
  }
}
