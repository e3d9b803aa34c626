/*
 * Binds a WebsiteFragment's web view, action text, back button and no-connection panel, and routes
 * clicks on the back and retry buttons to onBackClicked and onRetryClicked. The binding keeps its
 * own references to both clickable views so unbind can detach their listeners after the fragment's
 * fields are nulled. Unbind works once; a second call throws.
 */
package net.wellavik.android.wedshoots.presentation.screens.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.ObservableWebView;

public final class WebsiteFragment_ViewBinding implements Unbinder {
    private WebsiteFragment target;

    private View viewBackButton;
    private View viewRetryButton;

    public WebsiteFragment_ViewBinding(WebsiteFragment websiteFragment, View view) {
        this.target = websiteFragment;
        websiteFragment.mObservableWebView = Utils.findRequiredViewAsType(view, R.id.observableWebView, "field 'mObservableWebView'", ObservableWebView.class);
        websiteFragment.actionText = Utils.findRequiredViewAsType(view, R.id.actionText, "field 'actionText'", TextView.class);
        // The back button is both a field and a click target, so it is looked up once as a plain
        // View, cast to ImageView for the field, and kept for the listener.
        View backView = Utils.findRequiredView(view, R.id.backButton, "field 'backButton' and method 'onBackClicked'");
        websiteFragment.backButton = Utils.castView(backView, R.id.backButton, "field 'backButton'", ImageView.class);
        this.viewBackButton = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                websiteFragment.onBackClicked();
            }
        });
        websiteFragment.rlNoConnection = Utils.findRequiredViewAsType(view, R.id.rlNoConnection, "field 'rlNoConnection'", LinearLayout.class);
        // The retry button has no field on the fragment; this binding's reference is the only
        // handle used to detach its listener later.
        View retryView = Utils.findRequiredView(view, R.id.retry_btn, "method 'onRetryClicked'");
        this.viewRetryButton = retryView;
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                websiteFragment.onRetryClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WebsiteFragment websiteFragment = this.target;
        if (websiteFragment != null) {
            this.target = null;
            websiteFragment.mObservableWebView = null;
            websiteFragment.actionText = null;
            websiteFragment.backButton = null;
            websiteFragment.rlNoConnection = null;
            // Detaching the listeners releases the fragment reference captured by each anonymous
            // listener.
            this.viewBackButton.setOnClickListener(null);
            this.viewBackButton = null;
            this.viewRetryButton.setOnClickListener(null);
            this.viewRetryButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
