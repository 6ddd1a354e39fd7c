/*
 * Receives the shared state's visible flag when sync listeners are notified.
 */
package com.welderel.ui.cards;

public interface SyncStateListener {

	void onSyncChanged(boolean isVisible);
}
