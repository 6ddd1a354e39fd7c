/*
 * Fans one result out to several ResultCallbacks kept in a Vector, so one key can have many
 * waiting callers.
 */
package com.welderel.utils.resources;

import com.utils.common.utils.log.AppLog;

import java.util.Vector;

public final class CallbackList
implements ResultCallback
{
	private final Vector callbacks = new Vector();
	
	/**
	 * Holds the list lock while delivering; a callback that throws is logged and the remaining
	 * callbacks still get the result.
	 */
	public void deliver(Object value, Object data, boolean onUiThread, int apiVersion)
	{
		synchronized (this.callbacks) {
			int count = this.callbacks.size();
			for (int i = 0; i < count; i++) {
				ResultCallback c = (ResultCallback)this.callbacks.elementAt(i);
				if (c != null)
					try {
						c.deliver(value, data, onUiThread, apiVersion);
					} catch (Exception e) {
						if (AppLog.isInfoEnabled())
							AppLog.info("com.example.app", "setDataToWhileOnUiThread() failed : " + e);
					}
			}
		}
	}
	
	/**
	 * Scans from the end and removes null or inactive callbacks until it meets an active one, then
	 * returns true; an empty list returns false.
	 */
	public boolean isActive() {
		synchronized (this.callbacks) {
			for (int i = this.callbacks.size() - 1; i >= 0; i--) {
				ResultCallback c = (ResultCallback)this.callbacks.elementAt(i);
				if ((c != null) && (c.isActive())) {
					return true;
				}
				this.callbacks.removeElementAt(i);
			}
			return false;
		}
	}
	
	/**
	 * Ignores null and the list itself, which would otherwise call itself again on deliver.
	 */
	public final void addCallback(ResultCallback c) {
		if ((c != null) && (c != this)) {
			this.callbacks.add(c);
		}
	}

	public boolean containsCallback(ResultCallback c) {
		synchronized (this.callbacks) {
			int size = this.callbacks.size();
			for (int i = 0; i < size; i++) {
				if (c == this.callbacks.elementAt(i)) {
					return true;
				}
			}
			return false;
		}
	}
}
