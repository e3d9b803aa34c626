package start;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import standin.server.StandInServer;

/**
 * The start commands (README): runs the host of the app (-Dstart=app, default) or of the legacy module
 * (-Dstart=legacy) against the stand-in server and, when the start itself fails before a screen exists, writes the error as the screen.
 */
public class Launch {
  @Test
  public void launch() throws Exception {
    boolean legacy = "legacy".equals(System.getProperty("start"));
    StandInServer server = null;
    if (System.getProperty("standin.base") == null) {   // the app's API and website: the stand-in server
      server = StandInServer.start(0);
      System.setProperty("standin.base", server.baseUrl());
    }
    try {
      run(legacy);
    } finally {
      if (server != null) server.stop();
    }
  }

  private static void run(boolean legacy) throws Exception {
    Class<?> host = legacy ? Class.forName("start.legacy.LegacyStart") : AppStart.class;
    Result result = new JUnitCore().run(host);
    if (result.wasSuccessful()) return;
    Failure failure = result.getFailures().get(0);
    System.out.println("[start] the start failed: " + failure.getTrace());
    BufferedImage image = new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(new Color(0xB00020));
    g.fillRect(0, 0, 720, 1280);
    g.setColor(Color.WHITE);
    g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
    int y = 40;
    for (String line : failure.getTrace().replace("\t", "  ").split("\n")) {
      for (int i = 0; i < line.length() && y < 1260; i += 62, y += 24) {
        g.drawString(line.substring(i, Math.min(line.length(), i + 62)), 16, y);
      }
    }
    g.dispose();
    File out = new File("target/start/" + (legacy ? "legacy" : "app") + ".png");
    out.getParentFile().mkdirs();
    ImageIO.write(image, "png", out);
    System.out.println("[start] screenshot: " + out.getAbsolutePath());
  }
}
