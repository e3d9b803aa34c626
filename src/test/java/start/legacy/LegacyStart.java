package start.legacy;

import org.junit.runner.RunWith;
import start.HostRunner;
import start.StartHost;

/** The legacy module: its own Application (this package's robolectric.properties) and launcher. */
@RunWith(HostRunner.class)
public class LegacyStart extends StartHost {
  @Override protected String launcher() { return "net.wellavik.android.wedshoots.presentation.SplashScreen"; }
  @Override protected String name() { return "legacy"; }
}
