/*
 * Delivers the sync flag to SyncStateListener callbacks. Only type 0 with a non-null value reaches
 * onSyncChanged, and notifySyncChanged always sends type 0 with a boxed, non-null value.
 */
package com.welderel.ui.cards;

import com.galletix.utils.ObserverRegistry;

public final class SyncListenerDispatcher extends ObserverRegistry {

	@Override
	protected void dispatchObserver(Object listener, Object value, int type) {
		dispatchSyncEvent((SyncStateListener) listener, (Boolean) value, type);
	}

	protected void dispatchSyncEvent(SyncStateListener listener, Boolean value, int type) {

		if (type == 0) {

			if (value != null) {
				listener.onSyncChanged(value);
			}
		}
	}

	void notifySyncChanged(boolean visible) {
		super.notifyObservers(visible, 0);
	}
}
