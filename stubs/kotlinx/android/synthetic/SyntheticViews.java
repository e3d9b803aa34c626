package kotlinx.android.synthetic;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Stand-in support for the Kotlin Android Extensions' synthetic view properties (the plugin was
 * removed from Kotlin): looks a view up by id, as the generated properties did. Written in Java
 * so the properties keep the plugin's platform type (usable with and without `?.`); a fragment
 * without a view gives null.
 */
public final class SyntheticViews {

    private SyntheticViews() {
    }

    public static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
