// View binding for layout banner_content_layout.xml of the consent UI, in the form the view binding
// compiler generates. The fields are named after the id holder ti.IdRes; the binding is built by
// BannerContentBinderFunction, which looks the views up itself, so the constructor is public.
package com.lansano.otpublishers.headless.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import java.lang.Override;

/**
 * Holds an inflated banner content view tree without inflating anything itself: the caller must
 * look every view up and pass it in, and since all fields are final the binding never changes
 * afterwards.
 */
public final class BannerContentLayoutBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, the single ViewBinding entry point.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView F;

  @NonNull
  public final TextView b0;

  @NonNull
  public final TextView c0;

  @NonNull
  public final TextView d0;

  @NonNull
  public final TextView U;

  @NonNull
  public final TextView V;

  @NonNull
  public final RelativeLayout O2;

  @NonNull
  public final ImageView j0;

  @NonNull
  public final TextView k0;

  @NonNull
  public final LinearLayout m0;

  @NonNull
  public final Button r0;

  @NonNull
  public final Button z0;

  @NonNull
  public final LinearLayout B0;

  @NonNull
  public final ImageView L0;

  @NonNull
  public final Button M0;

  @NonNull
  public final TextView N0;

  @NonNull
  public final TextView e1;

  @NonNull
  public final TextView g1;

  @NonNull
  public final Button h1;

  @NonNull
  public final ScrollView i1;

  @NonNull
  public final TextView U5;

  @NonNull
  public final ImageView W5;

  @NonNull
  public final TextView X5;

  @NonNull
  public final RelativeLayout Y5;

  /**
   * Stores each argument in the field of the same name; the NonNull annotations are only lint
   * hints, so a null passed from Java is stored unchecked and fails later where the field is used.
   */
  public BannerContentLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView F,
      @NonNull TextView b0, @NonNull TextView c0, @NonNull TextView d0, @NonNull TextView U,
      @NonNull TextView V, @NonNull RelativeLayout O2, @NonNull ImageView j0, @NonNull TextView k0,
      @NonNull LinearLayout m0, @NonNull Button r0, @NonNull Button z0, @NonNull LinearLayout B0,
      @NonNull ImageView L0, @NonNull Button M0, @NonNull TextView N0, @NonNull TextView e1,
      @NonNull TextView g1, @NonNull Button h1, @NonNull ScrollView i1, @NonNull TextView U5,
      @NonNull ImageView W5, @NonNull TextView X5, @NonNull RelativeLayout Y5) {
    // Whatever root is passed here is the view getRoot hands to any caller working through the
    // ViewBinding interface.
    this.rootView = rootView;
    this.F = F;
    this.b0 = b0;
    this.c0 = c0;
    this.d0 = d0;
    this.U = U;
    this.V = V;
    this.O2 = O2;
    this.j0 = j0;
    this.k0 = k0;
    this.m0 = m0;
    this.r0 = r0;
    this.z0 = z0;
    this.B0 = B0;
    this.L0 = L0;
    this.M0 = M0;
    this.N0 = N0;
    this.e1 = e1;
    this.g1 = g1;
    this.h1 = h1;
    this.i1 = i1;
    this.U5 = U5;
    this.W5 = W5;
    this.X5 = X5;
    this.Y5 = Y5;
  }

  /**
   * Narrows the View return type of ViewBinding to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same instance on every call, with no copy or lookup.
    return rootView;
  }
}
