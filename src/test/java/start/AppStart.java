package start;

import org.junit.runner.RunWith;

/** The app: the manifest's Application and launcher. */
@RunWith(HostRunner.class)
public class AppStart extends StartHost {
  @Override protected String launcher() { return null; }
  @Override protected String name() { return "app"; }
}
