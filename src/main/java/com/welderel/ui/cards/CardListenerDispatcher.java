/*
 * Routes CardState notifications to CardStateListener callbacks by a numeric type: type 0 goes to
 * onFlagChanged even when the value is null, and type 1 goes to onExpandedChanged only for a
 * non-null value.
 */
package com.welderel.ui.cards;

import com.galletix.utils.ObserverRegistry;

public final class CardListenerDispatcher extends ObserverRegistry {

	@Override
	protected void dispatchObserver(Object listener, Object value, int type) {
		dispatchCardEvent((CardStateListener) listener, (Boolean) value, type);
	}

	void notifyVisible(Boolean expanded) {
		super.notifyObservers(expanded, 0);
	}

	void notifyOnScreen(boolean onScreen) {
		super.notifyObservers(onScreen, 1);
	}

	protected void dispatchCardEvent(CardStateListener listener, Boolean value, int type) {
		if (type == 0) {
			listener.onFlagChanged(value);
		} else if (type == 1) {
			if (value != null) {
				listener.onExpandedChanged(value);
			}
		}
	}
}
