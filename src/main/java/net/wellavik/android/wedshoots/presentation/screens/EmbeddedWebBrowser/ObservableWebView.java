package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * Written for this build: the web view of the embedded browser and the website tab. It runs the
 * scripts the web pages ask for (evaluateJS) and draws with the hardware layer.
 */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyLayerType() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Runs the JavaScript in the loaded page; its result is not used.
     */
    public void evaluateJS(String script) {
        if (script != null) {
            evaluateJavascript(script, null);
        }
    }
}
