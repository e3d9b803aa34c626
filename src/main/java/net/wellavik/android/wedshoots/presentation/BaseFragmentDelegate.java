/*
 * Services a host activity supplies to BaseFragment: progress and alert dialogs chosen by string
 * resource id, and access to the session.
 */
package net.wellavik.android.wedshoots.presentation;

public interface BaseFragmentDelegate {

	void showProgressDialogLogin(int messageResourceId);

	void showProgressDialog(int messageResourceId);

	void hideProgressDialog();

	void showAlertDialog(int messageResourceId);

	boolean isValidSession();

	Session getSession();

}
