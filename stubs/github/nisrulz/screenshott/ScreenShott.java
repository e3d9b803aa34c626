package github.nisrulz.screenshott;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for ScreenShott (the library is not served here): draws a view into a new bitmap of
 * the view's size.
 */
public class ScreenShott {

    private static final ScreenShott INSTANCE = new ScreenShott();

    private ScreenShott() {
    }

    public static ScreenShott getInstance() {
        return INSTANCE;
    }

    public Bitmap takeScreenShotOfView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
