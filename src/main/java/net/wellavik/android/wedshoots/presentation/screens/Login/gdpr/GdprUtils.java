/*
 * Shows a yes/no alert about legal terms that were not accepted. The answer is reported through a
 * Gdpr.Callback, so the caller's checked state and image follow the user's choice.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.gdpr;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import net.wellavik.android.wedshoots.R;

public class GdprUtils {

    /**
     * The callback is final because the anonymous listeners capture it. It runs when a button is
     * pressed, after this method has already returned.
     */
    public static void showAlertLegalTermsNotAccepted(Context context, final Gdpr.Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(null);
        builder.setMessage(R.string.login_gdpr_alert_message);

        builder.setPositiveButton(R.string.login_gdpr_alert_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callback.checkGdpr();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.login_gdpr_alert_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Choosing no explicitly clears the GDPR flag rather than leaving it as it was.
                callback.uncheckGdpr();
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
