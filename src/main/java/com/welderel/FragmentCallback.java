/*
 * Defines one callback that receives a Fragment once it is attached.
 */
package com.welderel;

import androidx.fragment.app.Fragment;

public interface FragmentCallback {

	void onFragmentAttached(Fragment fragment);

}
