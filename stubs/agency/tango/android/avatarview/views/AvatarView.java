package agency.tango.android.avatarview.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Stand-in for AvatarView (agency.tango; the library is not served here): a round ImageView, as
 * declared in the app's layouts. Images and placeholders are loaded into it by the app's own
 * ImageView loader.
 */
public class AvatarView extends ImageView {

    /** Share of the view's size the placeholder's text takes, in percent. */
    private static final int DEFAULT_TEXT_SIZE_PERCENTAGE = 33;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    public int textSizePercentage() {
        return DEFAULT_TEXT_SIZE_PERCENTAGE;
    }
}
