/*
 * Declares a one-method callback that receives an AppBarLayout and an int offset.
 */
package com.welderel.ui.home_screen;

import com.google.android.material.appbar.AppBarLayout;

public interface OffsetListener {
	void onOffsetChanged(AppBarLayout layout, int offset);
}
