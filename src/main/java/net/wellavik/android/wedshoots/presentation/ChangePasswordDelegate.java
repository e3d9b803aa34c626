/*
 * Runs the password change for ChangePasswordActivity. It checks connectivity and the two inputs,
 * shows a progress dialog, starts an UpdateUser task and handles its JSON-RPC result. The activity
 * is reached only through a WeakReference, both when a request starts and when the result arrives.
 * If the activity has been collected, that step does nothing.
 */
package net.wellavik.android.wedshoots.presentation;

import android.widget.Toast;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.lang.ref.WeakReference;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.users.UpdateUser;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.Utils;

import org.json.JSONObject;

public class ChangePasswordDelegate {

    private WeakReference<ChangePasswordActivity> mWeakReferenceView = null;


    public ChangePasswordDelegate(ChangePasswordActivity view) {
        mWeakReferenceView = new WeakReference<>(view);
    }


    public void changePassword(String albumCode, String strPassword, String strRepeatPassword) {
        ChangePasswordActivity view = mWeakReferenceView.get();
        if (view != null) {

            changePasswordHelper(view, albumCode, strPassword, strRepeatPassword);
        }
    }

    private void changePasswordHelper(final ChangePasswordActivity view, final String albumCode,
                                      final String strPassword, final String strRepeatPassword) {

        if (Utils.hasInternetConnection()) {

            // Equality is checked before length, so "abc" against "abd" reports a mismatch rather
            // than a short password.
            if (!strPassword.equals(strRepeatPassword)) {
                view.showAlertDialog(view.getString(R.string.passwords_not_equal));
            } else if (strPassword == null || strPassword.length() < Constants.PasswordPolicy.PASSWORD_MIN_LENGTH) {
                view.showAlertDialog(String.format(view.getString(R.string.login_password_needs_x_characters), 6));
            } else {
                Utils.hideKeyboard(view);
                view.showProgressDialog(R.string.updating_please_wait_ellipsis);

                // The progress dialog stays up until onUpdateUserListener hides it in either
                // branch.
                new UpdateUser(albumCode, strPassword, view, onUpdateUserListener).execute();
            }

        } else {
            Utils.hideKeyboard(view);
            view.showAlertDialog(view.getString(R.string.no_internet_connection_message));
        }

    }

    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onUpdateUserListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> sender, JSONRPCResponse response) {

            ChangePasswordActivity view = mWeakReferenceView.get();
            JSONRPCResponse.Error error = response.getError();

            if (view != null) {
                Object result = response.getResult();
                // Success needs both no error and a JSONObject result. Any other shape goes to the
                // generic alert.
                if (error == null && result instanceof JSONObject) {
                    view.hideProgressDialog();
                    // The screen closes first, and the toast, built from the finishing activity,
                    // confirms the save over whatever is shown next.
                    view.finish();
                    Toast.makeText(view, view.getString(R.string.saved_changed), Toast.LENGTH_LONG).show();
                } else {
                    view.hideProgressDialog();
                    // Passes the error code as text, or null when there was no error but the
                    // result had the wrong type.
                    view.showAlertDialogGeneric((error != null) ? String.valueOf(error.getCode()) : null);
                }
            }
        }
    };
}
