// View binding for layout no_internet.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

public final class NoInternetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View noInternetImage;

  private NoInternetBinding(@NonNull View rootView, @NonNull View noInternetImage) {
    this.rootView = rootView;
    this.noInternetImage = noInternetImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.no_internet, parent);
    return bind(parent);
  }

  @NonNull
  public static NoInternetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.noInternetImage;
      View noInternetImage = ViewBindings.findChildViewById(rootView, id);
      if (noInternetImage == null) {
        break missingId;
      }

      return new NoInternetBinding(rootView, noInternetImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
