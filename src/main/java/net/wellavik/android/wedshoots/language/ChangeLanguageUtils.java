/*
 * Static locale helpers. They build the fixed list of language rows, and they store, read and
 * apply the chosen language and country in the default shared preferences. checkLanguage applies
 * the saved locale to a context, or, when nothing is saved, picks one from the device country for
 * a few countries and saves it. The activity writes through saveNewLocaleInPreferences, and the
 * presenter reads through getNewLocalFromPreferences to decide whether a pick is new.
 */
package net.wellavik.android.wedshoots.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import net.wellavik.android.wedshoots.R;

public class ChangeLanguageUtils {

	/**
	 * Returns the string for resourceId as it reads in requestedLocale without leaving the
	 * context's locale changed; for example, the first row's title is read under en_GB whatever
	 * the device language is.
	 */
	public static String getLocaleStringResource(Locale requestedLocale, int resourceId, Context context) {
		String result = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// From API 17 a copy of the configuration gets the locale, and a separate
			// configuration context resolves the text, so the context's own resources are not
			// touched.
			Configuration conf = new Configuration(context.getResources().getConfiguration());
			conf.setLocale(requestedLocale);
			result = context.createConfigurationContext(conf).getText(resourceId).toString();
		} else {
			// Suppose current locale is es_ES
			Resources resources = context.getResources();
			// Older APIs switch the shared Resources to the requested locale, read the string and
			// switch back; the two updates must stay paired or the context is left in the
			// requested locale.
			Configuration conf = resources.getConfiguration();
			Locale savedLocale = conf.locale;
			conf.locale = requestedLocale;
			resources.updateConfiguration(conf, null);

			// retrieve resources from desired locale
			result = resources.getString(resourceId);

			// restore original locale
			conf.locale = savedLocale;
			resources.updateConfiguration(conf, null);
		}

		return result;
	}

	/**
	 * Appends 15 unselected rows to the caller's list and does not clear it first. Each title is
	 * the string read under that row's own locale, and each subtitle is the same string in the
	 * context's current locale. The list order follows the add calls below, not the variable
	 * numbering.
	 */
	public static void generateLanguages(Context context, List<ChangeLanguageItem> listItems) {

		ChangeLanguageItem item1 = new ChangeLanguageItem(getLocaleStringResource(new Locale("en", "GB"), R.string.change_language_english, context), context.getString(R.string.change_language_english), false, "GB", "en");
		ChangeLanguageItem item15 = new ChangeLanguageItem(getLocaleStringResource(new Locale("fo", "CA"), R.string.change_language_english_canada, context), context.getString(R.string.change_language_english_canada), false, "CA", "fo");
		ChangeLanguageItem item16 = new ChangeLanguageItem(getLocaleStringResource(new Locale("hi", "IN"), R.string.change_language_english_india, context), context.getString(R.string.change_language_english_india), false, "IN", "hi");
		ChangeLanguageItem item17 = new ChangeLanguageItem(getLocaleStringResource(new Locale("en", "US"), R.string.change_language_english_usa, context), context.getString(R.string.change_language_english_usa), false, "US", "en");
		ChangeLanguageItem item2 = new ChangeLanguageItem(getLocaleStringResource(new Locale("es", "ES"), R.string.change_language_spanish, context), context.getString(R.string.change_language_spanish), false, "ES", "es");
		ChangeLanguageItem item3 = new ChangeLanguageItem(getLocaleStringResource(new Locale("es", "MX"), R.string.change_language_spanish_mexico, context), context.getString(R.string.change_language_spanish_mexico), false, "MX", "es");
		ChangeLanguageItem item13 = new ChangeLanguageItem(getLocaleStringResource(new Locale("es", "AR"), R.string.change_language_spanish_argentina, context), context.getString(R.string.change_language_spanish_argentina), false, "AR", "es");
		ChangeLanguageItem item14 = new ChangeLanguageItem(getLocaleStringResource(new Locale("es", "CL"), R.string.change_language_spanish_chile, context), context.getString(R.string.change_language_spanish_chile), false, "CL", "es");
		ChangeLanguageItem item18 = new ChangeLanguageItem(getLocaleStringResource(new Locale("es", "CO"), R.string.change_language_spanish_colombia, context), context.getString(R.string.change_language_spanish_colombia), false, "CO", "es");
		ChangeLanguageItem item19 = new ChangeLanguageItem(getLocaleStringResource(new Locale("es", "UY"), R.string.change_language_spanish_uruguay, context), context.getString(R.string.change_language_spanish_uruguay), false, "UY", "es");
		ChangeLanguageItem item20 = new ChangeLanguageItem(getLocaleStringResource(new Locale("es", "PE"), R.string.change_language_spanish_peru, context), context.getString(R.string.change_language_spanish_peru), false, "PE", "es");
		ChangeLanguageItem item11 = new ChangeLanguageItem(getLocaleStringResource(new Locale("pt", "PT"), R.string.change_language_portuguese_portugal, context), context.getString(R.string.change_language_portuguese_portugal), false, "PT", "pt");
		ChangeLanguageItem item12 = new ChangeLanguageItem(getLocaleStringResource(new Locale("pt", "BR"), R.string.change_language_portuguese_brazil, context), context.getString(R.string.change_language_portuguese_brazil), false, "BR", "pt");
		ChangeLanguageItem item8 = new ChangeLanguageItem(getLocaleStringResource(new Locale("it", "IT"), R.string.change_language_italian, context), context.getString(R.string.change_language_italian), false, "IT", "it");
		ChangeLanguageItem item9 = new ChangeLanguageItem(getLocaleStringResource(new Locale("fr", "FR"), R.string.change_language_french, context), context.getString(R.string.change_language_french), false, "FR", "fr");

		listItems.add(item1);
		listItems.add(item15);
		listItems.add(item16);
		listItems.add(item17);
		listItems.add(item2);
		listItems.add(item3);
		listItems.add(item13);
		listItems.add(item14);
		listItems.add(item18);
		listItems.add(item19);
		listItems.add(item20);
		listItems.add(item11);
		listItems.add(item12);
		listItems.add(item8);
		listItems.add(item9);
	}

	/**
	 * apply() writes to disk in the background, but the in-memory preferences hold the new values
	 * at once, so a read straight afterwards sees them.
	 */
	public static void saveNewLocaleInPreferences(Context context, String language, String country) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(ChangeLanguage.Preferences.LOCALE_LANGUAGE, language);
		editor.putString(ChangeLanguage.Preferences.LOCALE_COUNTRY, country);
		editor.apply();
	}

	public static Locale getNewLocalFromPreferences(Context context) {
		Locale newLocale = null;

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String language = preferences.getString(ChangeLanguage.Preferences.LOCALE_LANGUAGE, null);
		String country = preferences.getString(ChangeLanguage.Preferences.LOCALE_COUNTRY, null);

		// Both codes must be non-empty; if either is missing or empty the result is null, meaning
		// no saved choice.
		if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
			newLocale = new Locale(language, country);
		}

		return newLocale;
	}

	/**
	 * Uses the saved locale, or, when none is saved, a default chosen from the current
	 * configuration's country (IN, CA or US); any other country leaves the context unchanged.
	 */
	public static void checkLanguage(Context context) {
		try {
			Locale newLocale = getNewLocalFromPreferences(context);
			if (newLocale == null) {
				if (context.getResources().getConfiguration().locale.getCountry().equals("IN")) {
					newLocale = new Locale("hi", "IN");
				} else if (context.getResources().getConfiguration().locale.getCountry().equals("CA")) {
					newLocale = new Locale("fo", "CA");
				} else if (context.getResources().getConfiguration().locale.getCountry().equals("US")) {
					newLocale = new Locale("en", "US");
				}
			}
			// A chosen default is saved as well, so later calls read it back from preferences
			// instead of deriving it again.
			if (newLocale != null) {
				try {
					saveNewLocaleInPreferences(context, newLocale.getLanguage(), newLocale.getCountry());
				} catch (Throwable e) {
					e.printStackTrace();
				}

				// Both the JVM default Locale and this context's resources are switched, so later
				// string lookups and locale-sensitive formatting use the new locale.
				Locale.setDefault(newLocale);
				Configuration configuration = new Configuration();
				configuration.locale = newLocale;
				context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void checkLanguageInActivity(Context context) {
		// Below API 24 (N) this does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			checkLanguage(context);
		}
	}

}
