/*
 * Builds and drives the master list of the weather screen. The list holds a current-city header
 * and row, then a trip-cities header with rows for trips from today or from one given itinerary,
 * then saved search results. loadCityAndTrips fills the list, binds the adapter and requests
 * weather for every city row; onWeatherLoaded caches the results, and a tap sends either a cached
 * record or a city id to the detail fragment of the hosting activity. City searches, reverse
 * geocoding and a sync-completed broadcast each edit the shared items list, keep selectedPosition
 * in step and refresh the adapter. Orientation decides whether a row stays highlighted and whether
 * the title names the city.
 */
package com.welderel.ui.fragments.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galletix.cwttogo.R;
import com.galletix.schemas.CityRecord;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.utils.AppContext;
import com.galletix.utils.AppConfig;
import com.galletix.weather.WeatherManager;
import com.galletix.weather.WeatherRecord;
import com.galletix.weather.WeatherResultSet;
import com.utils.common.app.controllers.json_adapter.ItemChosenListener;
import com.utils.common.app.AppController;
import com.utils.common.utils.NetworkUtils;
import com.welderel.ItineraryStore.ItineraryQueries;
import com.welderel.ItineraryServiceActions;
import com.welderel.StatusFlags;
import com.welderel.TextUtils;
import com.welderel.CurrentCityStore;
import com.welderel.geocoding.ReverseGeoCodingCity;
import com.welderel.geocoding.ReverseGeoCodingListener;
import com.welderel.geocoding.ReverseGeoCodingManager;
import com.welderel.ui.activities.multipane.MultiPaneActivity;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;
import com.welderel.ui.customviews.DynamicListView;
import com.welderel.ui.fragments.RootFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WeatherForecastSelectionListFragment extends RootFragment implements ReverseGeoCodingListener,
		ItemChosenListener<CityRecord>, WeatherManager.WeatherLoadListener, DynamicListView.Callback {

	/**
	 * Backing list shared with the adapter and the list view. Type 0 entries are headers and type
	 * 1 entries are city rows. Index 0 is the current-city header and index 1 the current-city
	 * row, which selectCurrentCityItem, onCityLocated and updateCurrentCityWeather address
	 * directly by position.
	 */
	private ArrayList<WeatherForecastListItem> items;
	/**
	 * Persisted search entries, starting with a header when non-empty after addSearchResults; the
	 * same objects also sit at the end of items, so every removal has to hit both lists.
	 */
	private ArrayList<WeatherForecastListItem> searchResults;
	private WeatherForecastListAdapter adapter;
	private DynamicListView listView;
	private CityRecord currentCity;
	private ArrayList<TextUtils.TripCity> tripCities;
	private WeatherManager weatherManager;
	/**
	 * Last non-null result set from onWeatherLoaded, looked up by city id in onItemSelected; while
	 * it is null, a tapped row sends only its city id to the detail pane.
	 */
	private WeatherResultSet<WeatherRecord> weatherCache;
	private SyncStatusReceiver syncReceiver;
	private ProgressDialog progressDialog;
	/**
	 * Index in items of the highlighted row, or -1 when none is chosen; read by refreshTitle,
	 * onConfigurationChanged and the delayed insert runnables.
	 */
	private int selectedPosition = -1;
	/**
	 * Set once reverse geocoding yields a city, so a later null result no longer resets the
	 * current-city row.
	 */
	private boolean cityLocated = false;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_weather_forecast_master;
	}

	@Override
	protected void initViews(View parentView) {
		listView = (DynamicListView)parentView.findViewById(R.id.weather_forecast_master_city_list);
		listView.setCallback(this);
	}

	@Override
	protected void setupContent() {
		loadCityAndTrips();
	}

	public WeatherManager getWeatherManager(){
		return weatherManager;
	}

	@Override
	protected int getMenuResId() {
		return 0;
	}

	@Override
	protected void onResumeFragment() {
		super.onResumeFragment();
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void attachListeners() {
		super.attachListeners();
		com.appdynamics.eumagent.runtime.c_2.y(listView, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are resolved against items by position, so items must stay in the same
				// order as the rows the adapter shows.
				WeatherForecastListItem item = items.get(position);
				onItemSelected(position, item);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				final WeatherForecastListItem item = items.get(position);
				// Headers and other non-deletable rows still return true, which consumes the long
				// press without showing a delete button.
				if (!item.isDeletable()) {
					return true;
				}
				adapter.setSelected(position);
				selectedPosition = position;
				final View deleteLayout = view.findViewById(R.id.city_delete_layout);
				int visibility = deleteLayout.getVisibility();
				// The delete layout is animated in only while hidden, and its click handler is
				// attached in onAnimationEnd, so the delete action is wired only after the
				// animation has run.
				if (visibility != View.VISIBLE) { // show the delete button if it is not visible
					Animator animator = WeatherForecastUtils.createDeleteAnimator(deleteLayout);
					animator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							showDeleteButton(deleteLayout, item, view);
						}
					});
					animator.start();
				}
				return true;
			}
		});
	}

	@Override
	public void onCityChosen(CityRecord searchedCity) {
		// A null city is ignored entirely.
		if(searchedCity != null){
			String cityId = searchedCity.m_aStringCityId;
			hideKeyboard();
			View headerView = getActionBar().getCustomView();
			WeatherForecastUtils.highlightCurrentCity(getActionBar(), headerView);
			// check if this city is already included in the list; 
			// if it is, click its item
			int selected = -1;
			boolean cityExists = false;
			// The first row whose city id matches wins; for example, searching for a city already
			// shown at index 3 behaves like tapping row 3.
			for (int i=0; i<items.size();i++) {
				WeatherForecastListItem listItem = items.get(i);
				if (listItem != null){
					if (cityId.equals(listItem.getCityId())){
						selected = i;
						cityExists = true;
						break;
					}
				}
			}
			if (cityExists) {
				onItemSelected(selected, items.get(selected));
			}
			else{
				// Read before createCityItem runs, since that call receives both lists; it decides
				// between appending the new row and inserting it before the first deletable row.
				boolean searchResultsDidNotExist = searchResults.isEmpty();
				// create new item and insert it to the list 
				// before items marked as removable (search results)
				final WeatherForecastListItem cityItem = WeatherForecastUtils.createCityItem(getActivity(), searchedCity, items, searchResults);
				if (searchResultsDidNotExist){
					// Taken from items as it stands after createCityItem returns; for example,
					// with the two headers, the current city and two trip rows, the new row goes
					// to position 5.
					selectedPosition = items.size();
					// The insert runs 400 ms later and reads selectedPosition at run time, not
					// when posted, so a selection change in between moves the insertion point; the
					// row is highlighted only in landscape.
					getHandler2().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.insertItem(cityItem, selectedPosition);
							if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
								adapter.setSelected(selectedPosition);
							}
						}
					}, 400);
				} else{
					// The new row is scheduled in front of the first deletable entry, and the
					// break keeps it to a single insert.
					for (int i=0; i<items.size(); i++) {
						WeatherForecastListItem listItem = items.get(i);
						if (listItem.isDeletable()){
							selectedPosition = i;
							getHandler2().postDelayed(new Runnable() {
								@Override
								public void run() {
									listView.insertItem(cityItem, selectedPosition);
									if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
										adapter.setSelected(selectedPosition);
									}
								}
							}, 400);
							break;
						}
					}
				}
				// Persists the search list, re-requests weather for all city rows and sends the
				// new city id to the detail pane.
				WeatherForecastUtils.saveSearchResults(getActivity(), searchResults);
				fetchWeatherForItems();
				showCityDetail(cityId);
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					((WeatherForecastRootActivity)getActivity()).showDetailPane();
				}
				if (isHidden()) {
					updateTitle(searchedCity.m_aStringName, searchedCity.mCountryName);
				}
			}
		}
	}

	/**
	 * Both branches post to the fragment handler. With name and country present, the title reads
	 * for example "Paris , France", but only in portrait; if either is null, the generic weather
	 * title is set in any orientation.
	 */
	public void updateTitle(final String name, final String country) {
		if (name != null && country != null) {
			getHandler2().post(new Runnable() {
				@Override
				public void run() {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						getActionBar().setTitle(name + " , " + country);
					}				
				}
			});
		} else {
			getHandler2().post(new Runnable() {
				@Override
				public void run() {
					getActionBar().setTitle(getString(R.string.service_weather));
				}
			});
		}
	}

	public void refreshTitle() {
		// The selected row names the title only in DETAIL state with a row chosen; otherwise
		// updateTitle(null, null) restores the generic title.
		if (((WeatherForecastRootActivity)getActivity()).getMultiState() == MultiPaneActivity.MultiState.DETAIL && selectedPosition != -1) {
			WeatherForecastListItem selectedItem = items.get(selectedPosition);
			updateTitle(selectedItem.getName(), selectedItem.getCountry());
		}
		else {
			updateTitle(null, null);
		}
	}

	@Override
	public void onDetailShown() {
		// In landscape, showing the detail pane selects the current-city row at index 1.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			selectCurrentCityItem();
		}
	}

	@Override
	public void onDetailHidden() {

	}

	@Override
	public void onCityLocated(ReverseGeoCodingCity city) {
		if (city != null){
			cityLocated = true;
			CurrentCityStore currentCityInfo = CurrentCityStore.getInstance(getActivity());
			String weatherCityCode = city.getWeatherCode();
			currentCityInfo.setWeatherStation(weatherCityCode);
			// A Locale with an empty language and only the country code gives the country's
			// display name in the default locale, for example "France" for "FR" under an English
			// default.
			Locale loc = new Locale("",city.getCountryCode());
			currentCity.mCountryCode = city.getCountryCode();
			currentCity.mCountryName = loc.getDisplayCountry();
			currentCity.m_aStringWeatherStation = weatherCityCode;
			currentCity.m_aStringName = city.getCityName();
			// The located city is saved to the store first; then the row at index 1 is rewritten
			// from currentCity.
			currentCityInfo.saveCurrentCity(currentCity);
			updateCurrentCityWeather(weatherCityCode);
			// The current-city row is marked only when nothing is selected yet and the list is
			// already bound.
			if (selectedPosition == -1 && adapter != null) {
				adapter.setSelected(1);
				selectedPosition = 1;
			}
		}
		else if (!cityLocated){
			clearCurrentCityWeather();
		}
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {

	}

	@Override
	public void onWeatherLoaded(int webApiResultCode, WeatherResultSet<WeatherRecord> records, boolean broadcastPerformed) {
		// Records replace the cache only when non-null, so an empty callback keeps the earlier
		// data.
		getHandler2().post(new Runnable() {
			@Override
			public void run() {
				progressDialog.hide();
			}
		});
		if(records != null){
			weatherCache = records;
		}
		// In landscape with a named current city and no selection, the current-city row is
		// selected so the detail pane has content.
		if (!"".equals(currentCity.m_aStringName) && currentCity.m_aStringName != null) {
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (selectedPosition == -1) {
					selectCurrentCityItem();
				}
			}
		}
	}

	@Override
	public void onError(int webApiResultCode) {
		progressDialog.hide();
		com.utils.common.utils.log.AppLog.debug(getLogTag(), "failed to retrieve weather records");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppController controller = AppController.getInstance(getActivity());
		weatherManager = new WeatherManager(controller);
		syncReceiver = new SyncStatusReceiver();
		IntentFilter filter = new IntentFilter("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION"); 
		// Registered with the general permission and the fragment handler, so only senders holding
		// that permission reach the receiver, and onReceive runs on that handler's thread;
		// onDestroy unregisters it.
		getActivity().registerReceiver(syncReceiver, filter, AppConfig.getGeneralPermission(getActivity()), getHandler2()); 
		com.utils.common.utils.log.AppLog.debug(getLogTag(), "Update receiver registered");
		// Created here because fetchWeatherForItems shows it every time the list is built or a
		// city is added.
		createProgressDialog();
	}

	private void createProgressDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setCancelable(false);
	}

	@Override
	public void onDestroy() {
		if (syncReceiver != null){
			com.utils.common.utils.CommonUtils.unregisterReceiverSafely(getActivity(), syncReceiver);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Request id 1 is the one fetchWeatherForItems uses, so this cancels any pending list
		// weather request.
		getWeatherManager().cancelRequest(1);
	}

	/**
	 * Fetch weather codes and request weather for all items
	 */
	private void fetchWeatherForItems() {
		// Every exit path here that starts no request hides the dialog again; otherwise
		// onWeatherLoaded or onError hides it.
		progressDialog.show();
		ArrayList<String> cityIds = new ArrayList<String>();
		for (WeatherForecastListItem item : items) {
			// Only city rows with a non-null, non-empty id contribute; headers and rows without an
			// id are skipped.
			if (item.getType() == 1) {
				String cityId = item.getCityId();
				if (cityId != null && !cityId.isEmpty()) {
					cityIds.add(cityId);
				};
			}
		}
		String[] weatherCodes = WeatherForecastUtils.resolveWeatherCodes(cityIds);
		// A null result means there is nothing to request.
		if (weatherCodes != null) {
			if(!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
				progressDialog.hide();
				Toast.makeText(getActivity(), getString(R.string.error_no_network), Toast.LENGTH_SHORT).show();
			}else{
				// The clone gives the manager its own copy of the array, and the callback wraps
				// this fragment, which implements WeatherLoadListener.
				getWeatherManager().requestWeather(weatherCodes.clone(), 1, new WeatherManager.WeatherRequestCallback(this), false);
			}
		} else {
			progressDialog.hide();
		}
	}
	/**
	 * Create the array list of items for the list fragment
	 */
	private void buildItemList() {
		// add 'current city' header
		WeatherForecastListItem header = new WeatherForecastListItem(0, getString(R.string.weather_tab_current_city).toUpperCase());
		// Order matters, since index 1 is addressed directly. With trips A and B the list becomes:
		// current-city header, current row, trips header, A, B. With no trips, the last entry is a
		// placeholder row.
		items.add(header);
		WeatherForecastListItem item = null;
		// With a stored name, the country name is recomputed from a non-empty country code on each
		// build; without a name, a placeholder row with no weather station is added.
		if (!"".equals(currentCity.m_aStringName) && currentCity.m_aStringName != null){
			if(!"".equals(currentCity.mCountryCode)){
				Locale loc = new Locale("",currentCity.mCountryCode);
				currentCity.mCountryName = loc.getDisplayCountry();
			}
			item = new WeatherForecastListItem(1, currentCity.m_aStringName, currentCity.mCountryName);
			item.setWeatherStation(currentCity.m_aStringWeatherStation);
		} else {
			item = new WeatherForecastListItem(1, getString(R.string.weather_no_current_city_title), getString(R.string.weather_getting_current_location_weather));
		}
		items.add(item);
		// add 'trip cities header
		header = new WeatherForecastListItem(0, getString(R.string.weather_tab_trips_cities).toUpperCase());
		items.add(header);
		// add trip cities
		if (tripCities != null && !tripCities.isEmpty()){
			for (TextUtils.TripCity city : tripCities) {
				item = new WeatherForecastListItem(1, city.city.getCity(), city.city.getCountryName());
				// The trip city's id serves as the row's weather station.
				item.setWeatherStation(city.city.getCityId());
				items.add(item);
			}
		} else {
			item = new WeatherForecastListItem(1, getString(R.string.weather_no_trip_cities_title), getString(R.string.weather_no_trip_cities_sub));
			items.add(item);
		}
	}

	private void onItemSelected(int position, WeatherForecastListItem item){
		// Only city rows with an id are selectable. A cached record is shown directly; otherwise
		// the detail fragment gets the city id and the weather manager.
		if (item.getType() == 1) {
			String cityId = item.getCityId();
			if (cityId == null || cityId.isEmpty()) {
				return;
			}
			adapter.setSelected(position);
			selectedPosition = position;
			WeatherRecord weatherRecord = weatherCache != null ? weatherCache.get(cityId) : null;
			if (weatherRecord != null) {
				showWeatherDetail(weatherRecord);				
			}
			else {
				showCityDetail(cityId);
			}
			((MultiPaneActivity)getActivity()).showDetailPane();
			updateTitle(item.getName(), item.getCountry());
			((WeatherForecastRootActivity)getActivity()).setItemSelected(true);
		}
	}
	/**
	 * Select current city item in order to show it in the detail pane of landscape orientation
	 */
	private void selectCurrentCityItem(){
		// The highlight and detail update are posted, but selectedPosition is set at once, so code
		// running before the post already sees 1. items must hold at least two entries, which
		// buildItemList provides.
		getHandler2().post(new Runnable() {
			@Override
			public void run() {
				WeatherForecastListItem item = items.get(1);
				showCityDetail(item.getCityId());
				adapter.setSelected(1);
			}
		});
		selectedPosition = 1;
	}

	private void loadCityAndTrips() {
		// Fresh lists each time, so a reload after sync starts empty and binds a new adapter.
		items = new ArrayList<WeatherForecastListItem>();
		searchResults = new ArrayList<WeatherForecastListItem>();
		final CurrentCityStore currentCityInfo = CurrentCityStore.getInstance(getActivity());
		currentCity = currentCityInfo.getCurrentCity();
		if (currentCity != null){
			// An empty weather station triggers reverse geocoding. A city returned at once is
			// stored here; results delivered later arrive through onCityLocated.
			if (currentCity.m_aStringWeatherStation.length() == 0){
				ReverseGeoCodingCity city = ReverseGeoCodingManager.getInstance(getActivity()).locate(this);
				if (city != null){
					String weatherCityCode = city.getWeatherCode();
					currentCityInfo.setWeatherStation(weatherCityCode);
					Locale loc = new Locale("",city.getCountryCode());
					currentCity.mCountryCode = city.getCountryCode();
					currentCity.mCountryName = loc.getDisplayCountry();
					currentCity.m_aStringWeatherStation = weatherCityCode;
					currentCity.m_aStringName = city.getCityName();
					currentCityInfo.saveCurrentCity(currentCity);
				}
			}
		}
		String itineraryId = null;
		if (getArguments() != null) {
			itineraryId = getArguments().getString("trip_id_key");
		}
		// With a "trip_id_key" argument, only that itinerary's cities are listed and the list is
		// built synchronously; otherwise trips from the current date are computed on a background
		// thread.
		if (itineraryId != null && itineraryId.length() > 0) {
			loadItinerary(itineraryId);
		}
		else {
			loadTripCitiesAsync();			
		}
	}

	private void loadTripCitiesAsync() {
		final AppController appContext = AppController.getInstance(getActivity());
		AsyncTask<Void, Void, ArrayList<TextUtils.TripCity>> compute = new AsyncTask<Void, Void, ArrayList<TextUtils.TripCity>>() {
			@Override
			protected ArrayList<TextUtils.TripCity> doInBackground(Void... params) {
				Date today = appContext.getTimeProvider().getCurrentDate();
				// Runs off the UI thread; the list is built, bound and fetched in onPostExecute on
				// the UI thread, in the same order as loadItinerary.
				tripCities = TextUtils.getTripCities(today);
				return tripCities;
			}
			@Override
			protected void onPostExecute(ArrayList<TextUtils.TripCity> result) {
			 	super.onPostExecute(result);
			 	buildItemList();
				addSearchResults();
				adapter = new WeatherForecastListAdapter(getActivity(), items);
				listView.setAdapter(adapter);
				listView.setData(items);				
				//region fetch weather codes and request weather
				fetchWeatherForItems();
				//endregion
			}			
		}; 
		compute.execute(new Void[] { null });
	}

	private void loadItinerary(String itineraryId) {
		Itinerary itnr = ItineraryQueries.findItineraryById(itineraryId);
		// If the itinerary is not found, no list and no adapter are built.
		if (itnr != null) {
			tripCities = TextUtils.getTripCitiesForItinerary(itnr);
			buildItemList();
			addSearchResults();
			adapter = new WeatherForecastListAdapter(getActivity(), items);
			listView.setAdapter(adapter);
			listView.setData(items);				
			//region fetch weather codes and request weather
			fetchWeatherForItems();
			//endregion
		}
	}

	private void addSearchResults() {
		searchResults = WeatherForecastUtils.loadSearchResults(getActivity());
		// A header is prepended only when the first loaded entry is not already one, so a saved
		// list that includes its header gets no second one; for example, [X, Y] becomes [header,
		// X, Y].
		if (!searchResults.isEmpty() && searchResults.get(0).getType() != 0) {
			WeatherForecastListItem searchHdr = new WeatherForecastListItem(0, getString(R.string.weather_search_results_tite));
			searchResults.add(0, searchHdr);
		}
		items.addAll(searchResults);
	}

	private void showCityDetail(String cityId) {
		WeatherForecastRootActivity rootActivity = (WeatherForecastRootActivity)getActivity();
		WeatherForecastDetailFragment detailFragment = (WeatherForecastDetailFragment)rootActivity.getDetailFragment();
		// A missing detail fragment is skipped silently, here and in showWeatherDetail.
		if (detailFragment != null) {
			detailFragment.showCity(cityId, weatherManager);			
		}
	}

	private void showWeatherDetail(WeatherRecord record) {
		WeatherForecastRootActivity rootActivity = (WeatherForecastRootActivity)getActivity();
		WeatherForecastDetailFragment detailFragment = (WeatherForecastDetailFragment)rootActivity.getDetailFragment();
		if (detailFragment != null) {
			detailFragment.showWeather(record);
		}
	}

	private void showDeleteButton(View deleteButtonView, final WeatherForecastListItem item, final View itemView) {
		com.appdynamics.eumagent.runtime.c_2.w(deleteButtonView, new View.OnClickListener() {
			@Override
			public void onClick(View deleteButton) {
				deleteButton.setVisibility(View.GONE);
				listView.removeItemView(itemView);
				// The entry is removed from both lists, because the same object lives in each.
				searchResults.remove(item);
				items.remove(item);
				boolean hasDeletables = false;
				for (WeatherForecastListItem innerLoopItem : items) {
					if (innerLoopItem.isDeletable()){
						hasDeletables = true;
					}
				}
				if (!hasDeletables){
					// Search entries are appended last by addSearchResults, so once no deletable
					// row is left the last element is taken as the search header and dropped.
					items.remove(items.size()-1);
					searchResults.clear();
					adapter.notifyDataSetChanged();
				}
				// Selection falls back to the current-city row, and the trimmed search list is
				// persisted.
				selectCurrentCityItem();
				WeatherForecastUtils.saveSearchResults(getActivity(), searchResults);
			}
		});
	}

	private void updateCurrentCityWeather(final String weatherCityCode){
		// Returns early before the list is built; the row at index 1 is edited in place on the
		// calling thread, and the adapter refresh and detail update run on the UI thread.
		if (items == null || items.isEmpty()) {
			return;
		}
		WeatherForecastListItem item = items.get(1);
		item.setWeatherStation(weatherCityCode);
		item.setName(currentCity.m_aStringName);
		item.setCountry(currentCity.mCountryName);
		items.set(1, item);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// The weather code is passed as the city id of the detail view.
					showCityDetail(weatherCityCode);
				}
				if (getView() != null){
					getView().requestLayout();
				}
			}
		});
	}

	private void clearCurrentCityWeather(){
		if (items == null || items.isEmpty()) {
			return;
		}
		WeatherForecastListItem item = items.get(1);
		// Restores the placeholder texts on the row at index 1.
		item.setName(getString(R.string.weather_no_current_city_title));
		item.setCountry(getString(R.string.weather_no_current_city_sub));
		items.set(1, item);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape restores or selects a highlighted row; portrait clears the highlight with -1.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (selectedPosition == -1) {
				selectCurrentCityItem();
			}
			else {
				adapter.setSelected(selectedPosition);
			}
		}
		else {
			adapter.setSelected(-1);
		}
	}

	private class SyncStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// make sure it's sync final completed notification
			StatusFlags notification = ItineraryServiceActions.getFlagsFromIntent(intent);
			// Ignores every intent except a sync-done notification.
			if (notification == null || !notification.isSyncDone()) {
				return;
			}
			// Both lists are cleared and the adapter notified at once, so no stale rows are drawn,
			// then loadCityAndTrips is posted to rebuild them.
			items.clear();
			searchResults.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getHandler2().post(new Runnable() {
				@Override
				public void run() {
					loadCityAndTrips();
				}
			});
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Becoming visible in portrait clears any row highlight.
				adapter.setSelected(-1);
			}
		}
	}
}
