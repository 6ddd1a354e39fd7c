/*
 * Callbacks a host gets from the trip list adapters. They cover taps on upcoming or past trips,
 * the upcoming list's footer, and context menu filling, each keyed by adapter position.
 */
package com.welderel.ui.fragments.itinerary;

import android.view.ContextMenu;
import android.view.View;

public interface TripListCallbacks
{
	void onUpcomingFooterClicked();
	void fillPastTripContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo, int position);

	void onUpcomingTripClicked(int position);
	void onPastTripClicked(int position);

	void fillUpcomingTripContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo, int position);
	void onUpcomingFooterClosed();
}
