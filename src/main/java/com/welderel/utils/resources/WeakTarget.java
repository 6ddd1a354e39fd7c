/*
 * A callback target that stays active only until its weakly referenced object is collected; after
 * that, CallbackList prunes it.
 */
package com.welderel.utils.resources;

import java.lang.ref.WeakReference;

public abstract class WeakTarget
implements ResultCallback
{
	private final WeakReference reference;

	public WeakTarget(Object object)
	{
		this.reference = new WeakReference(object);
	}
	
	public boolean isActive() {
		return getReferent() != null;
	}

	public final Object getReferent() {
		return this.reference.get();
	}
}
