/*
 * Fragment that picks a map implementation when it is created and hosts that map as a child
 * fragment. onCreate reads the API key and map options from the arguments, falling back to XML
 * attributes captured in onInflate. It asks the subclass hooks whether Google Maps applies, then
 * either adds a new delegate fragment or, after recreation, rewraps the child that the fragment
 * manager restored. Later lifecycle events and map requests go to the current MapFragmentDelegate,
 * which is null before onCreate and after onDestroy.
 */
package com.welderel.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.GoogleMapOptions;
import com.galletix.maps.R;
import com.welderel.gms.maps.impl.web.SupportWebMapFragment;
import com.welderel.gms.maps.impl.web.WebMapFragmentWrapper;

public abstract class SupportMapFragmentWrapperBase extends Fragment {

	/**
	 * Options from the arguments, or from layout attributes when the arguments carry none.
	 */
	private GoogleMapOptions mapOptions;
	private String apiKey;
	/**
	 * Wraps the child map fragment; every forwarding method tolerates null.
	 */
	private MapFragmentDelegate mapDelegate;

	public SupportMapFragmentWrapperBase() {
		super();
	}

	/**
	 * The result is used as useGoogleMaps: true when no key was given or isGoogleMapsAvailable
	 * says so. The web map is therefore chosen only when a key exists and that check fails.
	 */
	private final boolean shouldUseWebMap(final Context context) {
		return (apiKey == null) || isGoogleMapsAvailable(context);
	}

	/**
	 * Rewraps a restored child by trying the subclass hook first and then the web fragment type;
	 * any other type throws IllegalStateException.
	 */
	private MapFragmentDelegate wrapMapFragment(final Fragment fragment) {
		MapFragmentDelegate delegate = findGoogleDelegate(fragment);
		if (delegate == null) {
			if (fragment instanceof SupportWebMapFragment) {
				delegate = WebMapFragmentWrapper.fromFragment((SupportWebMapFragment)fragment);
			} else {
				throw new IllegalStateException("unrecognized map fragment type");
			}
		}
		return delegate;
	}

	private MapFragmentDelegate createDelegate(final boolean useGoogleMaps, final GoogleMapOptions mapOptions) {
		return useGoogleMaps ? createGoogleDelegate(mapOptions) : WebMapFragmentWrapper.create(apiKey, mapOptions);
	}

	/**
	 * Null values are left out of the bundle, so onCreate later reads a missing key as a null key
	 * and falls back to the layout options.
	 */
	protected static SupportMapFragmentWrapperBase withArguments(final SupportMapFragmentWrapperBase target, final String apiKey, final GoogleMapOptions mapOptions) {
		final Bundle arguments = new Bundle();
		if (mapOptions != null) {
			arguments.putParcelable("WRAPPER_MAP_OPTIONS", mapOptions);
		}
		if (apiKey != null) {
			arguments.putString("WRAPPER_GOOGLE_STATIC_MAPS_API_KEY", apiKey);
		}
		target.setArguments(arguments);
		return target;
	}

	private boolean isMapFragmentCompatible(final Fragment fragment, final boolean useGoogleMaps) {
		return useGoogleMaps ? isGoogleFragment(fragment) : (fragment instanceof SupportWebMapFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle arguments = getArguments();
		GoogleMapOptions mapOptions = null;
		if (arguments != null) {
			apiKey = arguments.getString("WRAPPER_GOOGLE_STATIC_MAPS_API_KEY");
			if (arguments.containsKey("WRAPPER_MAP_OPTIONS")) {
				// GoogleMapOptions is a Parcelable from the Play services library, so the bundle
				// needs that class loader before getParcelable can rebuild it.
				arguments.setClassLoader(GoogleMapOptions.class.getClassLoader());
				mapOptions = arguments.getParcelable("WRAPPER_MAP_OPTIONS");
			}
		}
		// Arguments take precedence; otherwise the options captured in onInflate are used, and
		// these may also be null.
		if (mapOptions == null) {
			mapOptions = this.mapOptions;
		} else {
			this.mapOptions = mapOptions;
		}
		final Context context = requireContext();
		final boolean useGoogleMaps = shouldUseWebMap(context);
		// The child is added only on first creation, because the framework restores child
		// fragments itself. Adding it unconditionally would put a second map fragment in the
		// container.
		if (savedInstanceState == null) {
			mapDelegate = createDelegate(useGoogleMaps, mapOptions);
			getChildFragmentManager().beginTransaction().add(R.id.map_support_google_map_fragment_wrapper, mapDelegate.getFragment(), "I_GOOGLE_MAP_FRAGMENT").commit();
		} else {
			final FragmentManager fragmentManager = getChildFragmentManager();
			final int wrapperId = R.id.map_support_google_map_fragment_wrapper;
			final Fragment oldFragment = fragmentManager.findFragmentById(wrapperId);
			// A restored child is kept only if it matches the current choice. For example, a
			// restored Google fragment is replaced by a new web fragment when a key is set and
			// Google Maps is now unavailable.
			if (oldFragment != null  &&  isMapFragmentCompatible(oldFragment, useGoogleMaps))  {
				mapDelegate = wrapMapFragment(oldFragment);
			} else {
				mapDelegate = createDelegate(useGoogleMaps, mapOptions);
				final FragmentTransaction transaction = getChildFragmentManager().beginTransaction().replace(wrapperId, mapDelegate.getFragment(), "I_GOOGLE_MAP_FRAGMENT");
				transaction.commit();
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflates without attaching; the map fragment itself is added in onCreate.
		return inflater.inflate(R.layout.google_map_container_view, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping these references makes getMapAsync and isCurrentMap return false afterwards.
		mapOptions = null;
		apiKey = null;
		mapDelegate = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		final MapFragmentDelegate mapDelegate = this.mapDelegate;
		if (mapDelegate != null) {
			mapDelegate.destroyView();
		}
	}

	@Override
	public void onInflate(@NonNull final Context context, @NonNull AttributeSet attrs,
                          final Bundle savedInstanceState) {
		super.onInflate(context, attrs, savedInstanceState);
		mapOptions = GoogleMapOptions.createFromAttributes(context, attrs);
	}

	@Override
	public void onPause() {
		com.appdynamics.eumagent.runtime.c.k(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		com.appdynamics.eumagent.runtime.c.n(this);
		super.onResume();
	}

	@Override
	public void onStart() {
		com.appdynamics.eumagent.runtime.c.q(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		com.appdynamics.eumagent.runtime.c.t(this);
		super.onStop();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		final MapFragmentDelegate mapDelegate = this.mapDelegate;
		if (mapDelegate != null) {
			// Gives the delegate the current activity each time view state is restored.
			mapDelegate.attachActivity(requireActivity());
		}
	}

	/**
	 * Hooks supplied by the concrete subclass for the Google Maps side of the choice.
	 */
	protected abstract MapFragmentDelegate createGoogleDelegate(final GoogleMapOptions mapOptions);
	protected abstract MapFragmentDelegate findGoogleDelegate(final Fragment mapFragment);
	protected abstract boolean isGoogleMapsAvailable(Context context);
	protected abstract boolean isGoogleFragment(final Fragment fragment);

    // interface MapFragmentDelegate passthrough
	public boolean getMapAsync(final OnMapReadyCallback callback) {
		// Returns false before onCreate or after onDestroy; otherwise the delegate decides, and
		// the Google delegate, for example, returns false off the main thread.
		final MapFragmentDelegate delegate = this.mapDelegate;
		return (delegate == null) ? false : delegate.registerMapCallback(callback);
	}

	public boolean isCurrentMap(final MapDelegate map) {
		final MapFragmentDelegate delegate = this.mapDelegate;
		return (delegate == null) ? false : delegate.isCurrentMap(map);
	}
}
