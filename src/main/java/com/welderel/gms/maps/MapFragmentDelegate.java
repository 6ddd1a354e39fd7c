/*
 * Hosts one map fragment and relays lifecycle events and ready callbacks to it.
 */
package com.welderel.gms.maps;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface MapFragmentDelegate {
	Fragment getFragment();
	void attachActivity(Activity activity);
	void destroyView();
	boolean registerMapCallback(OnMapReadyCallback callback);
	boolean isCurrentMap(MapDelegate map);
}
