/*
 * A weakly held callback target that keeps a current value and a pending value under a lock.
 */
package com.welderel.utils.resources;

import com.welderel.common.utils.ObjectUtils;

public abstract class ValueHolder extends WeakTarget
{
	private volatile Object pendingValue;
	protected final Object lock = new Object();
	private volatile Object value;
	private volatile boolean initialized = false;
	
	public ValueHolder(Object referent)
	{
		super(referent);
	}
	
	protected final Object getCurrentValue() {
		return this.value;
	}

	/**
	 * Returns true only when already initialized and both the stored and pending values match
	 * newValue. Otherwise it stores newValue and clears the pending value, so the first call
	 * always stores.
	 */
	public boolean updateValue(Object newValue)
	{
		boolean unchanged = false;
		synchronized (this.lock) {
			if (this.initialized && ObjectUtils.equalsNullable(this.value, newValue) && ObjectUtils.equalsNullable(this.pendingValue, newValue)) {
				unchanged = true;
			} else {
				this.initialized = true;
				this.value = newValue;
				this.pendingValue = null;
			}
		}
		return unchanged;
	}

	protected final void setPendingValue(Object valueX) {
		this.pendingValue = valueX;
	}
}
