// View binding for layout fragment_video_edit.xml, in the form the view binding compiler generates.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import net.wellavik.android.wedshoots.R;

/**
 * Holds final references to the six required views of the video edit screen: a platform VideoView,
 * a TextView, two SeekBars, a next view typed only as View and a FrameLayout. All are found once
 * in bind, the only way in through the private constructor.
 */
public final class FragmentVideoEditBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final TextView trimTimes;

  @NonNull
  public final SeekBar trimStart;

  @NonNull
  public final SeekBar trimEnd;

  @NonNull
  public final View nextButton;

  @NonNull
  public final FrameLayout toastContainer;

  private FragmentVideoEditBinding(@NonNull View rootView, @NonNull VideoView videoView,
      @NonNull TextView trimTimes, @NonNull SeekBar trimStart, @NonNull SeekBar trimEnd,
      @NonNull View nextButton, @NonNull FrameLayout toastContainer) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.trimTimes = trimTimes;
    this.trimStart = trimStart;
    this.trimEnd = trimEnd;
    this.nextButton = nextButton;
    this.toastContainer = toastContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_video_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order and stop at the first miss, leaving that ID in id for the
    // message below.
    missingId: {
      id = R.id.videoView;
      // R.id.videoView is the same ID that FeedVideoBinding casts to a media3 PlayerView; here it
      // must be an android.widget.VideoView, or the cast on assignment throws ClassCastException.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.trimTimes;
      TextView trimTimes = ViewBindings.findChildViewById(rootView, id);
      if (trimTimes == null) {
        break missingId;
      }

      id = R.id.trimStart;
      SeekBar trimStart = ViewBindings.findChildViewById(rootView, id);
      if (trimStart == null) {
        break missingId;
      }

      id = R.id.trimEnd;
      // trimEnd is looked up only if trimStart was found, so when both are missing the message
      // names trimStart.
      SeekBar trimEnd = ViewBindings.findChildViewById(rootView, id);
      if (trimEnd == null) {
        break missingId;
      }

      id = R.id.nextButton;
      View nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      return new FragmentVideoEditBinding(rootView, videoView, trimTimes, trimStart, trimEnd,
          nextButton, toastContainer);
    }
    // getResourceName turns the failing ID into its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
