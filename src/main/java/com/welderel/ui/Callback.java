/*
 * Declares one callback method with no arguments and no result.
 */
package com.welderel.ui;

public interface Callback {
	void onDone();
}
