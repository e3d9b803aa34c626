package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Hosts a start under Robolectric: the Application (from the manifest, or from this package's
 * robolectric.properties) is created as Android would, then the launcher activity; the main looper runs,
 * each activity the screen starts is followed, and the screen it lands on is written as texts and a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class StartHost {

  /** The launcher activity's class name, or null for the manifest's MAIN/LAUNCHER activity. */
  protected abstract String launcher();

  /** Base name of the files written under target/start. */
  protected abstract String name();

  @Test
  public void start() throws Exception {
    System.out.println("[start] application: " + RuntimeEnvironment.getApplication().getClass().getName());
    // Frames come at the display's rate as the clock moves, as on a device (by default Robolectric draws at once,
    // so a screen that holds its first frame, like the system splash screen, would redraw without end).
    ShadowChoreographer.setPaused(true);
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    String current = launcher() != null ? launcher() : manifestLauncher();
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    Activity shown = null;
    for (int hop = 0; hop < 5 && current != null; hop++) {
      System.out.println("[start] activity: " + current);
      @SuppressWarnings("unchecked")
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(current);
      ActivityController<? extends Activity> controller =
          Robolectric.buildActivity(type, intent.setClassName(RuntimeEnvironment.getApplication(), current));
      try {
        controller.setup();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // Real time passes too, as on a device: the threads and timers that the screen starts get up to 3 s.
        for (int waited = 0; waited < 3000 && Shadows.shadowOf(controller.get()).peekNextStartedActivity() == null; waited += 100) {
          Thread.sleep(100);
          ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
      } catch (Throwable e) {
        System.out.println("[start] " + current + " failed:");
        e.printStackTrace(System.out);
        if (shown == null) throw e;
        break;
      }
      shown = controller.get();
      Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
      if (next == null || next.getComponent() == null) break;
      intent = next;
      current = next.getComponent().getClassName();
    }
    write(shown);
  }

  private String manifestLauncher() {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
    return found.isEmpty() ? null : found.get(0).activityInfo.name;
  }

  private void write(Activity activity) throws Exception {
    View root = activity.getWindow().getDecorView();
    List<String> texts = new ArrayList<>();
    collectTexts(root, texts);
    System.out.println("[start] landed on " + activity.getClass().getName() + "; visible texts:");
    for (String t : texts) System.out.println("  " + t);
    root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 720, 1280);
    Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File("target/start/" + name() + ".png");
    out.getParentFile().mkdirs();
    try (FileOutputStream s = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, s);
    }
    System.out.println("[start] screenshot: " + out.getAbsolutePath());
  }

  private static void collectTexts(View v, List<String> texts) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), texts);
    }
  }
}
