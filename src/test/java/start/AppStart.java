package start;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app: the manifest's Application and launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends StartHost {
  @Override protected String launcher() { return null; }
  @Override protected String name() { return "app"; }
}
