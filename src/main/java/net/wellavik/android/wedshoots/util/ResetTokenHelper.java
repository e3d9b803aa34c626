/*
 * Decides once, in the constructor, whether a token reset is still pending, and exposes the answer
 * through isHasDoneResetToken. The field is cleared only when the preferences show a first open
 * with no ResetTokenDone entry. setDoneResetToken stores that entry and sets the field back, so
 * instances created later report the reset as done.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class ResetTokenHelper {

    private Context context;
    /**
     * Starts true, so an exception during the check leaves the reset treated as already done.
     */
    private boolean hasDoneResetToken = true;

    public ResetTokenHelper(Context context) {
        this.context = context;
        manageResetToken();
    }


    public void manageResetToken() {
        try {
            boolean isFirstTimeAppOpen = isFirstTimeAppOpen(context);
            // This local result is separate from the field; the field changes only inside the if
            // below.
            boolean hasDoneResetToken = hasDoneResetToken(context);

            if (isFirstTimeAppOpen && !hasDoneResetToken) {
                this.hasDoneResetToken = false;
                Log.d(Constants.Miscellaneous.LOG_TAG, "Hasn't done reset token");
            }
        } catch (Exception e) {
            Log.d(Constants.Miscellaneous.LOG_TAG, "Exception managing reset token: " + e.getMessage());
        }
    }

    private boolean isFirstTimeAppOpen(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // First open means the checked key has no entry in the default preferences.
        return !prefs.contains("AppsFlyerAppUserId");
    }

    public boolean hasDoneResetToken(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains("ResetTokenDone");
    }

    public void setDoneResetToken() {
        Log.d(Constants.Miscellaneous.LOG_TAG, "Mark Reset token done!!!");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ResetTokenDone", "ResetTokenDone");
        // commit() persists the marker synchronously before the in-memory flag is set to true.
        editor.commit();
        this.hasDoneResetToken = true;
    }

    public boolean isHasDoneResetToken() {
        return hasDoneResetToken;
    }
}
