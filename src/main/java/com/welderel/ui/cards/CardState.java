/*
 * Holds shared card-level state: three flags plus two listener registries. Card listeners hear
 * on-screen changes from setOnScreen and any value passed to notifyCardListeners. Sync listeners
 * hear the visible flag, but only when setVisibleAndNotify is asked to notify. The quiet setters
 * change a flag with no callbacks at all.
 */
package com.welderel.ui.cards;

public abstract class CardState {

	private boolean visible = false;
	private boolean onScreen = false;
	private boolean loading;

	private final CardListenerDispatcher cardListeners = new CardListenerDispatcher();
	private final SyncListenerDispatcher syncListeners = new SyncListenerDispatcher();

	public void addCardListener(CardStateListener listener) {
		cardListeners.register(listener);
	}

	public void addSyncListener(SyncStateListener listener) {
		syncListeners.register(listener);
	}

	public void notifyCardListeners(Boolean expanded) {
		cardListeners.notifyVisible(expanded);
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isOnScreen() {
		return onScreen;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setOnScreen(boolean onScreen) {
		setOnScreenQuietly(onScreen);
		cardListeners.notifyOnScreen(onScreen);
	}

	public void removeCardListener(CardStateListener listener) {
		cardListeners.unregister(listener);
	}

	public void removeSyncListener(SyncStateListener listener) {
		syncListeners.unregister(listener);
	}

	/**
	 * Updates the flag without telling anyone; setOnScreen calls this first and then notifies card
	 * listeners.
	 */
	public void setOnScreenQuietly(boolean onScreen) {
		this.onScreen = onScreen;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setVisibleAndNotify(boolean visible, boolean notify) {
		this.visible = visible;
		if (notify) {
			syncListeners.notifySyncChanged(visible);
		}
	}

	/**
	 * Calls clear on the card listener registry; sync listeners stay registered.
	 */
	public void notifyLoadingDone() {
		cardListeners.clear();
	}
}
