/*
 * A result receiver; isActive returning false lets the manager drop it.
 */
package com.welderel.utils.resources;

public abstract interface ResultCallback
{
	public boolean isActive();
	public void deliver(Object value, Object data, boolean onUiThread, int apiVersion);
}
