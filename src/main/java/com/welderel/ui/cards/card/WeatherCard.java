/*
 * Shows a weather card with a strip of city tabs above a pager that has one forecast page per
 * weather record. The card's config holds the city list; refreshCityCodes turns it into cityCodes,
 * requestWeather sends those codes to WeatherLoader, and the result is posted through handler3 to
 * showWeatherCards, which rebuilds the tabs and sets a new WeatherPagerAdapter. TabHighlighter
 * keeps the tab strip in step with the pager. Tab touches select pages, and page clicks open the
 * forecast screen. Location permission decides whether page 0 is a permission prompt or a real
 * city. createView must run before any request is sent, because it creates weatherService.
 */
package com.welderel.ui.cards.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Location;
import com.galletix.utils.AppContext;
import com.galletix.weather.ForecastRecord;
import com.galletix.weather.WeatherLoader;
import com.galletix.weather.WeatherRecord;
import com.galletix.weather.WeatherResponse;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.permissions.PermissionChecker;
import com.welderel.ItineraryCityUtils;
import com.welderel.ItineraryStore;
import com.welderel.TouchClickViewPager;
import com.welderel.ViewHelper;
import com.welderel.WeatherUnitsListener;
import com.welderel.geocoding.CurrentCityCache;
import com.welderel.geocoding.ReverseGeoCodingCity;
import com.welderel.support.v4.view.ViewPager;
import com.welderel.support.v4.view.ViewPagerAdapter;
import com.welderel.ui.WeatherListAdapter;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;
import com.welderel.ui.cards.CardViewHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Card lifecycle hooks (createView, bindData, refresh, onDestroy) drive this class. It also reacts
 * to shared preference changes for temperature units and to clicks on pager pages.
 */
public class WeatherCard extends Card implements SharedPreferences.OnSharedPreferenceChangeListener, TouchClickViewPager.OnPageClickListener {
	private View weatherCardRoot;
	LinearLayout citiesContainer;
	/**
	 * A Handler built with the default constructor is bound to the looper of the thread that
	 * builds the card, so posted work runs on that thread.
	 */
	private Handler handler3 = new Handler();
	/**
	 * Built from config.cities by refreshCityCodes, in the same order. addCity rewrites it
	 * directly and puts the new id first, so it can differ from the config order.
	 */
	private String[] cityCodes;
	private TouchClickViewPager pager;
	/**
	 * Records in display order, one per tab and page. The adapter holds this same list, which lets
	 * a preference change rebuild the pages without a new request.
	 */
	private List weatherRecords = new ArrayList();
	private float touchDownX;
	private float touchDownY;
	/**
	 * Stays null until createView runs, and requestWeather does nothing while it is null.
	 */
	private WeatherLoader weatherService;
	private TabHighlighter tabHighlighter;

	public static class WeatherCardConfig extends CardSpec {

		public String cardKey;
		/**
		 * bindData compares this with the new config to detect a newly granted permission, and
		 * refresh updates it from the live permission check.
		 */
		public boolean locationGranted = false;
		public List cities = new ArrayList();
		/**
		 * onCityChanged ignores city changes only when this is false and locationGranted is true.
		 */
		public boolean userSelected = false;
		@Override
		protected String getKey() {
			return cardKey;
		}

		@Override
		protected Card createCard(){
			return new WeatherCard(this);
		}
	}

	public static class CityEntry {

		public String cityName;
		public String cityId;
		/**
		 * Marks the home city. Its tab gets a home icon, and pruneCities never removes it.
		 */
		public boolean isCurrent = false;
	}

	private WeatherCardConfig config;

	/**
	 * Codes are built here so that createView can request weather immediately.
	 */
	public WeatherCard(WeatherCardConfig config){
		super(config);
		this.config = config;
		this.refreshCityCodes();
	}

	private final DateFormatter getLongDateFormat(Context context) {

		return DateUtils.createFormatterFor(context, ResourceDatePattern.WEEKDAY_SHORT);
	}

	@Override
	protected long getRefreshDelay() {

		return 0;
	}

	@Override
	protected String getCardType() {

		return "WeatherCard";
	}

	/**
	 * Only records where a touch went down. Returning false leaves the event to the pager's own
	 * handling.
	 */
	private void attachTouchTracker() {

		pager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent ev) {

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownX = ev.getX();
					touchDownY = ev.getY();
				}
				return false;
			}
		});
	}
	
	@Override
	protected View createView(Context context) {
		this.weatherService = new WeatherLoader(SettingsManager.getInstance(context));
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		// Registered on every createView call and unregistered in onDestroy.
		shared.registerOnSharedPreferenceChangeListener(this);
		View view = LayoutInflater.from(context).inflate(R.layout.weather_card, null);
		this.weatherCardRoot = view.findViewById(R.id.weather_card_root_view);
		this.progressView = view.findViewById(R.id.progress_view);
		CardViewHelper.setTitleWithImage(context.getString(R.string.weather_title), R.drawable.weather_card_icon, view);
		HorizontalScrollView hsv = (HorizontalScrollView) view.findViewById(R.id.wether_card_cities_scroll);
		hsv.setHorizontalScrollBarEnabled(false);

		// Returning true consumes touches that reach the scroll view itself, so dragging does not
		// scroll it. The strip moves only through TabHighlighter.
		hsv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		this.citiesContainer = (LinearLayout) view.findViewById(R.id.wether_card_cities_container);

		this.pager = (TouchClickViewPager) view.findViewById(R.id.horizontal_pager);
		this.pager.setOnTouchClickListener(this);
		this.tabHighlighter = new TabHighlighter(this.citiesContainer);
		// Page scrolls and selections drive the tab highlight and the strip position.
		this.pager.setOnPageChangeListener(tabHighlighter);

		// Uses the codes built in the constructor. This call must come after weatherService is
		// created above, or it is skipped.
		requestWeather(cityCodes);
		attachTouchTracker();
		return view;
	}

	/**
	 * Compares sizes first, then cityId position by position, treating nulls as equal to each
	 * other. The same ids in a different order count as a change, while names and isCurrent are
	 * ignored.
	 */
	private boolean citiesDiffer(WeatherCardConfig newConfig) {

		if (this.config.cities.size() != newConfig.cities.size()) {
			return true;
		}

		for (int i = 0; i < this.config.cities.size(); i++) {
			CityEntry city = (CityEntry) this.config.cities.get(i);
			CityEntry newCity = (CityEntry) newConfig.cities.get(i);
			if (!StringUtils.equalsNullable(city.cityId, newCity.cityId)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Assumes child i of the container is the tab for page i. showWeatherCards keeps this true by
	 * adding one tab per record in page order.
	 */
	public static class TabHighlighter implements ViewPager.OnPageChangeListener {
		private LinearLayout container;
		private View selectedView;
		private int lastPosition;
		/**
		 * Starts at 0, which matches showWeatherCards giving tab 0 the selected style.
		 */
		private int selectedIndex = 0;

		public TabHighlighter(LinearLayout container) {
			this.container = container;
		}

		private View getChildView(int position) {
			return this.container.getChildAt(position);
		}

		/**
		 * The target is the tab's left edge plus the scrolled fraction of its width. For example,
		 * a tab at left 120 px and 200 px wide with offset 0.5 scrolls the container to 220.
		 * Results of 0 or less leave the scroll where it is.
		 */
		private void scrollToCenter(View view, float positionOffset) {

			int viewPosition = (int) (positionOffset * view.getWidth() + view.getLeft());
			if (viewPosition > 0) {
				container.scrollTo(viewPosition, 0);
			}
		}

		@Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// The child view is looked up again only when the page under the scroll changes.
			if ((selectedView == null) || (lastPosition != position)) {
				this.selectedView = getChildView(position);
				lastPosition = position;
			}

			scrollToCenter(selectedView, positionOffset);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			if (selectedIndex == position) {
				return;
			}

			// The old tab gets the unselected style (TextAppearance_14, color_t14) back before the
			// new tab gets the selected style.
			if (selectedIndex != -1) {
				TextView tv = (TextView) getChildView(selectedIndex);
				tv.setTextAppearance(tv.getContext(), R.style.TextAppearance_14);
				tv.setTextColor(tv.getContext().getResources().getColor(R.color.color_t14));
			}

			this.selectedIndex = position;
			TextView tv = (TextView) getChildView(selectedIndex);
			tv.setTextAppearance(tv.getContext(), R.style.TextAppearance_13);
			tv.setTextColor(tv.getContext().getResources().getColor(R.color.color_t2));

			scrollToCenter(tv, 0);
		}

		/**
		 * Must be called whenever the tabs are rebuilt, because the cached view and index refer to
		 * children that were removed.
		 */
		public void reset() {
			this.selectedView = null;
			this.lastPosition = 0;
			this.selectedIndex = 0;
			this.container.scrollTo(0, 0);

		}
	}

	/**
	 * Smooth scrolling fires onPageSelected, which moves the tab highlight.
	 */
	private void selectPage(int index) {
		this.pager.setCurrentItem(index, true);
	}

	/**
	 * The visible text uses the compact degree form, while the content description uses the string
	 * resource. A null context clears the description.
	 */
	private void bindTemperatureText(TextView tv, int high, int low) {
		tv.setText(this.formatTemperatures(high, low));
		Context context = tv.getContext();
		if (context == null) {
			tv.setContentDescription(null);
		} else {
			tv.setContentDescription(this.describeTemperatures(context, high, low));
		}
	}

	private View progressView;

	private void hideProgress() {

		this.progressView.setVisibility(View.GONE);
	}

	/**
	 * Both callbacks go through onWeatherResult, and an error is passed on as a null response.
	 */
	private void requestWeather(String[] cityCodes) {
		if (this.weatherService != null) {
			this.weatherService.loadWeather(cityCodes, 11, new WeatherLoader.WeatherCallback() {

				@Override
				public void onResult(int requestId, WeatherResponse response, boolean isCached) {

					onWeatherResult(response);
				}

				@Override
				public void onError(int errorCode) {

					onWeatherResult(null);
				}
			}, false);
		}
	}

	/**
	 * Results are dropped once the activity reference is gone. A null response removes the card
	 * instead of showing it.
	 */
	private void onWeatherResult(final WeatherResponse response) {
		final Context context = (Context) activityRef.get();
		if (context != null) {
			handler3.post(new Runnable() {
				@Override
				public void run() {
					hideProgress();
					if (response != null) {
						showWeatherCards(context, response);
						weatherCardRoot.setVisibility(View.VISIBLE);
					} else {
						remove();
					}
				}
			});
		}
	}

	/**
	 * Skipped when location is granted and the user did not pick the cities. Otherwise the city is
	 * moved to the front: pruneCities trims the entries before it, and addCity inserts it at index
	 * 0.
	 */
	@Override
	public void onCityChanged(ReverseGeoCodingCity city) {
		
		if ((this.config.userSelected == false) && this.config.locationGranted) {
			return;
		}
		
		Location loc = new Location(city);
		this.pruneCities(loc);
		this.addCity(loc, 0);
	}

	private void refreshCityCodes() {
		this.cityCodes = new String[this.config.cities.size()];
		for (int i = 0; i < this.cityCodes.length; i++) {
			this.cityCodes[i] = ((CityEntry) this.config.cities.get(i)).cityId;
		}
	}

	private void showWeatherCards(Context context, WeatherResponse response) {

		this.weatherRecords.clear();
		this.citiesContainer.removeAllViews();
		this.tabHighlighter.reset();
		// A null context is treated as having no location permission.
		boolean hasLocPem = context != null && PermissionChecker.hasLocationPermissions(context);

		for (Object p : response.getRecords()) {
			this.weatherRecords.add(p);
		}

		// Without location permission the first record is repeated at the top as "Current Location"
		if (!hasLocPem && response.getRecords().iterator().hasNext()) {
			this.weatherRecords.add(0, response.getRecords().iterator().next());
		}

		// If several entries are marked current, the last one wins.
		String currentLocation = null;
		for (int i = 0; i < this.config.cities.size(); i++) {
			if (((CityEntry) this.config.cities.get(i)).isCurrent) {
				currentLocation = ((CityEntry) this.config.cities.get(i)).cityId;
			}
		}
		List cityIds = new ArrayList(this.weatherRecords.size());
		for (WeatherRecord record : (List<WeatherRecord>) this.weatherRecords) {
			cityIds.add(record.getWeatherID());
		}
		// A city name from the itinerary store takes precedence over the name carried by the
		// weather record.
		Map locations = ItineraryStore.FlightQueries.findLocationsByCityIds((String[]) cityIds.toArray(new String[cityIds.size()]));
		for (int i = 0; i < this.weatherRecords.size(); i++) {
			WeatherRecord record = (WeatherRecord) this.weatherRecords.get(i);
			String cityName = (locations.get(record.getWeatherID()) != null) ? ((Location) locations.get(record.getWeatherID())).getCity()
					: record.getCityName();
			LayoutInflater inflater = LayoutInflater.from(context);
			TextView tv = (TextView) inflater.inflate(R.layout.weather_card_city_text_view, this.citiesContainer, false);
			tv.setText(cityName);
			
			// Tab 0 starts with the selected style, matching the initial selectedIndex of 0 in the
			// reset TabHighlighter.
			if (i == 0) {
				if (false == hasLocPem) {
					tv.setText(R.string.weather_current_location);
				}
				
				tv.setTextAppearance(context, R.style.TextAppearance_13);
				tv.setTextColor(context.getResources().getColor(R.color.color_t2));
			}

			if ((currentLocation != null) && currentLocation.equals(record.getWeatherID())) {
				// the generic "Current Location" entry gets no home icon
				if (hasLocPem || (i != 0)) {
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock_home_icon, 0, 0, 0);
				}

			}

			// The index is copied into a final variable so each tab's listener selects its own
			// page.
			final int cityIndex = i;
			tv.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					selectPage(cityIndex);
					return true;
				}
			});

			// The width limit is 80% of the screen width minus 20dp. For example, on a 1080 px
			// screen at 3x density: (1080 - 60) * 0.8 = 816 px.
			int maxWidth = (int) ((LocalApplicationBase.screenWidth - DisplayUtils.dpToPxApp(20.0F)) * 0.8);
			tv.setMaxWidth(maxWidth);
			this.citiesContainer.addView(tv);
		}
		// A new adapter drops all old pages and builds them from the rebuilt record list.
		this.pager.setAdapter(this.new WeatherPagerAdapter(context, this.weatherRecords));

		if (weatherRecords.isEmpty()) {
			showNoConnectivity();
		}
	}

	/**
	 * Finds the last config entry whose name matches the city. If it is not first, every entry
	 * before it is removed unless it is marked current. For example, [X, Y(current), Z] with Z
	 * becomes [Y, Z].
	 */
	private void pruneCities(Location loc) {
		String city = loc.getCity();
		Context context = (Context) activityRef.get();
		boolean hasLocPem = PermissionChecker.hasLocationPermissions(context);

		// With location permission a duplicated first record is dropped
		if (hasLocPem && (this.weatherRecords.size() >= 2)) {
			String city1 = ((WeatherRecord) this.weatherRecords.get(0)).getCityName();
			String city2 = ((WeatherRecord) this.weatherRecords.get(1)).getCityName();
			if (city1.equals(city2)) {
				this.weatherRecords.remove(0);
			}
		}

		int selected = 0;
		for (int i = 0; i < this.config.cities.size(); i++) {
			if (((CityEntry) this.config.cities.get(i)).cityName.equals(city)) {
				selected = i;
			}
		}

		if ((selected == 0) || (selected == this.config.cities.size())) {
			return;
		}

		// Walking backwards keeps removals from shifting entries that have not been visited yet.
		for (int i = config.cities.size() - 1; i >= 0; i--) {
			if ((i < selected) && (((CityEntry) config.cities.get(i)).isCurrent == false)) {
				config.cities.remove(config.cities.get(i));
			}
		}
	}

	private String describeTemperatures(Context context, int first, int second) {
		return context.getString(R.string.format_temperature_high_to_low, Integer.valueOf(first), Integer.valueOf(second));
	}

	/**
	 * For example, 24 and 15 give "24°/15°", with digits formatted for the default locale.
	 */
	private String formatTemperatures(int first, int second) {
		return String.format(Locale.getDefault(), "%d\u00b0/%d\u00b0", Integer.valueOf(first), Integer.valueOf(second));
	}

	/**
	 * Reloads weather when the ids differ, after a no-connectivity state, or when permission was
	 * just granted. Otherwise the old config is kept, and the new spec is ignored.
	 */
	@Override
	protected void bindData(CardSpec cardSpec) {

		WeatherCardConfig newConfig = (WeatherCardConfig) cardSpec;

		boolean locationWasGrantedRecently = newConfig.locationGranted && !this.config.locationGranted;

        if (this.citiesDiffer(newConfig) || noConnectivity || locationWasGrantedRecently) {
			if (noConnectivity) {
				hideNoConnectivity();
			}
			this.config = newConfig;
			this.refreshCityCodes();
			requestWeather(cityCodes);
		}
	}

	@Override
	protected void onViewShown() {

		this.putAnalytics("Current Weather Clicked", false);
	}

	@Override
	protected String getTitleText() {

		return "Weather";
	}
	
	@Override
	protected void refresh() {
		
		// Stores the current permission on the old config, so the next bindData can see whether a
		// grant is new.
		this.config.locationGranted =  PermissionChecker.hasLocationPermissions((Context) activityRef.get());
	}

	/**
	 * Maps a clicked page to a city code and opens the forecast screen with every code plus the
	 * clicked one.
	 */
	@Override
	public void onPageClick(int index) {

		RootActivity activity = (RootActivity) activityRef.get();
		if (activity == null) {
			return;
		}
		// Page 0 without permission is the permission prompt, so clicks on it are ignored.
		if (index == 0 && !PermissionChecker.hasLocationPermissions(activity)) {
			return;
		}
		ViewPager boxPager = this.pager;
		if ((boxPager == null) || (this.cityCodes == null)) {
			return;
		}

		ViewPagerAdapter adapter = boxPager.getAdapter();
		if (adapter == null) {
			return;
		}

		this.putExtra("Current Weather Clicked", true);

		int count = adapter.getCount();
		Bundle bundle = new Bundle();
		if (this.isCurrentLocationListed()) {
			// the current location is not passed on as a regular city
			String[] codes = new String[this.cityCodes.length - 1];
			for (int i = 1; i < this.cityCodes.length; i++) {
				codes[i - 1] = this.cityCodes[i];
			}
			bundle.putStringArray("city_codes_key", codes);
		} else {
			bundle.putStringArray("city_codes_key", this.cityCodes);
		}
		// The pager has more pages than codes when a record was repeated at the front. For
		// example, 4 pages and 3 codes make a click on page 2 pick cityCodes[1].
		if ((index > 0) && (count > this.cityCodes.length)) {
			index -= count - this.cityCodes.length;
		}

		if ((index < 0) || (index >= this.cityCodes.length)) {
			return;
		}
		bundle.putString("city_id_key", this.cityCodes[index]);

		Intent intent = new Intent(activity, WeatherForecastRootActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Compares the cached current city's id with each code. It returns false when no city is
	 * cached.
	 */
	public boolean isCurrentLocationListed() {

		ReverseGeoCodingCity currentCity = CurrentCityCache.getInstance((Context) this.activityRef.get()).peekCurrentCity();
		if (currentCity != null) {
			Location location = new Location(currentCity);
			for (int i = 0; i < this.cityCodes.length; i++) {
				if (cityCodes[i].equals(location.getCityId())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {

		// Uses the application context because the activity may already be gone. These are the
		// same default preferences that createView registered on.
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
		shared.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Inflates one page per record. The pager's View is used as the container, and the page view
	 * itself is the key object.
	 */
	private class WeatherPagerAdapter extends ViewPagerAdapter {

		private final List records;
		private Calendar calendar;
		private boolean metricUnits;

		public WeatherPagerAdapter(Context context, List records) {
			this.calendar = DateUtils.newCalendar();
			this.records = records == null ? new ArrayList() : records;
			SettingsManager settingsManager = SettingsManager.getInstance(context);
			WeatherUnitsListener settingsListener = new WeatherUnitsListener(context, settingsManager);
			// The unit choice is read once here, so a change needs a new adapter, which
			// onSharedPreferenceChanged provides.
			this.metricUnits = settingsListener.isDismissed();
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public int getCount() {

			return this.records.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {

			View cityDataView = null;
			// Without location permission, page 0 shows a prompt instead of the duplicated record.
			// Its button opens this app's system details screen.
			if (position == 0 && !PermissionChecker.hasLocationPermissions((Context) activityRef.get())) {
				cityDataView = LayoutInflater.from(view.getContext()).inflate(R.layout.weather_card_city_data_no_permission_layout, null);
				com.appdynamics.eumagent.runtime.c.B(cityDataView.findViewById(R.id.weather_go_to_permission_screen), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.parse("package:" + AppContext.getContext().getPackageName()));
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The settings screen opens only if there is a current activity; otherwise
						// the tap does nothing.
						Activity activity = LocalApplicationBase.getCurrentActivity();
						if (activity != null) {
							activity.startActivity(intent);
						}
					}
				});
			}
			else {
				WeatherRecord record = (WeatherRecord) this.records.get(position);
				cityDataView = LayoutInflater.from(view.getContext()).inflate(R.layout.weather_card_city_data_layout, null);
				List forecastRecords = new ArrayList(record.getForecasts());
                Calendar forecastCalendar = (Calendar) this.calendar.clone();
                forecastCalendar.setTime(DateUtils.parseDate(record.getForecastTimeLocal()));
				// For each day of offset, the first forecast is dropped and the calendar moves
				// forward one day, so the first remaining record and forecastCalendar stay on the
				// same day. For example, offset 1 with 5 forecasts leaves 4, starting one day
				// later.
				int dayOffset = WeatherListAdapter.getDayOffset(forecastCalendar);
                while (dayOffset > 0 && forecastRecords.size() > 0) {
                    forecastRecords.remove(0);
                    forecastCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    dayOffset--;
                }
				if (!forecastRecords.isEmpty()) {
					
					DateFormatter weekdayFormat = getWeekdayFormat(view.getContext());
					
					// The first remaining forecast fills the large header block.
					ForecastRecord fr = (ForecastRecord) forecastRecords.get(0);
					TextView tv = (TextView) cityDataView.findViewById(R.id.weather_fd_desc);
					tv.setText(fr.getDayWeatherDescription());
					tv = (TextView) cityDataView.findViewById(R.id.weather_fd_wd);
					tv.setText(weekdayFormat.format(forecastCalendar.getTime()));
					tv = (TextView) cityDataView.findViewById(R.id.weather_fd_date);
					
					DateFormatter dayDateFormat = getDayDateFormat(view.getContext());
					
					tv.setText(dayDateFormat.format(forecastCalendar.getTime()));
					tv = (TextView) cityDataView.findViewById(R.id.weather_fd_temperature);
					bindTemperatureText(tv, fr.getDayHighTemperature(this.metricUnits), fr.getNightLowTemperature(this.metricUnits));
					ViewHelper.setLightTypeface(tv, 0);
					((ImageView) cityDataView.findViewById(R.id.weather_fd_icon)).setImageResource(WeatherLoader.getLargeIconResource(fr
							.getDaySkyCode()));
					ViewGroup mainContainer = (ViewGroup) cityDataView.findViewById(R.id.weather_card_days_container);

					View row = null;
					DateFormatter longDateFormat = getLongDateFormat(view.getContext());
					// Each further forecast becomes a row, with the calendar advanced one day per
					// row.
					for (int i = 1; i < forecastRecords.size(); i++) {
						forecastCalendar.add(Calendar.DAY_OF_MONTH, 1);
						row = LayoutInflater.from(view.getContext()).inflate(R.layout.weather_card_day_layout, mainContainer, false);
						ForecastRecord wr = (ForecastRecord) forecastRecords.get(i);
						tv = (TextView) row.findViewById(R.id.weather_d2_temperature);
						bindTemperatureText(tv, wr.getDayHighTemperature(this.metricUnits),
								wr.getNightLowTemperature(this.metricUnits));
						tv = (TextView) row.findViewById(R.id.weather_d2_wd);
						tv.setText(longDateFormat.format(forecastCalendar.getTime()));
						tv.setContentDescription(weekdayFormat.format(forecastCalendar.getTime()));
						((ImageView) row.findViewById(R.id.weather_d2_icon)).setImageResource(WeatherLoader.getSmallIconResource(wr.getDaySkyCode()));
						mainContainer.addView(row);
					}
					
					// Hides the divider on the last row only.
					if (row != null) {
						row.findViewById(R.id.weather_d2_divider).setVisibility(View.GONE);
					}
				}
			}

			((ViewPager) view).addView(cityDataView, 0);
			return cityDataView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {

			// No pager state is saved, so the pages are rebuilt from the records each time.
			return null;
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * An invalid location only re-requests the existing codes. Otherwise the matching config entry
	 * and code are removed, the entry is inserted at index i, and its id is put first in cityCodes
	 * whatever i is.
	 */
	public void addCity(Location loc, int i) {
		if (!ItineraryCityUtils.isValidLocation(loc)) {
			requestWeather(cityCodes);
			return;
		}
		// remove previous from list
		List newLoc = new ArrayList();

		for (int index = 0; index < cityCodes.length && index < config.cities.size(); index++) {
			String cityCode = cityCodes[index];

			if (((CityEntry) this.config.cities.get(index)).cityId.equalsIgnoreCase(loc.getCityId()))
				this.config.cities.remove(index);

			if (cityCode.equals(loc.getCityId()) == false)
				newLoc.add(cityCode);
		}

		CityEntry newEntry = new CityEntry();
		newEntry.cityName = loc.getCity();
		newEntry.cityId = loc.getCityId();
		config.cities.add(i, newEntry);

		newLoc.add(0, loc.getCityId());
		cityCodes = (String[]) newLoc.toArray(new String[newLoc.size()]);
		requestWeather(cityCodes);
	}

	private final DateFormatter getWeekdayFormat(Context context) {

		return DateUtils.createFormatterFor(context, ResourceDatePattern.WEEKDAY_LONG);
	}
	private final DateFormatter getDayDateFormat(Context context) {

		return DateUtils.createFormatterFor(context, ResourceDatePattern.MONTH_DAY_YEAR);
	}
	/**
	 * Only the "weather-temperature" key matters. The adapter is rebuilt on the handler from the
	 * cached records, so the units change without a new request.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences arg0, String key) {

		if ("weather-temperature".equals(key) == true) {
			handler3.post(new Runnable() {

				@Override
				public void run() {
					WeatherCard.this.pager.setAdapter(WeatherCard.this.new WeatherPagerAdapter((Context) activityRef.get(), weatherRecords));
					if (weatherRecords.isEmpty()) {
						WeatherCard.this.showNoConnectivity();
					}
				}
			});
		}
	}
}
