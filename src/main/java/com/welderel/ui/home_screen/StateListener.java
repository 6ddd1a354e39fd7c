/*
 * Declares a one-method callback that receives a single boolean named expanded.
 */
package com.welderel.ui.home_screen;

public interface StateListener {
	void onStateChanged(boolean expanded);
}
