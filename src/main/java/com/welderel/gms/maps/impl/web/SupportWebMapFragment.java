/*
 * Shows a map as a single static map image loaded into a WebView. A StaticMapController implements
 * the map delegate. Its marker and camera calls change its state under the shared RefreshState
 * lock and then call requestRefresh, which posts one RefreshTask to the handler. That task, view
 * layouts and onResume call refreshMap. refreshMap measures the view in dp, has the controller
 * build a static map URL, and loads it unless it equals the URL already loading or shown. Page
 * finish and error callbacks are posted back through the handler and move the controller's hash
 * and camera fields from in flight to shown, or clear them. The controller outlives view
 * recreation and is released in onDestroy.
 */
package com.welderel.gms.maps.impl.web;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.LatLng;
import com.galletix.maps.R;
import com.galletix.utils.LogManager;
import com.galletix.utils.Logger;
import com.welderel.gms.maps.CameraUpdate;
import com.welderel.gms.maps.CameraUpdateFactory;
import com.welderel.gms.maps.DelegateWrapper;
import com.welderel.gms.maps.MapDelegate;
import com.welderel.gms.maps.MapFactory;
import com.welderel.gms.maps.MapMarker;
import com.welderel.gms.maps.MarkerFactory;
import com.welderel.gms.maps.MarkerOptionsWrapper;
import com.welderel.gms.maps.MyLocationControl;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * support class for web maps mode
 *
 */
public class SupportWebMapFragment extends Fragment
{
	/**
	 * Read only from the fragment arguments in onCreate and added as the key query parameter of
	 * each static map URL.
	 */
	private String apiKey;

	private Logger logger;

	/**
	 * Created once in onCreateView and kept across view recreation, then set to null and released
	 * in onDestroy. Several places read it outside the lock, so it is volatile.
	 */
	private volatile StaticMapController controller;
	/**
	 * Set true by onReceivedError and false by onPageStarted. onPageFinished passes its value on,
	 * so a page whose load reported an error is not treated as shown.
	 */
	private final AtomicBoolean pageLoading = new AtomicBoolean(false);
	/**
	 * Bound to the thread that constructs the fragment. Refresh tasks and posted page callbacks
	 * run through it.
	 */
	private final Handler handler = new Handler();
	/**
	 * Serves as the controller's map, camera update and marker factory at once.
	 */
	private final WebMapFactory mapState = new WebMapFactory();
	/**
	 * Seeded with the elapsed realtime at construction and incremented once per added marker, so
	 * marker ids differ within this fragment.
	 */
	private final AtomicLong idCounter = new AtomicLong(SystemClock.elapsedRealtime());
	/**
	 * Set as obj on every message from postToMain, so cancelPendingMessages removes exactly those
	 * messages.
	 */
	private final Object messageToken = new Object();
	/**
	 * Holds the loading, reload and refreshing flags. It is also the monitor that guards the
	 * controller's markers, hashes and camera fields.
	 */
	private final RefreshState stateLock = new RefreshState();
	/**
	 * A single reusable task; the refreshing flag keeps at most one copy queued.
	 */
	private final RefreshTask refreshTask = new RefreshTask();
	/**
	 * Cached by getWebView and set to null by destroyWebView.
	 */
	private MapWebView webView;
	private GoogleMapOptions mapOptions;

	private String buildStaticMapUrl(int width, int height)
	{
		final StaticMapController controller = this.controller;
		if (controller == null) return null;
		return controller.buildStaticMapUrl(width, height, apiKey);
	}

	/**
	 * Loads the static map for the view's current size and returns true only when a load was
	 * started. A zero or negative size means layout has not happened yet; with allowInvalid set, a
	 * refresh is queued to retry. The URL is built, the loading flag cleared and the camera state
	 * moved to pending all under one lock, so a camera change from another thread lands cleanly
	 * before or after.
	 */
	private boolean tryLoadUrl(WebView webView, boolean allowInvalid)
	{
		final Activity activity = getActivity();
		boolean handled = false;
		if (activity != null)
		{
			final Resources res = activity.getResources();
			final float density = res.getDisplayMetrics().density;
			// The size goes into the URL in dp. For example, 1080 px at density 2.625 gives 411.
			final int width = toDp(webView.getWidth(), density);
			final int height = toDp(webView.getHeight(), density);
			if ((width <= 0) || (height <= 0))
			{
				if (allowInvalid)
					requestRefresh();
			}
			else
			{
				final String url;
				final RefreshState stateLock = this.stateLock;
				synchronized (stateLock)
				{
					url = buildStaticMapUrl(width, height);
					// Cleared before the comparison below, so skipping an identical URL also ends
					// the pending request.
					stateLock.setLoading(false);
					final StaticMapController controller = this.controller;
					if (controller != null)
						controller.clearCameraState();
					if (url != null)
					{
						// A pending reload, set when the view was recreated, forces the load even
						// if the URL matches the last one. It is consumed here.
						if (stateLock.isReloadPending())
							stateLock.setReloadPending(false);
						else if (controller != null)
						{
							// skip the url that is already loading or shown
							final String currentHash = controller.getHash();
							// The in-flight URL is compared first; only when nothing is in flight
							// is the last shown URL used.
							final String prevHash =
									(currentHash == null) ? controller.getPreviousHash() : currentHash;
							if (url.equals(prevHash)) return false;
						}
					}
				}
				if (url != null)
				{
					// Stops any earlier load so its finish or error does not race with this one.
					webView.stopLoading();
					// Records the URL as in flight; the finish and error handlers compare incoming
					// URLs against it.
					synchronized (stateLock)
					{
						final StaticMapController controller = this.controller;
						if (controller != null)
							controller.setHash(url);
					}
					// Removes finish and error callbacks still queued from earlier loads.
					cancelPendingMessages();
					com.appdynamics.eumagent.runtime.c.d(webView);
					webView.loadUrl(url, null);
					handled = true;
				}
			}
		}
		return handled;
	}

	/**
	 * Stores only non-null values in the arguments bundle, so onCreate may find either value
	 * absent.
	 */
	protected static SupportWebMapFragment attachArguments(SupportWebMapFragment f, String apiKey,
			GoogleMapOptions mapOptions)
	{
		final Bundle args = new Bundle();
		if (mapOptions != null)
			args.putParcelable(NAME_WEB_MAP_OPTIONS, mapOptions);
		if (apiKey != null)
			args.putString(NAME_WEB_GOOGLE_STATIC_MAPS_API_KEY, apiKey);
		f.setArguments(args);
		return f;
	}

	public static SupportWebMapFragment newInstance(String apiKey, GoogleMapOptions mapOptions)
	{
		return attachArguments(new SupportWebMapFragment(), apiKey, mapOptions);
	}

	private static final String TAG = "SupportWebMapFragment";

	/**
	 * Creates the logger on first use and caches it.
	 */
	private Logger getLogger()
	{
		Logger l = logger;
		if (l == null) logger = l = LogManager.getLogger(TAG);
		return l;
	}

	/**
	 * Loads only when a refresh was requested (loading flag set), the fragment is added and a view
	 * exists. It then returns what tryLoadUrl returns; otherwise it returns false.
	 */
	private boolean refreshMap(boolean allowInvalid)
	{
		if (stateLock.isLoading() && isAdded())
		{
			final WebView webView = getWebView();
			if (webView != null)
				return tryLoadUrl(webView, allowInvalid);
		}
		return false;
	}

	/**
	 * Converts pixels to dp with rounding, treating densities below 1 as 1. For example, 300 px at
	 * density 0.75 gives 300, not 400.
	 */
	private static int toDp(int px, float density)
	{
		if (density < 1)
			density = 1;
		return ((int) (((float) px) / density + 0.5f));
	}

	/**
	 * Detaches the click listener, removes the view from a ViewGroup parent and destroys it, or
	 * destroys it directly when it has no parent. With any other kind of parent, the view and the
	 * field are left as they are. Exceptions are only logged.
	 */
	private void destroyWebView()
	{
		try
		{
			if (webView != null)
			{
				webView.setMapOnClickListener(null);
				final ViewParent parent = webView.getParent();
				if (parent instanceof ViewGroup)
				{
					((ViewGroup) parent).removeView(webView);
					webView.destroy();
					webView = null;
				}
				else if (parent == null)
				{
					webView.destroy();
					webView = null;
				}
			}
		}
		catch (Exception e)
		{
			getLogger().logVerbose("Webview destroy failed " + e);
		}
	}

	/**
	 * Acts only when no error was reported for this load. The controller then marks the URL as
	 * shown if it is still the in-flight one.
	 */
	protected void onPageFinishedSafe(WebView webView, String url, boolean previousLoading)
	{
		if (!previousLoading)
		{
			final StaticMapController mapController;
			synchronized (stateLock)
			{
				mapController = controller;
				if (mapController != null)
					mapController.onStaticMapLoaded(url);
			}
		}
	}

	/**
	 * Lets the controller drop its in-flight URL and camera state when the failing URL is the
	 * current one.
	 */
	void onReceivedErrorSafe(WebView webView, String failingUrl)
	{
		final StaticMapController mapController;
		synchronized (stateLock)
		{
			mapController = controller;
			if (mapController != null)
				mapController.onStaticMapError(failingUrl);
		}
	}

	public StaticMapController getMapController()
	{
		return controller;
	}

	RefreshState getRefreshState()
	{
		return stateLock;
	}

	/**
	 * Given to each marker so marker events reach the controller. The weak reference means markers
	 * do not keep the controller reachable, and clearRef cuts the link on release.
	 */
	static final class ControllerListener implements WebMarkerListener
	{
		private final WeakReference<StaticMapController> controllerRef;

		ControllerListener(StaticMapController controller)
		{
			controllerRef = new WeakReference<StaticMapController>(controller);
		}

		@Override
		public void onMarkerUpdated(WebMarker marker)
		{
			final StaticMapController parent = controllerRef.get();
			if (parent != null)
				parent.onMarkerAdded(this, marker);
		}

		/**
		 * A marker reporting removal leads the controller to move the camera to that marker's
		 * position at zoom 14.
		 */
		@Override
		public void onMarkerRemoved(WebMarker marker)
		{
			final StaticMapController parent = controllerRef.get();
			if (parent != null)
				parent.centerOnMarker(this, marker);
		}

		void clearRef()
		{
			controllerRef.clear();
		}
	}

	/**
	 * Serves as the delegate's my-location control. Enabling it sets refreshAllowed, which lets
	 * buildStaticMapUrl add the camera center even when no marker was drawn.
	 */
	final static class RefreshGate implements MyLocationControl
	{
		private final ControllerListener listener;
		private boolean refreshPending, refreshAllowed = false;

		RefreshGate(ControllerListener listener)
		{
			this.listener = listener;
		}

		@Override
		public void setMyLocationEnabled(boolean enabled)
		{
			refreshPending = enabled;
			refreshAllowed = enabled;
		}

		public boolean isRefreshAllowed()
		{
			return refreshAllowed;
		}
	}

	/**
	 * Implements the map delegate with static images. cameraState is the camera still to render,
	 * pendingCameraState the one in the in-flight URL (cameraHash), and previousCameraState the
	 * one in the URL last shown (previousHash). These fields and the markers change under the
	 * fragment's RefreshState lock. The fragment is held weakly.
	 */
	final static class StaticMapController implements MapDelegate
	{
		private final WeakReference<SupportWebMapFragment> fragmentRef;
		private final MapFactory mapController;
		private final ControllerListener listener;
		private final AtomicLong idCounter;
		private final RefreshGate refreshGate;
		private final LinkedHashMap<String, WebMarker> markers;
		private volatile WebCameraUpdate cameraState, previousCameraState, pendingCameraState;
		private volatile String cameraHash, previousHash;
		private volatile MapClickListener clickListener;

		StaticMapController(SupportWebMapFragment fragment, AtomicLong idCounter,
				WebMapFactory mapController)
		{
			this.fragmentRef = new WeakReference<SupportWebMapFragment>(fragment);
			this.idCounter = idCounter;
			this.mapController = mapController;
			this.listener = new ControllerListener(this);
			this.refreshGate = new RefreshGate(listener);
			this.markers = new LinkedHashMap<String, WebMarker>();
		}

		/**
		 * Returns the next counter value as a decimal string.
		 */
		private String nextId()
		{
			final long id = idCounter.incrementAndGet();
			return Long.toString(id, 10);
		}

		/**
		 * Writes one markers parameter value, such as color:blue|48.85,2.35 for a marker without
		 * an icon. With an icon, the color and label parts are each added only when non-null.
		 * Returns false and writes nothing when the marker has no position.
		 */
		private boolean appendMarker(WebMarker marker, StringBuilder sb)
		{
			final LatLng position = marker.getPosition();
			if (position != null)
			{
				final DelegateWrapper iconWrapper = marker.getIcon();
				final WebMarkerIcon icon;
				if (iconWrapper == null)
					icon = null;
				else
					icon = (WebMarkerIcon) iconWrapper.unwrap(WebMarkerIcon.class);
				final Context context = getContext();
				// Without an icon, or once the fragment has no activity, the default blue color is
				// used.
				if ((icon == null) || (context == null))
					sb.append("color:blue").append("|");
				else
				{
					final String color = icon.getColor(context);
					if (color != null)
						sb.append("color:").append(color).append("|");
					final String label = icon.getLabel(context);
					if (label != null)
						sb.append("label:").append(label).append("|");
				}
				sb.append(position.latitude).append(",").append(position.longitude);
				return true;
			}
			return false;
		}

		/**
		 * Keeps only updates that unwrap to WebCameraUpdate. Null updates, other types, and calls
		 * after the fragment is gone are ignored. A new state replaces any earlier one not yet
		 * rendered.
		 */
		private void setCameraState(CameraUpdate update)
		{
			if (update != null)
			{
				final WebCameraUpdate wcu = (WebCameraUpdate) update.unwrap(WebCameraUpdate.class);
				if (wcu != null)
				{
					final SupportWebMapFragment fragment = getFragment();
					if (fragment != null)
					{
						final RefreshState stateLock = fragment.getRefreshState();
						synchronized (stateLock)
						{
							cameraState = wcu;
							fragment.requestRefresh();
						}
					}
				}
			}
		}

		private Context getContext()
		{
			final SupportWebMapFragment f = getFragment();
			return (f == null) ? null : f.getActivity();
		}

		private RefreshState getStateLock()
		{
			final SupportWebMapFragment f = getFragment();
			return (f == null) ? null : f.getRefreshState();
		}

		private SupportWebMapFragment getFragment()
		{
			return fragmentRef.get();
		}

		@Override
		public MapFactory getMapFactory()
		{
			return mapController;
		}

		@Override
		public CameraUpdateFactory getCameraUpdateFactory()
		{
			return mapController;
		}

		@Override
		public MarkerFactory getMarkerFactory()
		{
			return mapController;
		}

		@Override
		public MyLocationControl getMyLocationControl()
		{
			return refreshGate;
		}

		@Override
		public void setOnMapClickListener(MapClickListener listener)
		{
			final RefreshState stateLock = getStateLock();
			if (stateLock != null)
			{
				synchronized (stateLock)
				{
					clickListener = listener;
				}
			}
		}

		@Override
		public void moveCamera(CameraUpdate cameraUpdate)
		{
			setCameraState(cameraUpdate);
		}

		/**
		 * A static image cannot animate, so animateCamera only sets the camera state, the same as
		 * moveCamera.
		 */
		@Override
		public void animateCamera(CameraUpdate cameraUpdate)
		{
			setCameraState(cameraUpdate);
		}

		/**
		 * Assigns the next id. If the fragment is gone, the marker gets no listener and is not
		 * stored, so it never appears in a URL. Otherwise it is stored in insertion order, which
		 * fixes the order of the markers parameters.
		 */
		@Override
		public MapMarker addMarker(MarkerOptionsWrapper markerOptions)
		{
			final String id = nextId();
			final SupportWebMapFragment fragment = getFragment();
			final WebMarker marker;
			if (fragment == null)
				marker = new WebMarker(null, id, markerOptions);
			else
			{
				marker = new WebMarker(listener, id, markerOptions);
				final RefreshState stateLock = fragment.getRefreshState();
				synchronized (stateLock)
				{
					markers.put(id, marker);
					fragment.requestRefresh();
				}
			}
			return marker;
		}

		/**
		 * Does nothing when there are no markers. Otherwise it detaches and drops every marker,
		 * replaces the camera state with a new update of the same position and zoom, and requests
		 * a refresh.
		 */
		@Override
		public void clear()
		{
			final SupportWebMapFragment fragment = getFragment();
			if (fragment != null)
			{
				final RefreshState stateLock = fragment.getRefreshState();
				synchronized (stateLock)
				{
					if (!markers.isEmpty())
					{
						for (WebMarker marker : markers.values())
							marker.detachListener(listener);
						markers.clear();
						final WebCameraUpdate oldState = cameraState;
						if (oldState != null)
							cameraState =
									new WebCameraUpdate(oldState.getPosition(), oldState.getZoom());
						fragment.requestRefresh();
					}
				}
			}
		}

		@Override
		public void setOnMarkerClickListener(MarkerClickListener markerClickListener)
		{
		}

		@Override
		public void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter)
		{
		}

		@Override
		public void setOnInfoWindowClickListener(InfoWindowClickListener onInfoWindowClickListener)
		{
		}

		/**
		 * A null camera state leaves the existing pending state untouched.
		 */
		void clearCameraState()
		{
			if (cameraState != null)
				pendingCameraState = cameraState;
			cameraState = null;
		}

		/**
		 * Handles only a finished load of the in-flight URL: that URL becomes the shown one and
		 * its camera state the shown state. If a camera state arrived during the load, another
		 * refresh is requested. Always returns null.
		 */
		MapObject onStaticMapLoaded(String url)
		{
			final StaticMapController controller = this;
			final SupportWebMapFragment fragment = getFragment();
			if ((fragment != null) && (url != null) && url.equals(controller.cameraHash))
			{
				controller.previousHash = controller.cameraHash;
				controller.previousCameraState = controller.pendingCameraState;
				controller.cameraHash = null;
				controller.pendingCameraState = null;
				if (controller.cameraState != null)
					fragment.requestRefresh();
			}
			return null;
		}

		/**
		 * Handles only the in-flight URL: forgets it and its camera state, leaves the shown ones
		 * alone, requests a refresh if a camera state is waiting, and returns true. Any other URL
		 * returns false.
		 */
		boolean onStaticMapError(String url)
		{
			final StaticMapController controller = this;
			final SupportWebMapFragment fragment = getFragment();
			boolean processed = false;
			if ((fragment != null) && (url != null) && url.equals(controller.cameraHash))
			{
				processed = true;
				controller.cameraHash = null;
				controller.pendingCameraState = null;
				if (controller.cameraState != null)
					fragment.requestRefresh();
			}
			return processed;
		}

		boolean matchesHash(String url)
		{
			return (url != null) && url.equals(cameraHash);
		}

		void setHash(String newHash)
		{
			cameraHash = newHash;
		}

		String getHash()
		{
			return cameraHash;
		}

		String getPreviousHash()
		{
			return previousHash;
		}

		/**
		 * Reads the listener under the lock and returns null once the fragment is unreachable.
		 */
		MapClickListener getClickListener()
		{
			final RefreshState stateLock = getStateLock();
			if (stateLock == null) return null;
			synchronized (stateLock)
			{
				return clickListener;
			}
		}

		/**
		 * Cuts the marker listener link and, if the fragment is still reachable, clears every
		 * field and marker under its lock. The fragment reference is dropped last because
		 * getStateLock needs it.
		 */
		void release()
		{
			listener.clearRef();
			final RefreshState stateLock = getStateLock();
			if (stateLock != null)
			{
				synchronized (stateLock)
				{
					clickListener = null;
					cameraState = null;
					cameraHash = null;
					pendingCameraState = null;
					previousHash = null;
					previousCameraState = null;
					for (WebMarker marker : markers.values())
						marker.detachListener(listener);
					markers.clear();
				}
			}
			fragmentRef.clear();
		}

		void onMarkerAdded(ControllerListener controllerListener, WebMarker marker)
		{
			// nothing
		}

		/**
		 * Ignores null markers and markers without a position.
		 */
		void centerOnMarker(ControllerListener controllerListener, WebMarker markerToRemove)
		{
			final LatLng position;
			if ((markerToRemove != null) && ((position = markerToRemove.getPosition()) != null))
			{
				final float zoom = 14;
				moveCamera(getCameraUpdateFactory().newLatLngZoom(position, zoom));
			}
		}

		/**
		 * Prepares for a new view after the old one is destroyed. Both hashes are cleared so the
		 * same URL can load again. A camera state is restored, preferring pending (in flight) over
		 * previous (shown). The loading flag is set if markers exist, a URL had been loaded, or a
		 * camera state exists; for example, one shown camera with no markers restores that camera
		 * and sets the flag.
		 */
		void updateState()
		{
			final RefreshState refreshLock = getStateLock();
			if (refreshLock == null) return;
			synchronized (refreshLock)
			{
				boolean dirty = !markers.isEmpty();
				if (!dirty)
					dirty = ((previousHash != null) || (cameraHash != null));
				previousHash = null;
				cameraHash = null;
				if (cameraState == null)
				{
					if (pendingCameraState != null)
					{
						cameraState = pendingCameraState;
						pendingCameraState = null;
					}
					else if (previousCameraState != null)
						cameraState = previousCameraState;
				}
				previousCameraState = null;
				if (!dirty && (cameraState != null))
					dirty = true;
				if (dirty)
					refreshLock.setLoading(true);
			}
		}

		/**
		 * Returns null when there is nothing to draw. Each shown marker with a position adds a
		 * markers parameter. Center and zoom are added only if a marker was added or the
		 * my-location control allows it, so a camera with no drawn markers and the control off
		 * gives null. Zoom is rounded, so 14.6 becomes 15.
		 */
		String buildStaticMapUrl(int width, int height, String apiKey)
		{
			String centerPos = null;
			String zoomLevel = null;
			String url = null;
			final WebCameraUpdate state = cameraState;
			if (state != null)
			{
				final LatLng centerGeo = state.getPosition();
				final Float zoom = state.getZoom();
				if (centerGeo != null)
					centerPos = centerGeo.latitude + "," + centerGeo.longitude;
				if (zoom != null)
					zoomLevel = Integer.toString(Math.round(zoom));
			}
			if ((centerPos != null) || !markers.isEmpty())
			{
				final Uri.Builder builder = new Uri.Builder();
				builder.scheme("https").authority("maps.googleapis.com").appendPath("maps")
						.appendPath("api").appendPath("staticmap");
				builder.appendQueryParameter("key", apiKey);
				boolean urlReady = false;
				if (!markers.isEmpty())
				{
					final StringBuilder markerString = new StringBuilder();
					for (WebMarker marker : markers.values())
					{
						if (marker.isShown())
						{
							markerString.delete(0, markerString.length());
							if (appendMarker(marker, markerString))
							{
								builder.appendQueryParameter("markers", markerString.toString());
								urlReady = true;
							}
						}
					}
				}
				if ((urlReady || refreshGate.isRefreshAllowed()) && (centerPos != null))
				{
					builder.appendQueryParameter("center", centerPos);
					if (zoomLevel != null)
						builder.appendQueryParameter("zoom", zoomLevel);
					urlReady = true;
				}
				if (urlReady)
				{
					// Size in dp, for example 411x300.
					builder.appendQueryParameter("size", Integer.toString(width, 10) + "x"
							+ Integer.toString(height, 10));
					builder.appendQueryParameter("sensor", "true");
					url = builder.build().toString();
				}
			}
			return url;
		}
	}

	/**
	 * Posts a task tagged with messageToken, so a later load can remove it through
	 * cancelPendingMessages. Returns whether the message was queued.
	 */
	boolean postToMain(Runnable task)
	{
		final Message msg = Message.obtain(handler, task);
		msg.what = 0;
		msg.obj = messageToken;
		final RefreshState stateLock = this.stateLock;
		synchronized (stateLock)
		{
			return handler.sendMessage(msg);
		}
	}

	/**
	 * Requests a load without forcing one for an unchanged URL.
	 */
	void requestRefresh()
	{
		scheduleRefresh(false);
	}

	/**
	 * Sets the loading flag, optionally marks a forced reload, and posts RefreshTask unless one is
	 * already queued, so many calls in a row lead to one load. If posting fails, the refreshing
	 * flag is reset so a later call can post again.
	 */
	void scheduleRefresh(boolean forceReload)
	{
		final RefreshState state = stateLock;
		synchronized (state)
		{
			if (!state.isLoading())
				state.setLoading(true);
			if (forceReload)
				state.setReloadPending(true);
			if (!state.isRefreshing())
			{
				state.setRefreshing(true);
				if (!handler.post(refreshTask))
					state.setRefreshing(false);
			}
		}
	}

	void cancelPendingMessages()
	{
		final RefreshState stateLock = this.stateLock;
		synchronized (stateLock)
		{
			handler.removeCallbacksAndMessages(messageToken);
		}
	}

	/**
	 * Clears the refreshing flag before loading, so a request made during the load queues a new
	 * run.
	 */
	final class RefreshTask implements Runnable
	{

		@Override
		public void run()
		{
			SupportWebMapFragment.this.stateLock.setRefreshing(false);
			SupportWebMapFragment.this.refreshMap(false);
		}

	}

	/**
	 * Its methods synchronize on the instance, the same monitor the fragment and controller use in
	 * synchronized blocks. Java monitors are reentrant, so calling these methods inside those
	 * blocks does not block.
	 */
	final static class RefreshState
	{
		private boolean reloadFlag = false, loadingFlag, refreshFlag;

		public synchronized boolean isReloadPending()
		{
			return reloadFlag;
		}

		public synchronized boolean isLoading()
		{
			return loadingFlag;
		}

		public synchronized boolean isRefreshing()
		{
			return refreshFlag;
		}

		public synchronized void setReloadPending(boolean reloadPending)
		{
			reloadFlag = reloadPending;
		}

		public synchronized void setLoading(boolean loading)
		{
			loadingFlag = loading;
		}

		public synchronized void setRefreshing(boolean refreshFlag)
		{
			this.refreshFlag = refreshFlag;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	private static final String NAME_WEB_MAP_OPTIONS = "WEB_MAP_OPTIONS";
	private static final String NAME_WEB_GOOGLE_STATIC_MAPS_API_KEY =
			"WEB_GOOGLE_STATIC_MAPS_API_KEY";

	/**
	 * Saved map options take precedence over the arguments, while the API key comes only from the
	 * arguments. The class loader is set so the parcelable can be read.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GoogleMapOptions mapOptions = null;
		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey(NAME_WEB_MAP_OPTIONS))
			{
				savedInstanceState.setClassLoader(GoogleMapOptions.class.getClassLoader());
				mapOptions =
						savedInstanceState.getParcelable(NAME_WEB_MAP_OPTIONS);
			}
		}
		final Bundle args = getArguments();
		if (args != null)
		{
			apiKey = args.getString(NAME_WEB_GOOGLE_STATIC_MAPS_API_KEY);
			if ((mapOptions == null) && args.containsKey(NAME_WEB_MAP_OPTIONS))
			{
				args.setClassLoader(GoogleMapOptions.class.getClassLoader());
				mapOptions = args.getParcelable(NAME_WEB_MAP_OPTIONS);
			}
		}
		this.mapOptions = mapOptions;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Inflates the web view and installs its clients and listeners. The controller is created only
	 * if none exists, so markers and camera carry over when the view is recreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final MapWebView webViewFinal =
				(MapWebView) inflater.inflate(R.layout.google_map_web_web_view, container, false);
		configureWebView(webViewFinal);
		webViewFinal.setWebViewClient(new MapPageClient());
		webViewFinal.setWebChromeClient(new MapChromeClient());
		// Consumes the tap only when a map click listener is set.
		webViewFinal.setMapOnClickListener(new MapWebView.OnMapClickListener() {

			@Override
			public boolean onClick(View v)
			{
				final StaticMapController mapController = getMapController();
				if (mapController != null)
				{
					final MapDelegate.MapClickListener clickListener = mapController.getClickListener();
					if (clickListener != null)
					{
						clickListener.onMapClick();
						return true;
					}
				}
				return false;
			}
		});
		webViewFinal.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout()
					{
						// Tries a load on each layout while this view is still current. The
						// listener stays registered while a load is wanted but did not start, for
						// example while the size is still zero. It removes itself otherwise, or
						// once the view has been replaced.
						final boolean loading;
						if (webViewFinal == getWebView())
						{
							loading = stateLock.isLoading();
							if (!refreshMap(false) && loading) return;
						}
						final ViewTreeObserver vto = webViewFinal.getViewTreeObserver();
						if ((vto != null) && vto.isAlive())
							vto.removeOnGlobalLayoutListener(this);
					}
				});
		final RefreshState stateLock = this.stateLock;
		synchronized (stateLock)
		{
			if (controller == null)
				controller = new StaticMapController(this, idCounter, mapState);
		}
		return webViewFinal;
	}

	/**
	 * Falls back to the fragment's root view and caches it when that view is a MapWebView.
	 */
	WebView getWebView()
	{
		WebView wv = this.webView;
		if ((wv == null))
		{
			final View v = getView();
			if (v instanceof MapWebView)
				webView = (MapWebView) (wv = (MapWebView) v);
		}
		return wv;
	}

	/**
	 * Takes the controller out of the field under the lock before releasing it, so later readers
	 * see null. It then destroys the view and removes every queued message and callback.
	 */
	@Override
	public void onDestroy()
	{
		final RefreshState stateLock = this.stateLock;
		final StaticMapController lastController;
		synchronized (stateLock)
		{
			lastController = controller;
			controller = null;
		}
		if (lastController != null)
			lastController.release();
		destroyWebView();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * After destroying the view, this forces the next load even for the same URL and cancels a
	 * queued refresh. The controller then restores its camera and requests a load for the next
	 * view.
	 */
	@Override
	public void onDestroyView()
	{
		destroyWebView();
		final RefreshState stateLock = this.stateLock;
		synchronized (stateLock)
		{
			stateLock.setReloadPending(true);
			if (stateLock.isRefreshing())
			{
				stateLock.setRefreshing(false);
				handler.removeCallbacks(refreshTask);
			}
			final StaticMapController mapController = this.controller;
			if (mapController != null)
				mapController.updateState();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onPause()
	{
		com.appdynamics.eumagent.runtime.c.k(this);
		super.onPause();
	}

	@Override
	public void onResume()
	{
		com.appdynamics.eumagent.runtime.c.n(this);
		super.onResume();
		// allowInvalid is true, so if the view has no size yet, a refresh is queued to retry.
		refreshMap(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null)
		{
			outState.setClassLoader(SupportWebMapFragment.class.getClassLoader());
		}
		super.onSaveInstanceState(outState);
		// Saves the current map options, which onCreate prefers over the arguments.
		final GoogleMapOptions mapOptions = this.mapOptions;
		if ((outState != null) && (mapOptions != null))
			outState.putParcelable(NAME_WEB_MAP_OPTIONS, mapOptions);
	}

	@Override
	public void onStart()
	{
		com.appdynamics.eumagent.runtime.c.q(this);
		super.onStart();
	}

	@Override
	public void onStop()
	{
		com.appdynamics.eumagent.runtime.c.t(this);
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Page events are reposted to the handler. The work is dropped if the view was replaced or the
	 * fragment is being removed.
	 */
	protected class MapPageClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			com.appdynamics.eumagent.runtime.c.i(this, view, url);
			final boolean wasLoading = pageLoading.get();
			super.onPageFinished(view, url);
			postToMain(new Runnable() {

				@Override
				public void run()
				{
					if ((view != null) && (view == webView) && !isRemoving())
						onPageFinishedSafe(view, url, wasLoading);
				}
			});
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			pageLoading.set(false);
			super.onPageStarted(view, url, favicon);
			// the query holds the api key, so it is left out of the log
			if (getLogger().isInfoEnabled())
				getLogger().logMessage("Start loading url: "
						+ ((url == null) ? null : Uri.parse(url).buildUpon().clearQuery().build()));
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description,
				final String failingUrl)
		{
			pageLoading.set(true);
			boolean current = false;
			if (view != null)
			{
				final RefreshState stateLock = SupportWebMapFragment.this.stateLock;
				synchronized (stateLock)
				{
					final StaticMapController mapController = controller;
					current = (mapController != null) && mapController.matchesHash(failingUrl);
				}
				// When the failing URL is the in-flight one, the load is stopped and a blank page
				// is loaded in place of the error page.
				if (current)
				{
					try
					{
						view.stopLoading();
						view.clearView();
					}
					catch (Exception e)
					{
						;
					}
					com.appdynamics.eumagent.runtime.c.d(view);
					view.loadUrl("about:blank");
				}
			}
			postToMain(new Runnable() {

				@Override
				public void run()
				{
					if ((view != null) && (view == webView) && !isRemoving())
						onReceivedErrorSafe(view, failingUrl);
				}
			});
		}

		/**
		 * When a handler is given, the load is cancelled on any SSL error.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			if (handler == null)
				super.onReceivedSslError(view, handler, error);
			else
				handler.cancel();
		}
	}

	/**
	 * Sends console output to the log and cancels alert and confirm dialogs so none are shown.
	 */
	protected class MapChromeClient extends WebChromeClient
	{
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage)
		{
			if (getLogger().isInfoEnabled() && (consoleMessage != null))
				getLogger().logMessage(
						"[" + consoleMessage.lineNumber() + ", " + consoleMessage.sourceId() + "] "
								+ consoleMessage.message());
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
		{
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsTimeout()
		{
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Turns JavaScript and DOM storage on and file access off. LOAD_CACHE_ELSE_NETWORK serves a
	 * cached image for a repeated URL instead of fetching it again.
	 */
	protected void configureWebView(WebView webView)
	{
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}

	/**
	 * WebView that reports single taps to an OnMapClickListener through a gesture detector.
	 */
	public static class MapWebView extends WebView implements GestureDetector.OnGestureListener
	{
		public static interface OnMapClickListener
		{
			public boolean onClick(View v);
		}

		private final GestureDetectorCompat gestureDetector;
		private OnMapClickListener clickListener;

		public MapWebView(Context context)
		{
			super(context);
			gestureDetector = new GestureDetectorCompat(context, this);
		}

		public MapWebView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			gestureDetector = new GestureDetectorCompat(context, this);
		}

		public MapWebView(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			gestureDetector = new GestureDetectorCompat(context, this);
		}

		/**
		 * Feeds every event to the detector before normal dispatch, so taps are seen whatever the
		 * WebView does with them.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev)
		{
			gestureDetector.onTouchEvent(ev);
			return super.dispatchTouchEvent(ev);
		}

		@Override
		protected void onAttachedToWindow()
		{
			super.onAttachedToWindow();
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{
		}

		/**
		 * Returns false, leaving the tap unconsumed, when no listener is set.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			final OnMapClickListener l = clickListener;
			if (l == null) return false;
			return l.onClick(this);
		}

		public void setMapOnClickListener(OnMapClickListener mapClickListener)
		{
			this.clickListener = mapClickListener;
		}
	}
}
