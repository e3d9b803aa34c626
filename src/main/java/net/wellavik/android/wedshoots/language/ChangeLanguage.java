/*
 * Declares the contract between the language-picker screen and its presenter: the presenter loads
 * and selects rows and calls back into the view. It also holds a log tag and the preference keys
 * under which the chosen locale is stored.
 */
package net.wellavik.android.wedshoots.language;

import android.content.Context;
import android.content.res.Resources;

public interface ChangeLanguage {

	interface Presenter {

		Context getPresenterContext();

		ChangeLanguageAdapter getAdapter();

		void getItems();

		int getNumItems();

		ChangeLanguageItem getItemByPosition(int position);

		void onItemClick(int position);
	}

	interface View {

		Context getViewContext();

		Resources getViewResources();

		void showLoading();

		void showEmpty();

		void showItems();

		void changeLanguage(String language, String country);
	}

	interface Log {
		String TAG = "WS_LANGUAGE";
	}

	interface Preferences {
		String LOCALE_LANGUAGE = "LOCALE_LANGUAGE";
		String LOCALE_COUNTRY = "LOCALE_COUNTRY";
	}

}
