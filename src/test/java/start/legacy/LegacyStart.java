package start.legacy;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.StartHost;

/** The legacy module: its own Application (this package's robolectric.properties) and launcher. */
@RunWith(RobolectricTestRunner.class)
public class LegacyStart extends StartHost {
  @Override protected String launcher() { return "net.wellavik.android.wedshoots.presentation.SplashScreen"; }
  @Override protected String name() { return "legacy"; }
}
