/*
 * Contract for receiving lookup results. An implementer is handed a list of towns, a list of
 * venues, or a single town-venue check result, each to display.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.dialogs;

import java.util.List;

import net.wellavik.android.wedshoots.api.albums.responses.AlbumCheckTownVenue;
import net.wellavik.android.wedshoots.api.albums.responses.AlbumTown;
import net.wellavik.android.wedshoots.api.albums.responses.AlbumVenue;

public interface InfoWedding {
    void showTowns(List<AlbumTown> towns);
    void showVenues(List<AlbumVenue> venues);
    void showVenueTownUIElements(AlbumCheckTownVenue checkPageVenueTown);
}
