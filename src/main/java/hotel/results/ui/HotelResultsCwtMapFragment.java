/*
 * Shows hotel search results as grouped markers on a Google map, draws each marker icon from a
 * layout into a cached bitmap, and fills one shared balloon view for a marker that holds a single
 * hotel. The map arrives asynchronously through loadMap. updateClusters then copies provider items
 * that have coordinates into hotelsById and the adapter, collects their bounds, and hands them to
 * the object in clusterManager. Camera moves are queued in pendingCameraPosition or pendingBounds
 * and applied by applyCameraUpdate once the map and layout allow it. Provider callbacks decide
 * whether to rebuild everything or only pass changed hotels on. onActivityCreated must run first
 * because it creates the adapter and renderer; onPause tears the markers down and onResume
 * rebuilds them with a bounds fit.
 */
package hotel.results.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.common.chatmenu.ui.ChatMenuViews;
import com.common.currency.CurrencyMenu;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galletix.cwttogo.R;
import com.galletix.currency.ConvertedAmount;
import com.galletix.utils.AppContext;
import com.galletix.utils.LruUtils.SimpleLruReferenceBackedCache;
import com.twotoasters.clusterkraf.Options;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ValueHolder;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ViewHelper;
import com.welderel.WeatherUnitsListener;
import com.welderel.common.utils.MathUtils;
import com.welderel.gms.maps.ReadyGuard;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.maps.BaseGeoPoint;
import com.welderel.utils.resources.HighPriorityUrlProvider;
import com.welderel.utils.resources.ImageTarget;
import com.welderel.utils.resources.ResourceManager;

import hotel.pojo.data.CwtHotelAvailabilityResponseWrapper;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.ListItem;
import hotel.results.interfaces.HotelResultsCallbacks;
import hotel.search.controllers.HotelSearchCwtProvider;
import hotel.utils.HotelUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

public class HotelResultsCwtMapFragment extends SupportMapFragment implements HotelResultsCallbacks, HotelSearchCwtProvider.ItemVisibilityListener,
		com.twotoasters.clusterkraf.i.g, com.twotoasters.clusterkraf.o, HighPriorityUrlProvider {

	/**
	 * Mode bits for updateClusters. FLAG_ANIMATE is 3, so it also carries the FLAG_FIT_BOUNDS bit:
	 * mode 3 both collects bounds and animates, mode 1 collects bounds and moves the camera
	 * without animation, and mode 0 leaves the camera alone.
	 */
	private static int FLAG_NONE = 0;
	private static int FLAG_FIT_BOUNDS = 1;
	private static int FLAG_ANIMATE = 1 | 2;

	/**
	 * Holds the GoogleMap once it is ready. loadMap only requests the map when tryAcquire
	 * succeeds, and applyImage also synchronizes on this object.
	 */
	private final ReadyGuard mapHolder = new ReadyGuard();
	private WeatherUnitsListener mapPopupHelper;
	/**
	 * Set by setSearchProvider and by onActivityCreated; updateClusters reads it into a local once
	 * per pass.
	 */
	private volatile HotelSearchCwtProvider searchProvider;
	/**
	 * Compared by identity in getCurrentHighPriorityURLsWhileOnUiThread to decide whether to
	 * report a hotel id or an image URL.
	 */
	private ResourceManager hotelAvailabilityManager, uiImageManager;
	private BalloonAdapter balloonAdapter;
	private MarkerRenderer markerRenderer;
	private com.twotoasters.clusterkraf.i clusterManager;
	/**
	 * Hotels already handed to the map, keyed by id. It stops updateClusters from adding an id
	 * twice and is the baseline applyFilterProvider compares the provider list against.
	 */
	private final HashMap<String, CwtHotelResultItemWrapper> hotelsById = new HashMap<>();
	/**
	 * Ids of hotels already on the map whose visibility changed; drained by the next non-forced
	 * updateClusters.
	 */
	private final HashSet<String> pendingHotelIds = new HashSet<>();
	/**
	 * Snapshot of the provider's filters, copied at the end of every updateClusters pass that
	 * reaches the provider and compared on the next filter change.
	 */
	private final HotelSearchCwtProvider.FilterOptions filterOptions = new HotelSearchCwtProvider.FilterOptions();
	/**
	 * A queued position takes precedence over queued bounds in applyCameraUpdate. It is filled
	 * from saved state or by clearClusters, so a rebuild returns to the previous view instead of
	 * refitting.
	 */
	private CameraPosition pendingCameraPosition;
	private LatLngBounds pendingBounds;
	private GoogleMap.OnCameraIdleListener cameraIdleListener;
	private boolean animateToBounds = false;
	/**
	 * Set when updateClusters queues bounds; applyCameraUpdate requeues a failed update only while
	 * this is set.
	 */
	private boolean hasPendingCamera = false;
	/**
	 * Forces the next applyFilterProvider to treat the list as changed.
	 */
	private boolean pendingRefresh = false;
	/**
	 * updatePosted keeps at most one visibility runnable queued. updateClusters clears
	 * pendingMapUpdate, so a queued runnable does nothing once any update has already run.
	 */
	private boolean updatePosted = false;
	private boolean pendingMapUpdate = false;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Hotel last bound into the balloon; image callbacks and the high-priority URL lookup read it.
	 */
	private CwtHotelResultItemWrapper highlightedWrapper;
	/**
	 * Pairs the highlighted wrapper with its loaded thumbnail so the balloon can be rebound
	 * without a new image request.
	 */
	private Pair2 hotelImage;
	private int zoomPaddingPx = 75;// just in case, override with value from dimen

	/**
	 * Search point read from the fragment arguments. When both values stay 0, setupMap adds no
	 * search marker.
	 */
	private double longitude = 0;
	private double latitude = 0;

	/**
	 * Detaches the current marker object and remembers the camera. The next map setup then
	 * restores this view, because a queued position wins over bounds.
	 */
	private void clearClusters() {
		com.twotoasters.clusterkraf.i clusters = clusterManager;
		if (clusters != null) {
			// The field is nulled before U() is called so the next updateClusters builds a fresh
			// object instead of reusing this one.
			clusterManager = null;
			clusters.U();
			GoogleMap map = (GoogleMap) this.mapHolder.getValue();
			if (map != null) {
				// Trace for onPause then onResume: the position saved here survives until
				// loadMap(true) runs updateClusters. That queues bounds, but applyCameraUpdate
				// picks this position first and clears both.
				pendingCameraPosition = map.getCameraPosition();
			}
		}
		balloonAdapter.clearItems();
		hotelsById.clear();
		pendingHotelIds.clear();
	}

	/**
	 * Drops the fraction for display prices, rounding down: 129.99 becomes 129.0 and -0.5 becomes
	 * -1.0.
	 */
	static double floorValue(double value) {
		return Math.floor(value);
	}

	/**
	 * Wires this fragment, the balloon adapter and the marker renderer into a fresh Options. It is
	 * only called from updateClusters, which needs balloonAdapter, so zoomPaddingPx has already
	 * been read from resources by then.
	 */
	private Options createClusterOptions() {
		Options options = new Options();
		options.A(this);
		options.v(balloonAdapter);
		options.x(balloonAdapter);
		options.y(this);
		options.w(markerRenderer);
		options.s(Options.ClusterClickBehavior.ZOOM_TO_BOUNDS);
		options.t(Options.ClusterInfoWindowClickBehavior.HIDE_INFO_WINDOW);
		options.B(Options.SinglePointClickBehavior.SHOW_INFO_WINDOW);
		options.C(Options.SinglePointInfoWindowClickBehavior.HIDE_INFO_WINDOW);
		options.D(zoomPaddingPx);
		options.u(0.5);
		// 80 dp converted to pixels at the moment of the call.
		options.z(DisplayUtils.dpToPxApp(80.0F));
		return options;
	}

	/**
	 * Runs once when the map is ready: hides the my-location button and attempts a forced
	 * fit-bounds rebuild. result receives true only when updateClusters got all the way through,
	 * with the map, adapter and provider all present.
	 */
	private void setupMap(GoogleMap map, ValueHolder result) {
		UiSettings settings = map.getUiSettings();
		settings.setMyLocationButtonEnabled(false);
		boolean changed = false;
		if (balloonAdapter != null) {
			changed = updateClusters(FLAG_FIT_BOUNDS, true);
		}
		if (result != null) {
			result.setValue(changed);
		}
		// A search point at exactly 0,0 gets no marker.
		if (longitude !=0 || latitude !=0) {
			map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
		}
	}

	/**
	 * Adds every provider hotel that has an id, is not yet known and has coordinates. Returns
	 * false when the map, adapter or provider is missing, else true. With force, the adapter and
	 * both id sets are emptied first, so the whole list is added again.
	 */
	private boolean updateClusters(int mode, boolean force) {
		GoogleMap map = (GoogleMap) this.mapHolder.getValue();
		if (map == null) {
			return false;
		}
		// Cleared before any early return so a queued visibility runnable skips its duplicate
		// work.
		this.pendingMapUpdate = false;
		BalloonAdapter baloonAdapter = balloonAdapter;
		if (baloonAdapter == null) {
			return false;
		}
		if (force) {
			baloonAdapter.clearItems();
			hotelsById.clear();
			pendingHotelIds.clear();
		}
		HotelSearchCwtProvider provider = searchProvider;
		if (provider == null) {
			return false;
		}
		int itemCount = provider.getItemCount();
		boolean forceBoundsChange = force;
		HashMap currentHotels = hotelsById;
		// A builder exists only when the FLAG_FIT_BOUNDS bit is set, which is true for both
		// FLAG_FIT_BOUNDS and FLAG_ANIMATE.
		LatLngBounds.Builder bounds = (mode & FLAG_FIT_BOUNDS) == FLAG_FIT_BOUNDS ? LatLngBounds.builder() : null;
		ArrayList newItems = new ArrayList(itemCount); // list of new cluster items
		boolean boundsChanged = false;
		for (int i = 0; i < itemCount; i++) {
			ListItem item = provider.getItem(i);
			if (!(item instanceof CwtHotelResultItemWrapper)) {
				continue;
			}
			CwtHotelResultItemWrapper wrapper = (CwtHotelResultItemWrapper) item;
			String hoteId = wrapper.getHotelId();
			// If the provider lists the same id twice, only the first wrapper is used. Items with
			// a null id are never placed.
			if ((hoteId == null) || currentHotels.containsKey(hoteId)) {
				continue;
			}
			BaseGeoPoint geoPoint = toGeoPoint(wrapper);
			if (geoPoint != null) {
				baloonAdapter.addItem(wrapper);
				LatLng latLng = geoPoint.googleLatLng();
				currentHotels.put(hoteId, wrapper);
				// Each hotel becomes a clusterkraf.l built from its LatLng, with the wrapper
				// passed to h; the marker renderer and balloon adapter later read it back through
				// g().
				com.twotoasters.clusterkraf.l newItem = new com.twotoasters.clusterkraf.l(latLng);
				newItem.h(wrapper);
				newItems.add(newItem);
				if (bounds != null) {
					bounds.include(latLng);
					boundsChanged = true;
				}
			}
		}

		// True only for mode FLAG_ANIMATE; it is handed to B when an existing marker object is
		// rebuilt with force.
		boolean update = (mode & (FLAG_FIT_BOUNDS | FLAG_ANIMATE)) == (FLAG_FIT_BOUNDS | FLAG_ANIMATE);

		// The camera is queued only after at least one point went into the builder, because
		// LatLngBounds.Builder.build() throws on an empty builder.
		if (boundsChanged && (!newItems.isEmpty() || !pendingHotelIds.isEmpty())) {
			pendingBounds = bounds.build();
			animateToBounds = (mode & FLAG_ANIMATE) == FLAG_ANIMATE;
			hasPendingCamera = true;
			applyCameraUpdate();
		}
		// The first pass creates the object and passes all new items to z. Later forced passes
		// give the full list to B; non-forced passes add new items through z and then handle
		// pendingHotelIds.
		com.twotoasters.clusterkraf.i manager = this.clusterManager;
		if (manager == null) {
			manager = new com.twotoasters.clusterkraf.i(map, createClusterOptions(), null);
			this.clusterManager = manager;
			manager.z(newItems);
		} else {
			if (forceBoundsChange) {
				manager.B(newItems, update);
			} else {
				if (!newItems.isEmpty()) {
					manager.z(newItems);
				}
				// Known pending hotels are gathered; one goes to O, two or more go as a set to N.
				// For pending {a, b}, both known, the set {a, b} goes to N; if only a is still
				// known, O(a) is called. The ids are cleared either way.
				if (!pendingHotelIds.isEmpty()) {
					CwtHotelResultItemWrapper single = null;
					HashSet items = null;
					for (String hoteId : pendingHotelIds) {
						CwtHotelResultItemWrapper item = (CwtHotelResultItemWrapper) currentHotels.get(hoteId);
						if (item == null) {
							continue;
						}
						if (single == null) {
							single = item;
						} else {
							if (items == null) {
								items = new HashSet();
								items.add(single);
							}
							items.add(item);
						}
					}
					pendingHotelIds.clear();
					if (single != null) {
						if (items == null) {
							manager.O(single);
						} else {
							manager.N(items);
						}
					}
				}
			}
		}

		// Records the filters this map now reflects, for applyFilterProvider's next comparison.
		provider.copyFilterOptions(filterOptions);
		return true;
	}

	private static BaseGeoPoint toGeoPoint(CwtHotelResultItemWrapper wrapper) {
		if ((wrapper == null) || !wrapper.hasLatLong()) {
			return null;
		}
		return new BaseGeoPoint(wrapper.getLatitude(), wrapper.getLongitude());
	}

	/**
	 * Returns j(0) only when l() is exactly 1; a null argument or any other count gives null.
	 */
	protected static com.twotoasters.clusterkraf.l getSingleItem(com.twotoasters.clusterkraf.c cluster) {
		int size;
		return ((cluster != null) && ((size = cluster.l()) > 0) && (size == 1)) ? cluster.j(0) : null;
	}

	/**
	 * Returns null for null or any other type, so callers just null-check.
	 */
	protected static CwtHotelResultItemWrapper asHotelItem(Object data) {
		return (data instanceof CwtHotelResultItemWrapper) ? (CwtHotelResultItemWrapper) data : null;
	}

	/**
	 * Consumes the queued camera. A saved position moves without animation; bounds use 50 px
	 * padding and animate only when animateToBounds is set. Both queues are cleared before the
	 * call, so a success is not applied again. It returns true only when a camera call succeeded,
	 * and it is retried on map ready and on the first global layout.
	 */
	private boolean applyCameraUpdate() {
		GoogleMap map = (GoogleMap) this.mapHolder.getValue();
		if (map == null) {
			return false;
		}
		CameraUpdate update = null;
		boolean animate = false;
		CameraPosition cameraPosition = this.pendingCameraPosition;
		LatLngBounds latLngBounds = this.pendingBounds;
		if (cameraPosition != null) {
			update = CameraUpdateFactory.newCameraPosition(cameraPosition);
		} else if (latLngBounds != null) {
			update = CameraUpdateFactory.newLatLngBounds(latLngBounds, 50);
			animate = this.animateToBounds;
		}

		if (update != null) {
			this.pendingBounds = null;
			this.pendingCameraPosition = null;
			try {
				if (animate) {
					map.animateCamera(update);
				} else {
					map.moveCamera(update);
				}
				return true;
			}
			catch (Exception e) {
				// restore the pending camera so it can be applied after the next layout
				if (hasPendingCamera && (this.pendingBounds == null)) {
					// Restores only if updateClusters set hasPendingCamera and nothing queued new
					// bounds meanwhile; a position that came only from saved state is dropped on
					// failure.
					this.pendingCameraPosition = cameraPosition;
					this.pendingBounds = latLngBounds;
				}
			}
		}

		return false;
	}

	/**
	 * Builds the info view for a single-hotel marker: title, price or status text and a thumbnail
	 * loaded through uiImageManager. It also logs clicks and asks the host to open hotel details.
	 */
	public class BalloonAdapter extends BaseBalloonAdapter {

		private final HashMap balloonCache = CurrencyUtils.getCurrencySymbols();
		private final NumberFormat priceFormat;

		private final int currencySignHeight;
		private final int currencySpaceHeight;

		public BalloonAdapter(Context context) {

			super(context);

			priceFormat = HotelUtils.createPriceFormat();

			Resources res = context.getResources();
			this.currencySignHeight = res.getDimensionPixelSize(R.dimen.hotel_map_baloon_price_currency_sign_text_height);
			this.currencySpaceHeight = res.getDimensionPixelSize(R.dimen.hotel_map_baloon_price_currency_sign_space_text_height);

		}

		/**
		 * Reuses the target stored in the view's tag only when it still refers to this same view;
		 * otherwise it makes a new one and stores it in the tag.
		 */
		private final BalloonImageTarget getBalloonHolder(ImageView view) {
			Object tag = view.getTag();
			BalloonImageTarget result = (tag instanceof BalloonImageTarget) ? (BalloonImageTarget) tag : null;
			if (result != null) {
				if (result.getReferent() != view) {
					result = null;// if image view was reused - don't use
				}
			}
			if (result == null) {
				result = new BalloonImageTarget(view);
				view.setTag(result);
			}
			return result;
		}

		/**
		 * Records the wrapper as highlighted before anything else, even when it is null, so image
		 * callbacks for an earlier hotel are ignored. A cached thumbnail belonging to another
		 * hotel is dropped before the view is filled.
		 */
		private void populateBalloon(final View view, final CwtHotelResultItemWrapper wrapper) {

			HotelResultsCwtMapFragment.this.highlightedWrapper = wrapper;

			if (wrapper == null) {
				return;
			}
			Pair2 hotelImage = HotelResultsCwtMapFragment.this.hotelImage;
			if (hotelImage != null && hotelImage.getFirst() != wrapper) {
				// Drop changed image
				HotelResultsCwtMapFragment.this.hotelImage = null;
				hotelImage = null;
			}

			if (view == null) {
				return;
			}

			final View mainContainer = view.findViewById(R.id.hotel_map_baloon_main_container);
			final View title = mainContainer.findViewById(R.id.baloon_title);
			ViewHelper.setViewText(title, wrapper.getName());

			float rating = HotelUtils.getWrapperStarRating(wrapper);

			String container = ""; // default.
			int availabilityStatus = wrapper.getAvailabilityStatus();
			// Status 2 converts the price into the booking currency, rounds it down and groups the
			// digits: an amount of 1234.7 gives the symbol followed by "1,234", a space and the
			// per-night label. The separator follows the default locale. Statuses 3 and 0 use
			// fixed strings; any other status leaves the text empty.
			switch (availabilityStatus) {
			case 2:

				ConvertedAmount price = MainVariantProvider.getMainVariant().getBookingCurrencyService()
						.convertAmount(getContext(), wrapper.getDisplayPrice(), wrapper.getDisplayCurrencyCode());
				String symbol = CurrencyUtils.getSymbol(price.currencyCode, true);
				double floor = HotelResultsCwtMapFragment.floorValue(price.amount);

				DecimalFormat formatter = new DecimalFormat("#,###,###");
				String number = formatter.format(floor);
				container = symbol + number + " " + AppContext.getString(R.string.hotel_room_item_avg_night);

				break;
			case 3:
					container = HotelResultsCwtMapFragment.this.getString(R.string.not_available);
				break;
			case 0:
					container = HotelResultsCwtMapFragment.this.getString(R.string.hotel_marker_check_price);
				break;
			}

			final TextView priceTextView = ViewHelper.findTextViewById(mainContainer, R.id.txt_price);
			priceTextView.setText(container, TextView.BufferType.SPANNABLE);

			// The balloon view is reused for every hotel. When no image is applied or requested,
			// the transparent placeholder replaces the previous hotel's thumbnail.
			final ImageView imageView = (ImageView) ViewHelper.findViewOfType(view, ImageView.class, R.id.img_thumb);

			if (imageView != null) {
				final BalloonImageTarget imageHolder = getBalloonHolder(imageView);
				String imageUrl = wrapper.getImageUrl();
				imageHolder.updateValue(imageUrl);

				boolean imageFetchStarted = false;
				if (com.welderel.common.utils.StringUtils.isNotBlank(imageUrl)) {
					// A non-null hotelImage here always belongs to this wrapper, because a
					// mismatch was dropped above. When requestData returns false, the placeholder
					// is shown until a later delivery.
					if (hotelImage != null) {
						imageHolder.applyImage(imageUrl, (Bitmap) hotelImage.getSecond(), imageView);
						imageFetchStarted = true;
					} else {
						boolean directCall = HotelResultsCwtMapFragment.this.uiImageManager.requestData(imageHolder, imageUrl, null, false);
						if (directCall) {
							imageFetchStarted = true;
						}
					}
				}
				if (!imageFetchStarted) {
					imageView.setImageResource(R.drawable.transparent1x1);
				}
			}
		}

		/**
		 * Assumes the host is a BaseActivity.
		 */
		private void trackMapEvent(final String eventName, final HashMap properties) {
			BaseActivity activity = (BaseActivity) HotelResultsCwtMapFragment.this.getActivity();
			activity.trackEvent(eventName, properties);
		}

		@Override
		public boolean a(com.google.android.gms.maps.model.Marker marker, com.twotoasters.clusterkraf.c cluster) {
			CwtHotelResultItemWrapper wrapper = (CwtHotelResultItemWrapper) getHotelFromCluster(cluster);
			if (wrapper != null) {
				HashMap<String, Boolean> properties = new HashMap<String, Boolean>();
				properties.put("'i' selected within map hotel card", true);
				properties.put("Hotel map card selected", false);
				trackMapEvent("Hotel Results - Clicked On Map", properties);

                HotelResultsHost host = HotelResultsCwtMapFragment.this.getMapActivity();
                host.requestClosePopupModes(HotelResultsCwtMapFragment.this);
				host.requestShowHotelDetails(HotelResultsCwtMapFragment.this, wrapper, "Map");
				return false;
			}
			return super.a(marker, cluster);
		}

		@Override
		protected CwtHotelResultItemWrapper toHotelItem(Object data) {
			return asHotelItem(data);
		}

		@Override
		public boolean c(com.twotoasters.clusterkraf.c cluster1, com.twotoasters.clusterkraf.c cluster2) {
			if (cluster2 == null || cluster1 == null) {
				return false;
			}

			com.twotoasters.clusterkraf.l item2 = getSingleItem(cluster2);
			com.twotoasters.clusterkraf.l item1 = getSingleItem(cluster1);

			if (item2 == null || item1 == null) {
				return false;
			}
			CwtHotelResultItemWrapper hotel2 = toHotelItem(item2.g());
			CwtHotelResultItemWrapper hotel1 = toHotelItem(item1.g());
			if (hotel2 == null || hotel1 == null) {
				return false;
			}
			if (hotel2 != hotel1) {
				String id2 = hotel2.getHotelId();
				String id1 = hotel1.getHotelId();
				if (id2 == null || !id2.equals(id1)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public View d(com.google.android.gms.maps.model.Marker marker, com.twotoasters.clusterkraf.c cluster) {
			
			if (marker != null) {
				HashMap<String, Boolean> properties = new HashMap<String, Boolean>();
				properties.put("'i' selected within map hotel card", false);
				properties.put("Hotel map card selected", true);
				trackMapEvent("Hotel Results - Clicked On Map", properties);
			}
			return super.d(marker, cluster);
		}

		@Override
		protected View hideArrow(View view) {
			if (view != null) {
				View arrowView = view.findViewById(R.id.btn_arrow);
				if (arrowView != null) {
					arrowView.setVisibility(View.GONE);
				}
			}
			return view;
		}

		@Override
		protected View bindItem(View view, Object hotelItem, com.google.android.gms.maps.model.Marker marker) {
			return bindBalloonView(view, (CwtHotelResultItemWrapper)hotelItem, marker);
		}

		@Override
		protected ViewGroup createBalloonLayout(LayoutInflater inflater) {
			return (ViewGroup) inflater.inflate(R.layout.hotel_map_baloon, null);
		}

		/**
		 * Returns null when the marker or hotel is missing, so no balloon is shown. Otherwise it
		 * refills the reused view and asks for a new layout because its text and image changed.
		 */
		protected View bindBalloonView(View balloonView, CwtHotelResultItemWrapper item, com.google.android.gms.maps.model.Marker marker) {
			View resultView = balloonView;
			if (marker == null || item == null) {
				resultView = null;
			} else {
				populateBalloon(resultView, item);
			}
			if (resultView != null) {
				resultView.requestLayout();
			}
			return resultView;
		}

	}

	/**
	 * Keeps one inflated balloon view and reuses it for every single-hotel marker until clearItems
	 * drops it. Subclasses supply the layout, the item conversion, the arrow hiding and the
	 * binding.
	 */
	public abstract static class BaseBalloonAdapter implements com.twotoasters.clusterkraf.k, com.twotoasters.clusterkraf.n {

		private final ArrayList items = new ArrayList();
		private Context context;
		private View balloonView = null;

		public BaseBalloonAdapter(Context context) {
			super();
			this.context = context;
		}

		protected Context getContext() {
			return context;
		}

		/**
		 * Inflates lazily on first use; the result is cached until clearItems.
		 */
		protected View getBalloonView() {
			View view = balloonView;
			if(view==null){
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = createBalloonLayout(inflater);
				this.balloonView = view;
			}
			return view;
		}

		protected abstract View createBalloonLayout(LayoutInflater inflater);

		protected abstract Object toHotelItem(Object data);

		protected Object getHotelFromCluster(final com.twotoasters.clusterkraf.c cluster) {
			com.twotoasters.clusterkraf.l item = getSingleItem(cluster);
			return (item == null) ? null : toHotelItem(item.g());
		}

		protected abstract View bindItem(View view, Object item, com.google.android.gms.maps.model.Marker marker);

		protected abstract View hideArrow(View view);

		public void addItem(Object item) {
			if (item != null) {
				items.add(item);
			}
		}

		/**
		 * Dropping the view makes the next balloon inflate a fresh layout, for example after a
		 * currency change forces a rebuild.
		 */
		public void clearItems() {
			items.clear();
			balloonView = null;
		}

		@Override
		public boolean a(com.google.android.gms.maps.model.Marker marker, com.twotoasters.clusterkraf.c cluster) {
			return false;
		}

		@Override
		public View b(com.google.android.gms.maps.model.Marker marker, com.twotoasters.clusterkraf.c cluster) {
			return null;
		}

		@Override
		public View d(com.google.android.gms.maps.model.Marker marker, com.twotoasters.clusterkraf.c cluster) {
			View resultView = null;
			if (marker != null) {
				com.twotoasters.clusterkraf.l item = getSingleItem(cluster);
				if (item != null) {
					Object hotelItem = toHotelItem(item.g());
					resultView = getBalloonView();

					if(resultView!=null){
						hideArrow(resultView);
						resultView= bindItem(resultView, hotelItem, marker);
					}
				}
			}
			return resultView;
		}

	}

	/**
	 * Receives thumbnails from uiImageManager for the balloon and keeps only those matching the
	 * highlighted hotel's image URL.
	 */
	final class BalloonImageTarget extends ImageTarget {

		public BalloonImageTarget(ImageView target) {
			super(target);
		}

		@Override
		public void deliver(Object id, Object bitmap, boolean isInSyncCall, int source) {
			onImageReady((String) id, (Bitmap) bitmap, isInSyncCall, source);
		}

		/**
		 * Under the lock on mapHolder, the URL is checked against the target's current value and,
		 * on a match, recorded with setPendingValue. A late image for an earlier hotel is ignored;
		 * a null bitmap shows the placeholder.
		 */
		void applyImage(String imageUrl, Bitmap bitmap, ImageView view) {
			if (view == null) {
				return;
			}
			boolean valid = false;

			synchronized (mapHolder) {
				if (StringUtils.equalsNullable((CharSequence) getCurrentValue(), imageUrl)) {
					setPendingValue(imageUrl);
					valid = true;
				}
			}
			if (valid) {
				// Valid image
				if (bitmap == null) {
					view.setImageResource(R.drawable.transparent1x1);
				} else {
					Resources res = view.getResources();
					Drawable bmpDrawable = new BitmapDrawable(res, bitmap);
					view.setImageDrawable(bmpDrawable);
				}
			}
		}

		/**
		 * Only a URL equal to the highlighted hotel's image URL is kept, and it is stored in
		 * hotelImage so the next populateBalloon for that hotel applies it without a request. A
		 * synchronous delivery happens while populateBalloon is still running, so instead of
		 * touching the view it calls b0.
		 */
		public void onImageReady(String url, Bitmap bitmap, boolean isInSyncCall, int source) {
			ImageView view = (ImageView) this.getReferent();
			CwtHotelResultItemWrapper item = HotelResultsCwtMapFragment.this.highlightedWrapper;
			final String imageUrl = (item == null) ? null : item.getImageUrl();
			if (item != null && StringUtils.equalsNullable(imageUrl, url)) {
				HotelResultsCwtMapFragment.this.hotelImage = new Pair2(item, bitmap);
				if (isInSyncCall) {
					final com.twotoasters.clusterkraf.i clusters = HotelResultsCwtMapFragment.this.clusterManager;
					if (clusters != null) {
						// re-render marker with new image
						clusters.b0();
					}
				} else {
					applyImage(url, bitmap, view);
				}
			}
		}
	}

	/**
	 * Draws marker icons. It chooses a representative hotel per group, derives a state from 0 to 5
	 * that picks the background, text and size, then lays out one shared offscreen view at a fixed
	 * size and draws it into a bitmap cached by content. The context is held weakly. The transient
	 * fields carry results from computeMarkerState to renderMarkerIcon, so the two must run back
	 * to back for the same group.
	 */
	static class MarkerRenderer extends com.twotoasters.clusterkraf.m {

		private final WeakReference<Context> contextRef;
		private transient float rating;
		private transient int groupSize;
		private transient int markerState = 0;
		private transient int textSize;
		private transient CharSequence markerText;
		private transient TextView.BufferType textBufferType = TextView.BufferType.NORMAL;

		/**
		 * Indexed by markerGroupType's result: entries 0 to 2 are single-hotel backgrounds and 3
		 * to 5 are group backgrounds, so the order must match that method.
		 */
		private final int[] markerIconIds = new int[]{
				R.drawable.map_results_check,
				R.drawable.map_results_available,
				R.drawable.map_results_unavailable,
				R.drawable.map_results_group_check,
				R.drawable.map_results_group,
				R.drawable.map_results_group_unavailable
		};
		/**
		 * Each background is decoded on first use and kept for the renderer's lifetime.
		 */
		private final Bitmap[] groupBitmaps = new Bitmap[6];

			private final HashMap hotelCache;
		private final NumberFormat priceFormat;

		private final int currencySignHeight;
		private final int currencySpaceHeight;

		// marker icons are rendered from a layout view and cached as bitmaps
		private final SimpleLruReferenceBackedCache bitmapCache;
		private View markerView;
		private final int markerWidth;
		private final int markerHeight;
		private final int priceTextSize;
		private final int titleTextSize;

		public MarkerRenderer(final Context context) {

			this.contextRef = new WeakReference<>(context);

			Resources resources = context.getResources();

			this.bitmapCache = new SimpleLruReferenceBackedCache(20, 40, true);

			this.hotelCache = CurrencyUtils.getCurrencySymbols();

			this.priceFormat = HotelUtils.createPriceFormat();

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			this.markerWidth = resources.getDimensionPixelSize(R.dimen.hotel_marker_width);
			this.markerHeight = resources.getDimensionPixelSize(R.dimen.hotel_marker_height);
			this.priceTextSize = resources.getDimensionPixelSize(R.dimen.hotel_marker_text_size_price);
			this.titleTextSize = resources.getDimensionPixelSize(R.dimen.hotel_marker_text_size_text);
			this.currencySignHeight = resources.getDimensionPixelSize(R.dimen.hotel_marker_text_currency_sign_text_height);
			this.currencySpaceHeight = resources.getDimensionPixelSize(R.dimen.hotel_marker_text_currency_sign_space_text_height);

			// One inflated view is reused for every icon; it is drawn onto its own canvas, so the
			// drawing cache is off.
			markerView = inflater.inflate(R.layout.hotel_map_marker_group, null);
			markerView.setWillNotCacheDrawing(true);
			markerView.setDrawingCacheEnabled(false);
		}

		/**
		 * The type passes through MathUtils.clampInt with 0 and 5 before indexing the six-slot
		 * arrays.
		 */
		private Bitmap loadGroupBitmap(Resources resources, int markerType) {
			int index = MathUtils.clampInt(0, markerType, 5);
			Bitmap bitmap = groupBitmaps[index];
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(resources, markerIconIds[index], null);
				groupBitmaps[index] = bitmap;
			}
			return bitmap;
		}

		/**
		 * Groups map to 3 to 5 and single hotels to 0 to 2. For example, size 3 with state 2 gives
		 * 4; size 1 with state 4 gives 2; size 1 with state 1 gives 0. A size of 0 is treated as
		 * single.
		 */
		private static int markerGroupType(int groupSize, int availabilityState) {
			if (groupSize > 1) {
				switch (availabilityState) {
				case 2:
					return 4;
				case 3:
				case 4:
					return 5;
				default:
					return 3;
				}
			}
			switch (availabilityState) {
			case 2:
				return 1;
			case 3:
			case 4:
				return 2;
			default:
				return 0;

			}
		}

		/**
		 * Passes the wrapper status through, except for 2. That becomes 1 without response data, 3
		 * when the display price is negative (a price of -1 shows the sold-out text), and stays 2
		 * otherwise.
		 */
		private static int availabilityState(CwtHotelResultItemWrapper item) {
			int wrapperStatus = item.getAvailabilityStatus();
			switch (wrapperStatus) {
				case 2:
					if (item.getHotelAvailabilityResponseUiData() == null) {
						// real Hotel is not set
						return 1;
					}

					if (item.getDisplayPrice() < 0) {
						return 3;
					}

					return 2;
				default:
					return wrapperStatus;
			}
		}

		/**
		 * The cache key joins state, rating, text size and the text's characters; state 1, rating
		 * 4.0, size 36 and text "X" give "1|4.0|36|X". Spans are not part of the key. After
		 * release, markerView is null and any uncached key returns null.
		 */
		private Bitmap renderMarkerIcon(Resources resources, com.twotoasters.clusterkraf.c cluster) {
			computeMarkerState(resources, cluster);

			int state = this.markerState;

			CharSequence text = this.markerText;
			TextView.BufferType bufferType = this.textBufferType;
			float rating = this.rating;
			int textSize = this.textSize;
			String cacheKey = String.valueOf(state) + '|' + rating + '|' + textSize + '|' + text;

			Bitmap markerIcon = (Bitmap) this.bitmapCache.get(cacheKey);

			if (markerIcon == null) {
				View baseView = this.markerView;

				if (baseView != null) {
					View markerBackgroundView = baseView.findViewById(R.id.marker_main_data_container);
					markerBackgroundView.setBackgroundDrawable(new BitmapDrawable(resources, loadGroupBitmap(resources, state)));

					int bottomPadding = 0;
					int rightPadding = 0;

					// Single backgrounds get bottom padding only, group backgrounds get right and
					// bottom padding, and any other state gets none.
					switch (state) {
					case 0:
					case 1:
					case 2:
						bottomPadding = (int) resources.getDimension(R.dimen.hotel_map_marker_padding_single_bottom);
						break;
					case 3:
					case 4:
					case 5:
						rightPadding = (int) resources.getDimension(R.dimen.hotel_map_marker_padding_group_right);
						bottomPadding = (int) resources.getDimension(R.dimen.hotel_map_marker_padding_group_bottom);
						break;
					}

					markerBackgroundView.setPadding(0, 0, rightPadding, bottomPadding);

					TextView title = ViewHelper.findTextViewById(markerBackgroundView, R.id.marker_title);
					title.setText(text, bufferType);
					title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					title.requestLayout();
					title.invalidate();
					RatingBar ratingBar = (RatingBar) markerBackgroundView.findViewById(R.id.marker_rating);
					ratingBar.setRating(rating);
					// The view is measured at the exact dimension sizes, laid out at the origin
					// and drawn into a bitmap of the measured size.
					int w = View.MeasureSpec.makeMeasureSpec(this.markerWidth, View.MeasureSpec.EXACTLY);
					int h = View.MeasureSpec.makeMeasureSpec(this.markerHeight, View.MeasureSpec.EXACTLY);

					baseView.requestLayout();
					baseView.forceLayout();
					baseView.invalidate();
					baseView.measure(w, h);
					w = baseView.getMeasuredWidth();
					h = baseView.getMeasuredHeight();
					baseView.layout(0, 0, w, h);
					markerIcon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(markerIcon);
					baseView.draw(canvas);
					if (markerIcon != null) {
						this.bitmapCache.put(cacheKey, markerIcon);
					}
				}
			}
			return markerIcon;
		}

		/**
		 * The representative is replaced whenever compareByAvailabilityStatus(current, candidate)
		 * is negative, so the item that comparison ranks highest wins and the first one wins ties.
		 * Null entries are skipped.
		 */
		private void computeMarkerState(Resources resources, com.twotoasters.clusterkraf.c cluster) {
			int size = cluster.l();

			CwtHotelResultItemWrapper representative = null;

			for (int i = 0; i < size; i++) {
				com.twotoasters.clusterkraf.l clusterItem = cluster.j(i);
				if (clusterItem == null) {
					continue;
				}
				CwtHotelResultItemWrapper hotel = asHotelItem(clusterItem.g());
				if ((representative == null) || (CwtHotelAvailabilityResponseWrapper.compareByAvailabilityStatus(representative, hotel) < 0)) {
					representative = hotel;
				}
			}

			// A group with no hotel item is treated as state 3 and shows the sold-out text.
			int availabilityState = (representative == null) ? 3 : availabilityState(representative);
			int state = markerGroupType(size, availabilityState);

			setMarkerText(resources, representative, availabilityState);
			float rating = HotelUtils.getWrapperStarRating(representative);

			this.rating = rating;
			this.groupSize = size;
			this.markerState = state;
			// Only state 2 uses the price text size; every other state uses the title size.
			this.textSize = (availabilityState == 2) ? priceTextSize : titleTextSize;

		}

		/**
		 * State 2 converts the price, rounds it down and formats it with spans sized by the
		 * currency-sign dimensions. States 3 and 4 show sold out; anything else shows the
		 * check-price text.
		 */
		private void setMarkerText(Resources resources, CwtHotelResultItemWrapper hotel, final int status) {
			CharSequence text;
			TextView.BufferType bufferType;
			switch (status) {
			case 2:

				ConvertedAmount price = MainVariantProvider.getMainVariant().getBookingCurrencyService()
						.convertAmount(this.contextRef.get(), hotel.getDisplayPrice(), hotel.getDisplayCurrencyCode());
				String symbol = CurrencyUtils.getSymbol(price.currencyCode, true);
				double floor = HotelResultsCwtMapFragment.floorValue(price.amount);

				text = HotelUtils.formatPriceWithSpans(priceFormat, symbol, floor, currencySignHeight, currencySpaceHeight);
				bufferType = TextView.BufferType.SPANNABLE;
				break;
			case 3:
			case 4:
				text = resources.getString(R.string.sold_out);
				bufferType = TextView.BufferType.NORMAL;
				break;
			default:
				text = resources.getString(R.string.hotel_marker_check_price);
				bufferType = TextView.BufferType.NORMAL;
				break;
			}
			this.markerText = text;
			this.textBufferType = bufferType;
		}

		@Override
		public void a(MarkerOptions markerOptions, com.twotoasters.clusterkraf.c cluster) {
			Context context = this.contextRef.get();
			if (context == null || cluster == null) {
				return;
			}
			Resources resources = context.getResources();
			Bitmap image = renderMarkerIcon(resources, cluster);
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(image));
			markerOptions.anchor(0.5f, 1F);
		}

		/**
		 * Drops cached icons but keeps the view and context, so rendering works again after
		 * onResume.
		 */
		public void clearCache() {
			this.bitmapCache.evictAll();
		}

		/**
		 * After this, a() returns early because the context reference is empty.
		 */
		public void release() {
			this.contextRef.clear();
			this.markerView = null;
			this.bitmapCache.clear();
		}

	}

	private void refreshMap() {
		loadMap(false);
	}

	/**
	 * Without a map, tryAcquire lets only one getMapAsync be outstanding. The ready callback
	 * stores the map and runs setupMap. With returnResult, it runs another forced fit if
	 * setupMap's update did not complete. With a map already present, returnResult triggers a
	 * forced fit directly, which is the onResume path after onPause cleared the markers.
	 */
	private void loadMap(final boolean returnResult) {
		GoogleMap map = (GoogleMap) this.mapHolder.getValue();
		if (map == null) {
			if (this.mapHolder.tryAcquire()) {
				getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap map) {
						ValueHolder result = null;
						if (HotelResultsCwtMapFragment.this.mapHolder.getValue() != map) {
							HotelResultsCwtMapFragment.this.mapHolder.setValue(map);
							if (map != null) {
								if (returnResult) {
									result = new ValueHolder();
								}
								setupMap(map, result);
								if ((result != null) && !Boolean.TRUE.equals(result.getValue())) {
									updateClusters(FLAG_FIT_BOUNDS, true);// to update bounds after map initialization
								}
							}
						} else {
							// The same map delivered twice only resets the guard.
							HotelResultsCwtMapFragment.this.mapHolder.reset();
						}
						// Applies a saved position even when setupMap queued no bounds.
						applyCameraUpdate();
						// The idle listener is installed only here, so setCameraIdleListener must
						// be called before the map becomes ready.
						map.setOnCameraIdleListener(cameraIdleListener);
					}
				});
			}
		} else if (returnResult) {
			updateClusters(FLAG_FIT_BOUNDS, true);// to update bounds again to force update
		}
	}

	/**
	 * Assumes the host is a HotelResultsCwtActivity; a detached fragment does nothing.
	 */
	private void showMapLoader() {
		HotelResultsCwtActivity c = (HotelResultsCwtActivity) this.getActivity();
		if (c != null) {
			c.showMapLoader(false);
		}
	}

	@Override
	public boolean shouldShowFilters(boolean available) {
		this.setHasOptionsMenu(available);
		return false;
	}

	@Override
	public void applyFilterProvider(HotelSearchCwtProvider provider) {
		if (!isResumed()) {
			return;
		}
		if ((provider != this.searchProvider) || (provider == null) || (mapHolder.getValue() == null)) {
			return;
		}

		boolean changed = this.pendingRefresh;
		this.pendingRefresh = false;
		if (!changed) {
			final int itemCount = provider.getItemCount();
			final HashMap currentHotels = this.hotelsById;
			final int hotelsCount = currentHotels.size();
			changed = (itemCount < hotelsCount);
			if (!changed) {
				int itemsMatch = 0;
				for (int i = 0; !changed && i < itemCount; i++) {
					final ListItem item = provider.getItem(i);
					if (!(item instanceof CwtHotelResultItemWrapper)) {
						continue;
					}
					CwtHotelResultItemWrapper wrapper = (CwtHotelResultItemWrapper) item;
					String hotelId = wrapper.getHotelId();
					changed = !currentHotels.containsKey(hotelId);
					itemsMatch++;
					if (itemsMatch > hotelsCount) {
						changed = true;// we have more unique hotels in new list than in cache
					}
				}
				if (!changed) {
					changed = (itemsMatch != hotelsCount);
				}
			}
		}

		final HotelSearchCwtProvider.FilterOptions oldFilterOptions = this.filterOptions;
		if (changed) {
			int mode = FLAG_NONE;
			// When exactly one of the provider's and the snapshot's landmarks is null, the mode
			// stays FLAG_NONE and the camera is left alone. Otherwise the map animates to the new
			// bounds only if isFilterUnchanged reports a change.
			boolean hasNewLandmark = provider.getLandmark() == null;
			boolean hadOldLandmark = oldFilterOptions.getLandmark() == null;
			if (hasNewLandmark ^ hadOldLandmark) {
				mode = FLAG_NONE;
			} else {
				mode = provider.isFilterUnchanged(oldFilterOptions) ? FLAG_NONE : FLAG_ANIMATE;
			}
			updateClusters(mode, true);
		}
	}

	@Override
	public void M() {

	}

	@Override
	public void l0() {

	}

	@Override
	public void applySortProvider(HotelSearchCwtProvider sortProvider) {
		if ((sortProvider != this.searchProvider) || (sortProvider == null) || !this.isResumed()) {
			return;
		}
		if (sortProvider.hasItems()) {
			showMapLoader();
		}
	}

	@Override
	public Vector getCurrentHighPriorityURLsWhileOnUiThread(Object key) {
		CwtHotelResultItemWrapper item = this.highlightedWrapper;
		if (item != null) {
			boolean isAvailabilityManager = (key == this.hotelAvailabilityManager);
			boolean isImageManager = (key == this.uiImageManager);
			if (isAvailabilityManager || isImageManager) {
				// report both areas:
				String cacheKey = isAvailabilityManager ? item.getHotelId() : item.getImageUrl();
				if (!com.welderel.common.utils.StringUtils.isBlank(cacheKey)) {
					Vector key3D = new Vector(1);
					key3D.add(cacheKey);
					return key3D;
				}
			}
		}
		return null;
	}

	protected Handler getMainHandler() {
		return this.mainHandler;
	}

	/**
	 * The cast holds because onAttach rejects hosts that are not HotelResultsHost.
	 */
	HotelResultsHost getMapActivity() {
		return (HotelResultsHost) super.getActivity();
	}

	@Override
	public boolean T(com.google.android.gms.maps.model.Marker marker, com.twotoasters.clusterkraf.c cluster) {
		return false;
	}

	public void setSearchProvider(HotelSearchCwtProvider searchProvider) {
		this.searchProvider = searchProvider;
	}

	@Override
	public void onItemVisibilityChanged(HotelSearchCwtProvider provider, CwtHotelResultItemWrapper item, boolean containsWithTargets) {
		final String hotelId = (item == null) ? null : item.getHotelId();
		if (this.hotelsById.containsKey(hotelId)) {
			this.pendingHotelIds.add(hotelId);
			if (containsWithTargets) {
				this.pendingRefresh = true;
			} else {
				this.pendingMapUpdate = true;
				if (!updatePosted) {
					// Stores post's result, so if posting fails a later change can try again.
					updatePosted = getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							updatePosted = false;
							// Skips the update when another updateClusters already ran or the
							// fragment is paused.
							if (pendingMapUpdate && isResumed()) {
								updateClusters(FLAG_NONE, false);
							}
						}
					});
				}
			}
		}
	}

	public void setCameraIdleListener(GoogleMap.OnCameraIdleListener cameraIdleListener) {
		this.cameraIdleListener = cameraIdleListener;
	}

	@Override
	public void setTabsEnabled(boolean enabled) {
		if (this.isAdded()) {
			showMapLoader();
		}
	}

	/**
	 * When the Activity is created.
	 *
	 * @param savedInstanceState The instance state.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {

		// The order matters. The saved camera, menu state and padding are read first; the adapter
		// and renderer are created before refreshMap, because setupMap's update needs them. The
		// currency observer forces a full rebuild with a bounds fit so prices are redrawn.
		super.onActivityCreated(savedInstanceState);

		FragmentActivity activity = this.getActivity();

		HotelResultsHost hotelMapActivity = getMapActivity();

		if (savedInstanceState != null) {
			// Because a queued position wins over bounds, the restored view survives the first fit
			// after recreation.
			pendingCameraPosition = (CameraPosition) savedInstanceState.getParcelable("camera_position");
		}
		boolean switchViewAndEditEnabled = hotelMapActivity.isSwitchViewAndEditEnabled();
		if (switchViewAndEditEnabled != this.hasOptionsMenu()) {
			setHasOptionsMenu(switchViewAndEditEnabled);
		}
		zoomPaddingPx = activity.getResources().getDimensionPixelSize(R.dimen.hotel_map_zoom_to_bounds_padding);
		hotelAvailabilityManager = hotelMapActivity.getHotelAvailabilityManagerBridge();
		searchProvider = hotelMapActivity.getHotelSearchCwtProvider();
		uiImageManager = hotelMapActivity.getUiImageManagerBridge();
		mapPopupHelper = new WeatherUnitsListener(this, activity);
		balloonAdapter = new BalloonAdapter(activity);
		markerRenderer = new MarkerRenderer(activity);
		searchProvider.addGroupListener(this);

		refreshMap();
		// close popups while the map is being dragged
		final View view = this.getView();
		if (view != null) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(final View view, final MotionEvent motionEvent) {
					HotelResultsHost mapActivity = HotelResultsCwtMapFragment.this.getMapActivity();
					// Only action code 2 is forwarded; the host's return value decides whether the
					// touch is consumed.
					if ((mapActivity!=null) && (motionEvent.getAction() == 2)) {
						return mapActivity.requestClosePopupModes(HotelResultsCwtMapFragment.this);
					}
					return false;
				}
			});

			// The listener removes itself on its first call, so the camera retry after layout runs
			// once.
			ViewTreeObserver observer = view.getViewTreeObserver();
			if (observer.isAlive()) {
				final ViewTreeObserver finalObserver = observer;
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ExtrasHelper.removeOnGlobalLayoutListener(finalObserver, this);
						applyCameraUpdate();
					}
				});
			}
		}
		if (this.searchProvider.hasItems()) {
			showMapLoader();
		}

		MainVariantProvider.getMainVariant().getBookingCurrencyService().observeCurrency(HotelResultsCwtMapFragment.this, new Observer() {
			@Override
			public void onChanged(final Object changedValue) {
				onCurrencyChanged((String) changedValue);
			}

			public void onCurrencyChanged(String currencyName) {
				updateClusters(HotelResultsCwtMapFragment.FLAG_FIT_BOUNDS, true);
			}
		});

        com.appdynamics.eumagent.runtime.c.B(activity.findViewById(R.id.research_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the map's current camera target to the host's onResearchBtnClick;
                        // before the map is ready a click does nothing.
                        GoogleMap map = (GoogleMap) mapHolder.getValue();
                        if(map != null) {
                            LatLng cameraCenter = map.getCameraPosition().target;
                            ((HotelResultsCwtActivity) HotelResultsCwtMapFragment.this.getActivity()).onResearchBtnClick(cameraCenter);
                        }
                    }
                });
        }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// make sure the host activity was implemented properly
		if (!(activity instanceof FragmentActivity)) {
			throw new IllegalArgumentException("Activity must be an instance of FragmentActivity: " + activity);
		}
		if (!(activity instanceof HotelResultsHost)) {
			throw new IllegalArgumentException("Activity must be an instance of HotelResultsCwtMainActivity: " + activity);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		HotelResultsHost activity = getMapActivity();
		boolean fromCwtResultsScreens = (activity != null) && activity.isSwitchViewAndEditEnabled();
		if (fromCwtResultsScreens) {
			inflater.inflate(R.menu.hotel_results_map_view_menu, menu);

			ChatMenuViews.addMenuIcon(menu, this.getActivity(), "Hotel Results", MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this.getContext()));
			CurrencyMenu.addCurrencyItem(menu, this.getActivity(), (ThirdPartyReportable)this.getActivity());
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		Bundle args = this.getArguments();
		if (args != null) {
			this.latitude = HotelBookingIntents.getSearchLatitude(args);
			this.longitude = HotelBookingIntents.getSearchLongitude(args);
		}
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pendingBounds = null;
		if (markerRenderer != null) {
			markerRenderer.release();
			markerRenderer = null;
		}
		this.getMainHandler().removeCallbacksAndMessages(null);
		clearClusters();
		updatePosted = false;
		if (searchProvider != null) {
			searchProvider.removeGroupListener(this);
		}
		if (mapPopupHelper != null) {
			mapPopupHelper.dispose();
			mapPopupHelper = null;
		}
		mapHolder.clearValue();
	}

	@Override
	public void onPause() {
		super.onPause();

		clearClusters();
		if (markerRenderer != null) {
			markerRenderer.clearCache();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (searchProvider != null) {
			searchProvider.addGroupListener(this);
		}

		loadMap(true);
		if (this.hotelAvailabilityManager != null) {
			hotelAvailabilityManager.trimMemory();
		}
		if (this.uiImageManager != null) {
			uiImageManager.trimMemory();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		GoogleMap map = (GoogleMap) mapHolder.getValue();
		if (map != null) {
			CameraPosition position = map.getCameraPosition();
			if (position != null) {
				outState.putParcelable("camera_position", position);
			}
		}
	}

}
