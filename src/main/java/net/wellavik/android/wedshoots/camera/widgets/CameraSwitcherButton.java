package net.wellavik.android.wedshoots.camera.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Written for this build: the button that switches between the back and the front camera. Its
 * camera icon is mirrored while the front camera is in use.
 */
public class CameraSwitcherButton extends AppCompatImageButton {

    public CameraSwitcherButton(Context context) {
        this(context, null);
    }

    public CameraSwitcherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        setImageResource(android.R.drawable.ic_menu_camera);
        displayBackCamera();
    }

    public void displayBackCamera() {
        setScaleX(1f);
    }

    public void displayFrontCamera() {
        setScaleX(-1f);
    }
}
