// View binding for layout text_switch_view.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Binds a layout holding a TextView label and a CompoundButton, both looked up by id below the
 * root and both required. inflate creates the root detached, attaches it to the parent only on
 * request, and passes it to bind. bind returns a binding only when both views are found and throws
 * otherwise.
 */
public final class TextSwitchViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textSettings;

  @NonNull
  public final CompoundButton switchSettings;

  private TextSwitchViewBinding(@NonNull View rootView, @NonNull TextView textSettings,
      @NonNull CompoundButton switchSettings) {
    this.rootView = rootView;
    this.textSettings = textSettings;
    this.switchSettings = switchSettings;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextSwitchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root itself; attaching comes after, so bind always gets
    // the root and never the parent.
    View root = inflater.inflate(R.layout.text_switch_view, parent, false);
    // true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextSwitchViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // textSettings is looked up first, so when both views are missing the exception names
    // textSettings.
    missingId: {
      id = R.id.textSettings;
      TextView textSettings = ViewBindings.findChildViewById(rootView, id);
      if (textSettings == null) {
        break missingId;
      }

      id = R.id.switchSettings;
      // A view with this id of another type, such as a plain TextView, throws ClassCastException
      // here instead of reaching the null check.
      CompoundButton switchSettings = ViewBindings.findChildViewById(rootView, id);
      if (switchSettings == null) {
        break missingId;
      }

      return new TextSwitchViewBinding(rootView, textSettings, switchSettings);
    }
    // id still holds the failed lookup's id, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
