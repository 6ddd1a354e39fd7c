/*
 * Lets callers tell an object to refresh itself.
 */
package com.welderel;

public interface Refreshable {
	
	public void refresh();
}
