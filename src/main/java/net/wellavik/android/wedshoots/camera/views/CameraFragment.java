/*
 * Provides the concrete camera fragment, built through the base class factory with the given
 * configuration; the cast assumes that factory returns the instance passed in.
 */
package net.wellavik.android.wedshoots.camera.views;

import net.wellavik.android.wedshoots.camera.configuration.Configuration;
import net.wellavik.android.wedshoots.camera.internal.ui.BaseAnncaFragment;

public class CameraFragment extends BaseAnncaFragment {

    public static CameraFragment newInstance(Configuration configuration) {
        return (CameraFragment) BaseAnncaFragment.newInstance(new CameraFragment(), configuration);
    }
}
