/*
 * Owns one SupportMapFragment and turns its asynchronous map delivery into MapDelegate callbacks.
 * whenMapReady answers at once when a delegate for a live map exists and the fragment is added.
 * Otherwise it queues the callback through getMapAsync, reusing one shared pending callback where
 * it can. Whichever PendingMapCallback fires creates or reuses the single GoogleMapDelegate that
 * isCurrentMap compares against.
 */
package com.welderel.gms.maps.impl.google;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.galletix.utils.LogManager;
import com.galletix.utils.Logger;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.gms.maps.MapFactory;
import com.welderel.gms.maps.OnMapReadyCallback;

public class MapController {

	private SupportMapFragment mapFragment;

	/**
	 * Shared pending callback that holds at most one user callback at a time and is emptied each
	 * time it fires.
	 */
	private final PendingMapCallback readyCallback = new PendingMapCallback(null);
	private final MapFactory mapFactory = new GoogleMapFactory();

	/**
	 * Replaced only when a different native map is delivered, which makes isCurrentMap false for
	 * older delegates.
	 */
	private volatile GoogleMapDelegate googleMapDelegate;

	private Logger logger;

	private MapController() {
	}

	private static boolean isOnMainThread() {
		final Looper mainLooper = Looper.getMainLooper();
		return (mainLooper != null)  &&  (Looper.myLooper() == mainLooper);
	}

	public static MapController fromOptions(final GoogleMapOptions options) {
		final MapController googleMapFragmentWrapper = new MapController();
		googleMapFragmentWrapper.mapFragment = (options == null) ? SupportMapFragment.newInstance() : SupportMapFragment.newInstance(options);
		return googleMapFragmentWrapper;
	}

	public static MapController fromFragment(final SupportMapFragment mapFragment) {
		final MapController googleMapFragmentWrapper = new MapController();
		googleMapFragmentWrapper.mapFragment = (mapFragment == null) ? SupportMapFragment.newInstance() : mapFragment;
		return googleMapFragmentWrapper;
	}

	private Logger getLogger() {
		Logger logger = this.logger;
		if (logger == null) {
			this.logger = logger = LogManager.getLogger("DEFAULT");
		}
		return logger;
	}

	public SupportMapFragment getFragment() {
		return mapFragment;
	}

	public boolean whenMapReady(final OnMapReadyCallback callback) {
		// Called off the main thread, it registers nothing and returns false.
		if (!isOnMainThread()) {
			return false;
		}
		final GoogleMapDelegate delegate = googleMapDelegate;
		if ((delegate != null)  &&  (delegate.getGoogleMap() != null)  && mapFragment.isAdded()) {
			if (callback != null) {
				try {
					callback.onMapReady(delegate);
				}  catch (final Exception exc) {
					getLogger().logDebug("GoogleMapWrapper: calling onMapReady() failed", exc);
				}
			}
		} else {
			// Example: A is registered, then B before the map is ready. tryRegister(B) fails
			// because A is held, so B gets its own pending callback and both are called.
			// Registering A twice reuses the shared callback, which fires A once because the
			// second delivery finds it emptied.
			final PendingMapCallback callbackDelegate = readyCallback.tryRegister(callback) ? readyCallback : new PendingMapCallback(callback);
			mapFragment.getMapAsync(callbackDelegate);
		}
		return true;
	}

	public boolean isCurrentMap(final MapDelegate map) {
		final GoogleMapDelegate delegate = googleMapDelegate;
		return (delegate == map) && (delegate != null)  &&  (delegate.getGoogleMap() != null);
	}

	final class PendingMapCallback implements com.google.android.gms.maps.OnMapReadyCallback {

		OnMapReadyCallback callback;

		PendingMapCallback(final OnMapReadyCallback callback) {
			this.callback = callback;
		}

		private void dispatch(final OnMapReadyCallback callback, final MapDelegate mapDelegate) {
			// Exceptions from user callbacks are logged at debug level and swallowed, so they
			// never propagate into the map library.
			if (callback != null) {
				try {
					if (mapDelegate == null) {
						callback.onMapUnavailable();
					} else {
						callback.onMapReady(mapDelegate);
					}
				}  catch (final Exception exc) {
					getLogger().logDebug("GoogleMapWrapper: calling onMapReady() failed", exc);
				}
			}
		}

		@Override
		public void onMapReady(final com.google.android.gms.maps.GoogleMap googleMap) {
			final OnMapReadyCallback callback = this.callback;
			GoogleMapDelegate delegate = null;
			// Cleared before dispatch, so the shared instance can accept a new callback and a
			// repeated delivery calls nothing.
			this.callback = null;
			if (googleMap == null) {
				if (getLogger().isErrorEnabled()) {
					getLogger().logVerbose("GoogleMapWrapper: onMapReady() with null map");
				}
			} else {
				delegate = googleMapDelegate;
				// Keeps the existing delegate, and its marker table, when the same native map
				// arrives again.
				if ((delegate == null)  ||  (delegate.getGoogleMap() != googleMap)) {
					delegate = new GoogleMapDelegate(googleMap, mapFactory);
					googleMapDelegate = delegate;
				}
			}
			dispatch(callback, delegate);
		}

		boolean tryRegister(final OnMapReadyCallback callback) {
			if (this.callback == null) {
				this.callback = callback;
				return true;
			}
			// Registering the callback already held counts as success; a different one is refused.
			return (this.callback == callback);
		}
	}
}
