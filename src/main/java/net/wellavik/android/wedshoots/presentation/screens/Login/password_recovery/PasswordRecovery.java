/*
 * Contract between the password recovery screen and its logic: View exposes dialogs, progress and
 * the email check icon, while Delegate supplies the email watcher, reads the intent extras and
 * runs the recovery request after the user confirms.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.password_recovery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextWatcher;

public interface PasswordRecovery {
	public static interface View {
		
		public abstract Context getActivityContext();

			public abstract void hideProgressDialog();

	        public abstract void hideCheckEditText();

		public abstract void showAlertDialog(String s);

		public abstract void showProgressDialogLogin(int i);

	    public abstract void showCheckEditText();

	}
	
	public static interface Delegate {

		public abstract TextWatcher getFilterTextWatcherEmail();

		public abstract void getIntentData(Intent intent);

		public abstract void manageSelectedPositiveButton(DialogInterface dialog, String mail);
	}
}
