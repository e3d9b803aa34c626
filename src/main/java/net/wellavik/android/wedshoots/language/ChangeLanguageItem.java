/*
 * Holds one language row: the display strings, the language and country codes that make up its
 * Locale, and a selected flag that the presenter toggles.
 */
package net.wellavik.android.wedshoots.language;

public class ChangeLanguageItem {

	public String title = null;
	public String subtitle = null;
	public boolean selected = false;
	public String country = null;
	public String language = null;

	public ChangeLanguageItem(String title, String subtitle, boolean selected, String country, String language) {
		this.title = title;
		this.subtitle = subtitle;
		this.selected = selected;
		this.country = country;
		this.language = language;
	}

}
