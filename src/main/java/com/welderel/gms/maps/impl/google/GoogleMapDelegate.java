/*
 * Adapts a native GoogleMap to MapDelegate. Every operation goes through getGoogleMap and does
 * nothing when it returns null. Camera updates or marker options that do not unwrap to native
 * objects are ignored as well. Markers added here are recorded by id in a locked table, and each
 * native click or info-window callback looks the native marker up there, so wrapped listeners
 * receive the handle that addMarker returned. Markers the table does not know produce no listener
 * call. All three factory getters return the same MapFactory.
 */
package com.welderel.gms.maps.impl.google;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welderel.gms.maps.CameraUpdate;
import com.welderel.gms.maps.CameraUpdateFactory;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.gms.maps.MapFactory;
import com.welderel.gms.maps.MapMarker;
import com.welderel.gms.maps.MapUtils;
import com.welderel.gms.maps.MarkerFactory;
import com.welderel.gms.maps.MarkerOptionsWrapper;
import com.welderel.gms.maps.MyLocationControl;

import java.util.HashMap;

public final class GoogleMapDelegate implements MapDelegate {

	private final com.google.android.gms.maps.GoogleMap googleMap;
	private final MapFactory factory;
    /**
     * Maps marker id to MapMarker handle; it is filled by addMarker and emptied by clear, and
     * every access holds this map's lock.
     */
    private final HashMap markers;
    /**
     * Created lazily by getMyLocationControl and refreshed with the current UiSettings on each
     * call.
     */
    private volatile GoogleUiSettings myLocationControl;

	public GoogleMapDelegate(final com.google.android.gms.maps.GoogleMap googleMap, final MapFactory factory) {
		this.googleMap = googleMap;
		// A null factory falls back to a new GoogleMapFactory, so getMapFactory and the other
		// factory getters never return null.
		this.factory = (factory != null) ? factory : new GoogleMapFactory();
		markers = new HashMap();
	}

	private static com.google.android.gms.maps.CameraUpdate unwrapCameraUpdate(final CameraUpdate cameraUpdate) {
		return (com.google.android.gms.maps.CameraUpdate)MapUtils.unwrapDelegate(cameraUpdate, com.google.android.gms.maps.CameraUpdate.class);
	}
	
	/**
	 * Returns null for a null native marker, or for one that addMarker has not recorded since the
	 * last clear.
	 */
	private MapMarker findMarker(final com.google.android.gms.maps.model.Marker marker) {
		MapMarker markerHandle = null;
		if (marker != null) {
			synchronized (markers) {
				markerHandle = (MapMarker)markers.get(marker.getId());
			}
		}
		return markerHandle;
	}

	@Override
	public MapFactory getMapFactory() {
		return factory;
	}

	@Override
	public void moveCamera(CameraUpdate cameraUpdate) {
		// Does nothing if the map is null or the update does not unwrap to a native CameraUpdate,
		// for example when the update is null.
		final com.google.android.gms.maps.GoogleMap map = getGoogleMap();
		if (map != null) {
			final com.google.android.gms.maps.CameraUpdate update = unwrapCameraUpdate(cameraUpdate);
			if (update != null) {
				map.moveCamera(update);
			}
		}
	}

    @Override
    public MapMarker addMarker(final MarkerOptionsWrapper markerOptions) {
        MapMarker markerHandle = null;
        final com.google.android.gms.maps.GoogleMap map = getGoogleMap();
        if (map != null) {
            // Null when the wrapper is null or holds something other than native MarkerOptions;
            // then nothing is added and null is returned.
            final MarkerOptions googleMarkerOptions = (MarkerOptions)MapUtils.unwrapDelegate(markerOptions, MarkerOptions.class);
            if (googleMarkerOptions != null) {
                final com.google.android.gms.maps.model.Marker marker = map.addMarker(googleMarkerOptions);
                // Also copies the wrapper's title onto the created marker.
                if ((marker != null)  &&  (markerOptions.getTitle() != null)) {
                    marker.setTitle(markerOptions.getTitle());
                }
                // wrapMarker gives null for a null marker, so only real markers are recorded,
                // keyed by their native id.
                markerHandle = GoogleMarkerHandle.wrapMarker(this, marker);
                if (markerHandle != null) {
                    synchronized (markers) {
                        markers.put(markerHandle.getId(), markerHandle);
                    }
                }
            }
        }
        return markerHandle;
    }

	@Override
	public void clear() {
		final com.google.android.gms.maps.GoogleMap map = getGoogleMap();
		if (map != null) {
			// The table is emptied together with the native markers; when the map is null, neither
			// happens.
			map.clear();
            synchronized (markers) {
                markers.clear();
            }
		}
	}
	
	@Override
	public void setInfoWindowAdapter(com.welderel.gms.maps.MapDelegate.InfoWindowAdapter infoWindowAdapter) {
		final com.google.android.gms.maps.GoogleMap map = getGoogleMap();
		if (map != null) {
			// A null adapter is passed through to clear the native adapter. Otherwise each native
			// marker is translated to its handle, and an unknown marker yields a null view.
			map.setInfoWindowAdapter((infoWindowAdapter == null) ? null : new com.google.android.gms.maps.GoogleMap.InfoWindowAdapter() {
                final InfoWindowAdapter adapter = infoWindowAdapter;

                @Override
                public View getInfoContents(final com.google.android.gms.maps.model.Marker marker) {
                    View view = null;
                    MapMarker markerHandle = findMarker(marker);
                    if (markerHandle != null) {
                        view = adapter.getInfoContents(markerHandle);
                    }
                    return view;
                }

                @Override
                public View getInfoWindow(final com.google.android.gms.maps.model.Marker marker) {
                    View view = null;
                    final MapMarker markerHandle = findMarker(marker);
                    if (markerHandle != null) {
                        view = adapter.getInfoWindow(markerHandle);
                    }
                    return view;
                }
            });
		}
	}

	@Override
	public void setOnInfoWindowClickListener(InfoWindowClickListener infoWindowClickListener) {
		final com.google.android.gms.maps.GoogleMap map = getGoogleMap();
		if (map != null) {
			// Clicks on the info windows of unrecorded markers are dropped without calling the
			// listener.
			map.setOnInfoWindowClickListener((infoWindowClickListener == null) ? null : new com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener() {
				final InfoWindowClickListener listener = infoWindowClickListener;

				@Override
				public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
					final MapMarker markerHandle = findMarker(marker);
					if (markerHandle != null) {
						listener.onInfoWindowClick(markerHandle);
					}
				}
			});
		}
	}

	@Override
	public CameraUpdateFactory getCameraUpdateFactory() {
		return factory;
	}

	@Override
	public void setOnMarkerClickListener(final MapDelegate.MarkerClickListener markerClickListener) {
		final com.google.android.gms.maps.GoogleMap map = getGoogleMap();
		if (map != null) {
			map.setOnMarkerClickListener((markerClickListener == null) ? null : new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
				final MarkerClickListener listener = markerClickListener;

				@Override
				public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
					// unknown markers are not consumed
					final MapMarker markerHandle = findMarker(marker);
					return (markerHandle != null)  &&  listener.onMarkerClick(markerHandle);
				}
			});
		}
	}

	@Override
	public MarkerFactory getMarkerFactory() {
		return factory;
	}

	@Override
	public void animateCamera(final CameraUpdate cameraUpdate) {
		// Same guards as moveCamera, but the native map animates the change.
		final com.google.android.gms.maps.GoogleMap map = getGoogleMap();
		if (map != null) {
			final com.google.android.gms.maps.CameraUpdate update = unwrapCameraUpdate(cameraUpdate);
			if (update != null) {
				map.animateCamera(update);
			}
		}
	}

	@Override
	public void setOnMapClickListener(final MapClickListener mapClickListener) {
		final com.google.android.gms.maps.GoogleMap map = getGoogleMap();
		if (map != null) {
			map.setOnMapClickListener((mapClickListener == null) ? null : new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
				final MapClickListener listener = mapClickListener;
				@Override
				public void onMapClick(LatLng latLng) {
					// The clicked position is dropped because MapClickListener takes no arguments.
					listener.onMapClick();
				}
			});
		}
	}

	public com.google.android.gms.maps.GoogleMap getGoogleMap() {
		return googleMap;
	}

    @Override
    public MyLocationControl getMyLocationControl() {
        MyLocationControl controller = null;
        final com.google.android.gms.maps.GoogleMap map = getGoogleMap();
        if (map != null) {
        	// Returns null when the map or its UiSettings is null.
        	final com.google.android.gms.maps.UiSettings settings = map.getUiSettings();
        	if (settings != null) {
		    	// Reuses the cached control and points it at the settings just fetched, so it
		    	// targets this map's current UiSettings.
		    	GoogleUiSettings ctl = myLocationControl; 
		        if (ctl == null) {
		            ctl = new GoogleUiSettings(settings);
		            controller = (myLocationControl = ctl);
		        } else {
		            ctl.setUiSettings(settings);
		            controller = ctl;
		        }
        	}
        }
        return controller;
    }
}
