// View binding for layout website.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Wraps the website layout and resolves its six required views: the toolbar, the views named retry
 * and showError, the web container, the progress bar and the error container.
 */
public final class WebsiteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * retry and showError are plain Views, so their class in the layout is not checked.
   */
  @NonNull
  public final View retry;

  @NonNull
  public final View showError;

  /**
   * Any ViewGroup fits here; the exact container class is not checked.
   */
  @NonNull
  public final ViewGroup webContainer;

  @NonNull
  public final LinearProgressIndicator progress;

  /**
   * Unlike webContainer, this must be a FrameLayout or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout errorContainer;

  private WebsiteBinding(@NonNull View rootView, @NonNull MaterialToolbar toolbar,
      @NonNull View retry, @NonNull View showError, @NonNull ViewGroup webContainer,
      @NonNull LinearProgressIndicator progress, @NonNull FrameLayout errorContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.retry = retry;
    this.showError = showError;
    this.webContainer = webContainer;
    this.progress = progress;
    this.errorContainer = errorContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes give no layout params and the root stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off in the inflater so parent only supplies layout params; the next lines attach,
    // needing a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.website, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebsiteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its ID, so leaving the block early keeps the ID of the first
    // missing view; lookups after it are skipped.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.retry;
      View retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.showError;
      View showError = ViewBindings.findChildViewById(rootView, id);
      if (showError == null) {
        break missingId;
      }

      id = R.id.webContainer;
      ViewGroup webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      // The generic lookup casts at assignment, so a view of another class under this ID throws
      // ClassCastException, not the missing-view error.
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      FrameLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      return new WebsiteBinding(rootView, toolbar, retry, showError, webContainer, progress,
          errorContainer);
    }
    // For example, with errorContainer absent, id holds R.id.errorContainer and the message ends
    // with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
