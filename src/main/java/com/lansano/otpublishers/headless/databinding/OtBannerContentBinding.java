// View binding for layout ot_banner_content.xml of the consent UI, in the form the view binding
// compiler generates. The fields are named after the id holder ti.IdRes; the binding is built by
// BannerContentBinderFunction, which looks the views up itself, so the constructor is public.
package com.lansano.otpublishers.headless.databinding;

import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import java.lang.Override;

public final class OtBannerContentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The included banner_content_layout; its root carries the id IdRes.O2.
   */
  @NonNull
  public final BannerContentLayoutBinding O2;

  @NonNull
  public final LinearLayout b5;

  public OtBannerContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BannerContentLayoutBinding O2, @NonNull LinearLayout b5) {
    this.rootView = rootView;
    this.O2 = O2;
    this.b5 = b5;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
