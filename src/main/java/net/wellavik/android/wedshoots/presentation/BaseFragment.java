/*
 * Base fragment that requires its host activity to implement BaseFragmentDelegate. It exposes the
 * session held in SessionManager.mSession, loading it from the session SharedPreferences file on
 * first use.
 */
package net.wellavik.android.wedshoots.presentation;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import net.wellavik.android.wedshoots.util.SessionManager;

public class BaseFragment extends Fragment {

    private BaseFragmentDelegate fragmentDelegate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails at attach time, with a message naming
        // its class.
        try {
            this.fragmentDelegate = (BaseFragmentDelegate) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getSimpleName()
                    + " must implement " + BaseFragmentDelegate.class.getSimpleName());
        }
    }

    public BaseFragmentDelegate getBaseFragmentDelegate() {
        return fragmentDelegate;
    }

    public Session getSession() {
        Context context = getContext();
        // The session is shared static state, so once it is loaded here every caller reuses it.
        // With no context yet and nothing cached, this returns null.
        if (SessionManager.mSession == null && context != null) {
            SessionManager.mSession =
                Session.fromSharedPreferences(context, context.getSharedPreferences(Preferences.File.SESSION, Context.MODE_PRIVATE));
        }

        return SessionManager.mSession;
    }

    public boolean isValidSession() {
        if (getSession() == null)
            return false;

        return SessionManager.mSession.isValidSession();
    }
}
