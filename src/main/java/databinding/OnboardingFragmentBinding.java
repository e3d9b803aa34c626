// View binding for layout onboarding_fragment.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorlera.android.multi.onboarding.presentation.views.AnimationDownloadAlbumsView;
import com.lorlera.android.multi.onboarding.presentation.views.AnimationPresentationView;
import com.lorlera.android.multi.onboarding.presentation.views.AnimationShareContentView;
import com.lorlera.android.multi.onboarding.presentation.views.AnimationUploadPhotosView;
import com.lorlera.android.multi.onboarding.presentation.views.ComponentBottomCurveView;
import com.lorlera.android.multi.onboarding.presentation.views.OnboardingViewPager;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import me.relex.circleindicator.CircleIndicator;
import net.wellavik.android.wedshoots.R;

/**
 * Holds typed references to nine views of the onboarding fragment layout: a custom view pager with
 * its circle indicator, four animation views, two background views and a bottom curve view. bind
 * resolves all nine in one pass, so a built instance has every field set.
 */
public final class OnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final OnboardingViewPager viewPager;

  @NonNull
  public final CircleIndicator viewPagerIndicator;

  @NonNull
  public final AnimationPresentationView viewPresentation;

  @NonNull
  public final AnimationUploadPhotosView viewUploadPhotos;

  @NonNull
  public final AnimationShareContentView viewShareContent;

  @NonNull
  public final AnimationDownloadAlbumsView viewDownloadAlbums;

  @NonNull
  public final View backgroundStart;

  @NonNull
  public final View backgroundEnd;

  @NonNull
  public final ComponentBottomCurveView bottomCurve;

  /**
   * Private, so bind is the only caller, and it passes only views it has already found to be
   * non-null.
   */
  private OnboardingFragmentBinding(@NonNull View rootView, @NonNull OnboardingViewPager viewPager,
      @NonNull CircleIndicator viewPagerIndicator,
      @NonNull AnimationPresentationView viewPresentation,
      @NonNull AnimationUploadPhotosView viewUploadPhotos,
      @NonNull AnimationShareContentView viewShareContent,
      @NonNull AnimationDownloadAlbumsView viewDownloadAlbums, @NonNull View backgroundStart,
      @NonNull View backgroundEnd, @NonNull ComponentBottomCurveView bottomCurve) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
    this.viewPresentation = viewPresentation;
    this.viewUploadPhotos = viewUploadPhotos;
    this.viewShareContent = viewShareContent;
    this.viewDownloadAlbums = viewDownloadAlbums;
    this.backgroundStart = backgroundStart;
    this.backgroundEnd = backgroundEnd;
    this.bottomCurve = bottomCurve;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the layout root produced by inflate, or the view supplied to bind directly when
    // binding an existing hierarchy.
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): an unattached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent only supplies layout parameters, so the returned
    // view is the layout's root, which is what bind searches from.
    View root = inflater.inflate(R.layout.onboarding_fragment, parent, false);
    // Attaching on request needs a non-null parent; a null parent with attachToParent true fails
    // in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The nine lookups run in field order and stop at the first miss, so at most one missing view
    // is reported per call. Each result is assigned to a specific type, so a view with a matching
    // id but a different class throws ClassCastException before reaching the constructor.
    missingId: {
      id = R.id.viewPager;
      OnboardingViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerIndicator;
      CircleIndicator viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      id = R.id.viewPresentation;
      AnimationPresentationView viewPresentation = ViewBindings.findChildViewById(rootView, id);
      if (viewPresentation == null) {
        break missingId;
      }

      id = R.id.viewUploadPhotos;
      AnimationUploadPhotosView viewUploadPhotos = ViewBindings.findChildViewById(rootView, id);
      if (viewUploadPhotos == null) {
        break missingId;
      }

      id = R.id.viewShareContent;
      AnimationShareContentView viewShareContent = ViewBindings.findChildViewById(rootView, id);
      if (viewShareContent == null) {
        break missingId;
      }

      id = R.id.viewDownloadAlbums;
      AnimationDownloadAlbumsView viewDownloadAlbums = ViewBindings.findChildViewById(rootView, id);
      if (viewDownloadAlbums == null) {
        break missingId;
      }

      id = R.id.backgroundStart;
      View backgroundStart = ViewBindings.findChildViewById(rootView, id);
      if (backgroundStart == null) {
        break missingId;
      }

      id = R.id.backgroundEnd;
      View backgroundEnd = ViewBindings.findChildViewById(rootView, id);
      if (backgroundEnd == null) {
        break missingId;
      }

      id = R.id.bottomCurve;
      ComponentBottomCurveView bottomCurve = ViewBindings.findChildViewById(rootView, id);
      if (bottomCurve == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; because the block is left here by
      // return, the lines after it never run on success.
      return new OnboardingFragmentBinding(rootView, viewPager, viewPagerIndicator,
          viewPresentation, viewUploadPhotos, viewShareContent, viewDownloadAlbums, backgroundStart,
          backgroundEnd, bottomCurve);
    }
    // For example, if everything up to viewShareContent is present but viewDownloadAlbums is
    // absent, id is R.id.viewDownloadAlbums and the three later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
