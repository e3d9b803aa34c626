/*
 * Loads the language rows off the UI thread, publishes them to the adapter on the UI thread and
 * marks the row that matches the current configuration locale. A click selects only the clicked
 * row. If that row's locale differs from the one saved in preferences, the presenter sets the
 * default Locale and the view's resources to it, then tells the view to save it and close. The
 * view is held weakly, so every call into it goes through a helper that does nothing or returns
 * null once the view is gone.
 */
package net.wellavik.android.wedshoots.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.wellavik.android.wedshoots.camera.video.utils.BackgroundExecutor;
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor;

public class ChangeLanguagePresenter implements ChangeLanguage.Presenter {

	/**
	 * getItems replaces the list reference as a whole; clicks only flip the selected flags.
	 */
	private List<ChangeLanguageItem> listItems = new ArrayList<>();

	private WeakReference<ChangeLanguage.View> viewWeakReference = null;

	private ChangeLanguageAdapter adapter = null;

	ChangeLanguagePresenter(ChangeLanguage.View view, Typeface typeface, int selectedColor) {
		this.viewWeakReference = new WeakReference<>(view);
		this.adapter = new ChangeLanguageAdapter(this, typeface, selectedColor);
	}

	@Override
	public Context getPresenterContext() {
		return getViewContext();
	}

	@Override
	public ChangeLanguageAdapter getAdapter() {
		return this.adapter;
	}

	@Override
	public void getItems() {
		// The spinner is shown before the background work starts; the task then switches to the
		// list, or to the empty text when the view is gone or loading throws.
		showLoadingView();

		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					// A new list is filled here and handed to the adapter on the UI thread, so
					// reloading on resume does not append duplicates to the old rows and the
					// adapter never reads a list that is being replaced or filled.
					final List<ChangeLanguageItem> items = new ArrayList<>();

					Context context = getViewContext();
					if (context != null) {

						ChangeLanguageUtils.generateLanguages(context, items);

						UiThreadExecutor.runTask("", new Runnable() {
							@Override
							public void run() {
								listItems = items;

								// Runs after the swap so the checked row is worked out on the new
								// list before the adapter redraws.
								checkCurrentLanguage();

								adapter.notifyDataSetChanged();
							}
						}, 0L);
						showItemsView();
					}
					else {
						showEmptyView();
					}

				} catch (Throwable e) {
					e.printStackTrace();
					Log.e(ChangeLanguage.Log.TAG, "ChangeLanguagePresenter.getItems(): ERROR -> " + e.getLocalizedMessage());
					showEmptyView();
				}
			}
		});
	}

	@Override
	public int getNumItems() {
		return listItems == null ? 0 : listItems.size();
	}

	@Override
	public ChangeLanguageItem getItemByPosition(int pos) {
		if (pos < 0) {
			return (null);
		}

		if (listItems == null) {
			return (null);
		}

		// Out-of-range positions, for example 15 in the 15 built-in rows, return null instead of
		// throwing.
		if (pos > (listItems.size() - 1)) {
			return (null);
		}

		return (listItems.get(pos));
	}

	@Override
	public void onItemClick(int position) {
		ChangeLanguageItem selectedItem = null;

		try {

			// Every row except the clicked one is cleared, so at most one row stays selected.
			for (int i = 0; i < listItems.size(); i++) {
				ChangeLanguageItem item = listItems.get(i);
				if (position == i) {
					item.selected = true;
					selectedItem = item;
				}
				else {
					item.selected = false;
				}
			}

			adapter.refreshDataSet();

			if (selectedItem != null) {
				// The check compares against the saved preference, not the displayed locale;
				// picking the language already saved only moves the check mark.
				if (!isSameLanguage(selectedItem)) {
					Locale locale = new Locale(selectedItem.language, selectedItem.country);
					Locale.setDefault(locale);
					Configuration configuration = new Configuration();
					configuration.locale = locale;

					if (getViewResources() != null) {
						getViewResources().updateConfiguration(configuration, getViewResources().getDisplayMetrics());
					}

					changeLanguageView(selectedItem.language, selectedItem.country);
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private Context getViewContext() {
		ChangeLanguage.View view = viewWeakReference.get();
		return view == null ? null : view.getViewContext();
	}

	private void showLoadingView() {
		ChangeLanguage.View view = viewWeakReference.get();
		if (view != null) {
			view.showLoading();
		}
	}

	private void showEmptyView() {
		ChangeLanguage.View view = viewWeakReference.get();
		if (view != null) {
			view.showEmpty();
		}
	}

	private void showItemsView() {
		ChangeLanguage.View view = viewWeakReference.get();
		if (view != null) {
			view.showItems();
		}
	}

	private void changeLanguageView(String language, String country) {
		ChangeLanguage.View view = viewWeakReference.get();
		if (view != null) {
			view.changeLanguage(language, country);
		}
	}

	private Resources getViewResources() {
		ChangeLanguage.View view = viewWeakReference.get();
		if (view != null) {
			return view.getViewResources();
		}
		return null;
	}

	private void checkCurrentLanguage() {
		if (getViewResources() != null) {
			if (getViewResources().getConfiguration() != null) {
				if (getViewResources().getConfiguration().locale != null) {
					Locale currentLocale = getViewResources().getConfiguration().locale;

					for (ChangeLanguageItem item : listItems) {
						// Only the first row whose country and language both match is selected;
						// with no match, no row is checked.
						if (item.country.equals(currentLocale.getCountry())) {
							if (item.language.equals(currentLocale.getLanguage())) {
								item.selected = true;
								break;
							}
						}
					}
				}
			}
		}
	}

	private boolean isSameLanguage(ChangeLanguageItem selectedItem) {
		// Returns false when nothing is saved yet, so the first pick is always applied.
		Locale currentLocale = ChangeLanguageUtils.getNewLocalFromPreferences(getViewContext());
		return getViewContext() != null && currentLocale != null &&
				currentLocale.getLanguage().equals(selectedItem.language) && currentLocale.getCountry().equals(selectedItem.country);
	}

}
