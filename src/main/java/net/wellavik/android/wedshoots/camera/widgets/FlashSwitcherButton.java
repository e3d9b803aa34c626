package net.wellavik.android.wedshoots.camera.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import net.wellavik.android.wedshoots.R;

/**
 * Written for this build: the button that changes the flash mode of photos; it shows the current
 * mode (auto, on, off).
 */
public class FlashSwitcherButton extends AppCompatImageButton {

    public FlashSwitcherButton(Context context) {
        this(context, null);
    }

    public FlashSwitcherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        displayFlashAuto();
    }

    public void displayFlashAuto() {
        setImageResource(R.drawable.ic_torch_auto);
    }

    public void displayFlashOn() {
        setImageResource(R.drawable.ic_torch_on);
    }

    public void displayFlashOff() {
        setImageResource(R.drawable.ic_torch_off);
    }
}
