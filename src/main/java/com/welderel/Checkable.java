/*
 * Lets callers ask an object whether it is dismissed or available.
 */
package com.welderel;

public interface Checkable {
	
	public boolean isDismissed();
	
	public boolean isAvailable();
}
