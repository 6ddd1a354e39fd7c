package com.welderel.ui.fragments.home;

import android.view.View;

/**
 * Receives vertical scroll deltas reported by the cards scroll view.
 */
public interface DeltaScrollListener {

	/**
	 * Called when delta scroll occurred.
	 * 
	 * @param view view that was scrolled.
	 * @param deltaY scroll delta.
	 */
	void onDeltaScroll(View view, int deltaY);
	
}
