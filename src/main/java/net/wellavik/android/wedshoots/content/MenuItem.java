/*
 * Menu entry holding an id, a label, an icon, a layout and a background color, all fixed at
 * construction. The static ints name eleven ids, 0 through 10: a section header, a section footer
 * and nine items.
 */
package net.wellavik.android.wedshoots.content;

public class MenuItem {

	public static int ID_SECTION_HEADER 	= 0;
	public static int ID_SECTION_FOOTER 	= 1;
	public static int ID_ITEM_PHOTOS 		= 2;
	public static int ID_ITEM_PARTICIPANTS 	= 3;
	public static int ID_ITEM_ACTIVITY 		= 4;
	public static int ID_ITEM_WEDDING_WEB 	= 5;
	public static int ID_ITEM_MY_PROFILE 	= 6;
	public static int ID_ITEM_MY_ALBUMS 	= 7;
	public static int ID_ITEM_ORGANIZER_GET_MARRIED 	= 8;
	public static int ID_ITEM_CREATE_NEW_ALBUM 	= 9;
	public static int ID_ITEM_ADD_ALBUM 	= 10;
	
	private int id;
	
	private String text;

	private int icon;

	private int layout;

	private int backgroundColor;

	/**
	 * Stores each argument as given without any checks, and the class has no setters, so an entry
	 * does not change after this call; text may be null.
	 */
	public MenuItem(int id, String text, int icon, int layout, int backgroundColor) {
		super();
		this.id = id;
		this.text = text;
		this.icon = icon;
		this.layout = layout;
		this.backgroundColor = backgroundColor;
	}

	public String getText() {
		return text;
	}

	public int getLayout() {
		return layout;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getIcon() {
		return icon;
	}
	
	public int getId() {
		return id;
	}

}
