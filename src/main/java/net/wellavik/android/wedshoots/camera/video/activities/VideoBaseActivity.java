/*
 * Base activity that holds at most one non-cancelable progress dialog at a time and shows simple
 * alert dialogs. It skips dialog work while the activity is finishing.
 */
package net.wellavik.android.wedshoots.camera.video.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import net.wellavik.android.wedshoots.R;

/**
 * Video base Activity with some util functions like showProgressDialog and showAlertDialog.
 */
public class VideoBaseActivity extends AppCompatActivity {
    /**
     * Non-null only while a dialog created by showProgressDialog has not yet been hidden; it
     * prevents a second dialog from stacking on the first.
     */
    private ProgressDialog progressDialog;

    public void showProgressDialog(int message) {
        if (!isFinishing() && !this.isFinishing()) {
            // A second call while a dialog is held does nothing, so the first message stays.
            // hideProgressDialog must run before a new message can appear.
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage(this.getString(message));
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            }

        }
    }

    public void hideProgressDialog() {
        if (!this.isFinishing() && this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                // Dismiss failures are swallowed, and the field is cleared afterwards either way,
                // so a later showProgressDialog can create a fresh dialog.
                try {
                    this.progressDialog.dismiss();
                } catch (Exception e) {
                }
            }

            this.progressDialog = null;
        }
    }

    protected void showAlertDialog(String title, String message) {
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            // The single button only closes the dialog; no result is reported back to the caller.
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
