/*
 * Empty class body, with nothing to call except the default constructor.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.dialogs;

public class TownSearcherDialog {
}
