/*
 * Pairs a one-shot claim flag with a stored value. tryAcquire succeeds for one caller until reset,
 * clearAll or setValue clears the flag; clearValue leaves the flag as it is.
 */
package com.welderel.gms.maps;

import java.util.concurrent.atomic.AtomicBoolean;

public class ReadyGuard {

	private final AtomicBoolean claimed = new AtomicBoolean(false);
	private Object value;
	
	public ReadyGuard() {
	}

	public void reset() {
		claimed.set(false);
	}

	public void clearValue() {
		value = null;
	}

	public void clearAll() {
		claimed.set(false);
		value = null;
	}

	/**
	 * compareAndSet lets exactly one of several racing callers win.
	 */
	public boolean tryAcquire() {
		return claimed.compareAndSet(false, true);
	}
	
	public Object getValue() {
        return value;
    }
	
	public void setValue(final Object value) {
		claimed.set(false);
	    this.value = value;
	}
}
