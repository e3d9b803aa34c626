// View binding for layout media_detail.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lorlera.android.features.feature.album.presentation.views.DetailFooterView;
import com.lorlera.android.features.feature.album.presentation.views.DetailHeaderView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds typed references to six views of the media detail layout: a toast container, header and
 * footer views, a circular progress indicator, a ViewPager2 and a like-animation view. bind
 * resolves them all up front, so every public field is non-null once an instance exists.
 */
public final class MediaDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final DetailHeaderView header;

  @NonNull
  public final DetailFooterView footer;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View likeAnimation;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private MediaDetailBinding(@NonNull View rootView, @NonNull FrameLayout toastContainer,
      @NonNull DetailHeaderView header, @NonNull DetailFooterView footer, @NonNull CircularProgressIndicator progressBar,
      @NonNull ViewPager2 viewPager, @NonNull View likeAnimation) {
    this.rootView = rootView;
    this.toastContainer = toastContainer;
    this.header = header;
    this.footer = footer;
    this.progressBar = progressBar;
    this.viewPager = viewPager;
    this.likeAnimation = likeAnimation;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the layout's own root when the binding came from inflate, or whatever view was
    // handed to bind directly.
    return rootView;
  }

  @NonNull
  public static MediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is unattached and its root gets no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout parameters without
    // adding the view yet, so bind sees the layout root rather than the parent.
    View root = inflater.inflate(R.layout.media_detail, parent, false);
    // Attaching needs a non-null parent; a null parent with attachToParent true throws from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Six lookups run in a fixed order and the first null one aborts. The block is left normally
    // only by the return, so reaching the lines after it means a view is missing.
    missingId: {
      id = R.id.toastContainer;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.header;
      DetailHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.footer;
      DetailFooterView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.likeAnimation;
      View likeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (likeAnimation == null) {
        break missingId;
      }

      return new MediaDetailBinding(rootView, toastContainer, header, footer, progressBar,
          viewPager, likeAnimation);
    }
    // id still holds the id of the failed lookup. If, say, both header and footer are missing,
    // only header is reported, because footer is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
