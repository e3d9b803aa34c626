package net.wellavik.android.wedshoots.camera.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import net.wellavik.android.wedshoots.R;

/**
 * Written for this build: the button that turns the torch on and off; it shows the current state.
 */
public class TorchSwitcherButton extends AppCompatImageButton {

    private boolean torchOn = false;

    public TorchSwitcherButton(Context context) {
        this(context, null);
    }

    public TorchSwitcherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        displayTorchOff();
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void displayTorchOn() {
        torchOn = true;
        setImageResource(R.drawable.ic_torch_on);
    }

    public void displayTorchOff() {
        torchOn = false;
        setImageResource(R.drawable.ic_torch_off);
    }
}
