/*
 * Runs the tablet My Trips screen, with a trip list as the master pane and a daily plan as the
 * detail pane, and keeps the action bar, options menu and panes in step with orientation and the
 * inherited multiState. A spinner in the action bar moves the trip fragment's TabHost between its
 * first two tabs. Opening a trip records which tab it came from on the daily plan fragment, and
 * that value later picks the menu and the refresh done on resume. Permission requests store which
 * flow is pending in a static field, and handlePermissionResult finishes that flow. A sync
 * receiver, live only between onStart and onStop, refreshes the visible pane when sync broadcasts
 * arrive.
 */
package com.welderel.ui.activities.multipane;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TabHost;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.galletix.utils.AppConfig;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionRequestCallback;
import com.utils.common.utils.permissions.RequiredPermissions;
import com.welderel.SettingsWrapperActivity;
import com.welderel.PermissionResultListener;
import com.welderel.PastTripsManager;
import com.welderel.ItineraryServiceActions;
import com.welderel.StatusFlags;
import com.welderel.ui.activities.singlepane.AboutRootActivity;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.fragments.DailyPlanFragment;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.fragments.TripFragment;
import com.welderel.ui.fragments.itinerary.DailyPlanRootFragment;
import com.welderel.ui.fragments.itinerary.TripRootFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the inherited multipane base with its layout and view ids, and receives permission
 * callbacks through both implemented interfaces.
 */
public class ItineraryRootActivity extends MultiPaneActivity implements PermissionRequestCallback,
		PermissionResultListener {

	/**
	 * Set to true in onUserInteraction and never reset, so a selection made in code before any
	 * touch, such as the one from the default_tab_key extra, leaves the TabHost alone.
	 */
	private boolean userInteracted; // spinner selections switch tabs only after
									// the user has interacted
	// 1 = weather permissions, 2 = contacts permission (share), -1 = none
	private static int pendingPermissionRequest = -1;

	/**
	 * Null while unregistered; registerSyncReceiver only creates and registers a receiver when
	 * this is null, so repeated onStart calls never register twice.
	 */
	private BroadcastReceiver syncReceiver;

	/**
	 * Turns off only the title display; showActionBarHomeUp turns it back on, and the two are
	 * switched as the portrait detail view opens and closes.
	 */
	private void hideActionBarHomeUp() {
		getSupportActionBar().setDisplayShowTitleEnabled(false);

	}

	/**
	 * The spinner's entries are added in order, so spinner position 0 or 1 maps directly to
	 * TabHost tab 0 or 1 of the trip fragment.
	 */
	private void initTripSelectionActionBar() {
		LayoutInflater inflater = getLayoutInflater();
		View customView = inflater.inflate(R.layout.view_ab_trip_selection,
				null);
		Spinner selectionSpinner = (Spinner) customView
				.findViewById(R.id.selection_spinner);

		ActionBar ab = getSupportActionBar();

		List<String> spinnerArray = new ArrayList<String>();
		spinnerArray.add(getString(R.string.my_trips_upcoming_ab_tablet));
		spinnerArray.add(getString(R.string.my_trips_past_ab_tablet));

		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				R.layout.view_ab_trip_selection_item, spinnerArray);

		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectionSpinner.setAdapter(spinnerAdapter);
		selectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				TripRootFragment tripRootFragment = (TripFragment) getTripFragment();
				// No tab switch happens until the user has touched the screen, and none happens
				// while the trip fragment is absent.
				if (userInteracted && tripRootFragment != null) {
					TabHost fragTabHost = null;

					switch (position) {
					case 0:
						fragTabHost = tripRootFragment.getTabHost();
						fragTabHost.setCurrentTab(0);
						break;
					case 1:
						fragTabHost = tripRootFragment.getTabHost();
						fragTabHost.setCurrentTab(1);
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {

			}
		});
		ab.setCustomView(customView);

		showActionBarHomeUp();

		// A default_tab_key of -1 means the extra is absent; for example, an extra of 1 preselects
		// the second entry, and handleIntentExtras also selects that tab on the fragment.
		if (getIntent() != null && getIntent().getExtras() != null) {
			int defaultTabKey = getIntent().getIntExtra(
					"default_tab_key", -1);

			if (defaultTabKey != -1) {
				selectionSpinner.setSelection(defaultTabKey);
			}
		}

		// In portrait only the detail pane is visible, so its title is hidden here just as
		// showTripFromBundle hides it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				&& multiState == MultiState.DETAIL) {
			hideActionBarHomeUp();
		}

	}

	/**
	 * Storing 2 before the request lets handlePermissionResult tell this flow from the weather
	 * one, because both use request code 12321.
	 */
	private void requestContactsPermission() {
		pendingPermissionRequest = 2;
		requestPermission(Manifest.permission.READ_CONTACTS,
				12321, this);
	}

	private void registerSyncReceiver() {

		if (syncReceiver == null) {
			// Create a new receiver object
			syncReceiver = new SyncBroadcastReceiver();

			IntentFilter filter = new IntentFilter();
			// Two actions report past-trip sync and the first reports overall sync status;
			// SyncBroadcastReceiver tells them apart by action string.
			filter.addAction("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION");
			filter.addAction("com.welderel.current_app.pastTrips.SYNC_COMPLETE");
			filter.addAction("com.welderel.current_app.pastTrips.SYNC_STARTED");

			// Registers the syncReceiver and its intent filters
			registerReceiver(syncReceiver, filter,
					AppConfig.getGeneralPermission(this), new Handler());
		}
	}

	private void showActionBarHomeUp() {
		getSupportActionBar().setDisplayShowTitleEnabled(true);

	}

	/**
	 * Storing 1 makes handlePermissionResult show the weather once the permissions are handled.
	 */
	private void requestWeatherPermissions() {
		pendingPermissionRequest = 1;
		requestPermissions(RequiredPermissions.getWeatherPermissions(),
				12321, this);
	}

	/**
	 * Clearing the field lets the next onStart register a fresh receiver.
	 */
	private void unregisterSyncReceiver() {
		if (syncReceiver != null) {
			ExtrasHelper.unregisterReceiver(this, syncReceiver);
			syncReceiver = null;
		}
	}

	@Override
	public void onPermissionsHandled() {
	}

	/**
	 * Runs the flow recorded by the last request: 2 shares the current trip and 1 shows the
	 * weather. Resetting to -1 afterwards makes a later callback with no new request do nothing.
	 */
	@Override
	public void handlePermissionResult() {

		switch (pendingPermissionRequest) {
		case 2:

			if (getTripFragment() != null) {
				((TripFragment) getTripFragment()).shareTrip();
			}

			break;
		case 1:
			((DailyPlanFragment) getDailyPlanFragment()).showWeather();
			break;
		}

		pendingPermissionRequest = -1;

	}

	/**
	 * Expects the trip id under "id". Both fragments must be present, since neither is checked for
	 * null.
	 */
	public void showTripFromBundle(Bundle bundle) {
		String id = bundle.getString("id");

		TripRootFragment tripRootFragment = (TripFragment) getTripFragment();

		DailyPlanRootFragment dailyPlanRootFragment = (DailyPlanFragment) getDailyPlanFragment();

		int dailyPlanRootFragmentCallingFragment;
		// Tab index 0 gives calling tab 10 and any other index gives 11. For example, opening a
		// trip from the past tab (index 1) stores 11, so the landscape menu stays the trips menu
		// and onResume refreshes the plan.
		if (tripRootFragment.getSelectedTabIndex() == 0) {
			dailyPlanRootFragmentCallingFragment = 10;
		} else {
			dailyPlanRootFragmentCallingFragment = 11;
		}

		dailyPlanRootFragment.setCallingTab(dailyPlanRootFragmentCallingFragment);
		dailyPlanRootFragment.loadTrip(id);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			dailyPlanRootFragment.adjustForPortrait();
			hideActionBarHomeUp();
		}

		showDetailPane();
		// The menu depends on multiState and the calling tab, both of which may have just changed,
		// so it is rebuilt.
		supportInvalidateOptionsMenu();

	}

	@Override
	public boolean isMultiPaneEnabled() {
		return true;
	}

	@Override
	public void onFragmentBackRequested(Fragment fragment) {
		onBackPressed();
	}

	/**
	 * Adds the trip list to content_frame with a menu flag and the My Trips title.
	 * commitAllowingStateLoss lets the add go through even after state is saved, at the cost of it
	 * possibly not being restored.
	 */
	@Override
	protected void showTripFragment() {
		Bundle args = new Bundle();
		args.putBoolean("no_menu_inflation_key", true);
		args.putString("actionbar_title_key",
				getString(R.string.home_tab_mytrips));
		RootFragment tripFragment = TripFragment.newInstance(args);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.add(R.id.content_frame, tripFragment,
				tripFragment.getTagName());
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_itinerary;
	}

	@Override
	protected int getDailyPlanFragmentId() {
		return R.id.daily_plan_fragment_id;
	}

	@Override
	protected int getContentFrameId() {
		return R.id.content_frame;
	}

	@Override
	protected int getTripFragmentId() {
		return R.id.trip_fragment_id;
	}

	@Override
	protected int getSecondaryPaneId() {
		return 0;
	}

	@Override
	protected int getMultiPaneContainerId() {
		return R.id.itinerary_multipane_container;
	}

	// Override methods

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// propagate the result to every added fragment of the fragment manager
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards the result to every fragment that is still added, so the fragment that started
		// the request can handle it.
		List<Fragment> backstackFragments = getSupportFragmentManager().getFragments();
		if (backstackFragments.isEmpty()) {
			return;
		}

		for (Fragment backstackFragment : backstackFragments) {
			if (backstackFragment.isAdded()) {
				backstackFragment.onActivityResult(requestCode, resultCode,
						data);
			}
		}
	}

	@Override
	public void onBackPressed() {

		// In detail mode Back returns to the master pane and clears the trip selection instead of
		// leaving the activity; the activity only closes from other states.
		if (multiState == MultiState.DETAIL) {
			dismissKeyboard();
			showMasterPane();
			showActionBarHomeUp();

			TripRootFragment tripRootFragment = (TripFragment) getTripFragment();
			if (tripRootFragment != null) {
				tripRootFragment.clearSelection();
				tripRootFragment.restoreMasterView();
			}

			return;
		}

		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The menu choice depends on orientation, so it is invalidated first.
		supportInvalidateOptionsMenu();

		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			applyPortraitLayout();

			DailyPlanFragment dailyPlanRootFragment = (DailyPlanFragment) getDailyPlanFragment();
			if (dailyPlanRootFragment != null) {
				dailyPlanRootFragment.adjustForPortrait();
			}

			hideActionBarHomeUp();

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// On moving to landscape the list selection is cleared and then set to the trip the
			// daily plan is showing, so the master pane highlights the open trip.
			applyLandscapeLayout();

			TripRootFragment tripRootFragment = (TripFragment) getTripFragment();
			if (tripRootFragment != null) {
				tripRootFragment.clearSelection();

				DailyPlanFragment dailyPlanRootFragment = (DailyPlanFragment) getDailyPlanFragment();
				if (dailyPlanRootFragment != null) {
					tripRootFragment.setSelectedTrip(dailyPlanRootFragment.getCurrentTrip());
				}
			}

			showActionBarHomeUp();

		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only tablets get the My Trips subtitle.
		if (isTabletDevice()) {
			String title = getString(R.string.home_tab_mytrips);
			getSupportActionBar().setSubtitle(title);
		}

		// Without this the spinner set by initTripSelectionActionBar would not be shown.
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		multiPaneEnabled = true;
		initTripSelectionActionBar();

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		// The menu is rebuilt on every invalidation, so old items are cleared first.
		menu.clear();

		MenuInflater inflater = getMenuInflater();
		// Inflate the menu; this adds items to the action bar if it is present.
		DailyPlanFragment dailyPlanRootFragment = (DailyPlanFragment) getDailyPlanFragment();

		// Portrait MASTER gets the trips menu; portrait DETAIL gets the daily plan menu unless the
		// calling tab is 11; any other portrait state gets no items. In landscape, calling tab 11
		// picks the trips menu and anything else, including a missing fragment, picks the daily
		// plan menu.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (multiState != MultiState.MASTER) {
				if (multiState == MultiState.DETAIL) {
					if (dailyPlanRootFragment == null
							|| dailyPlanRootFragment.getCallingTab() != 11) {
						inflater.inflate(R.menu.menu_daily_plan, menu);
					} else {
						inflater.inflate(R.menu.menu_trips, menu);
					}

				}
			} else {
				inflater.inflate(R.menu.menu_trips, menu);

			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (dailyPlanRootFragment != null
					&& dailyPlanRootFragment.getCallingTab() == 11) {
				inflater.inflate(R.menu.menu_trips, menu);
			} else {
				inflater.inflate(R.menu.menu_daily_plan, menu);
			}

			// Both menu resources must define action_add_new and action_share, otherwise findItem
			// returns null here.
			menu.findItem(R.id.action_add_new).setVisible(true);
			menu.findItem(R.id.action_share).setVisible(true);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection

		int itemId = item.getItemId();

		DailyPlanFragment dailyPlanRootFragment = (DailyPlanFragment) getDailyPlanFragment();
		final TripRootFragment tripRootFragment = (TripFragment) getTripFragment();

		// Items are handled only while the daily plan fragment exists. Every item, handled or not,
		// is also passed to the superclass, whose result is returned.
		if (dailyPlanRootFragment != null) {

			if (itemId == R.id.action_refresh) {

				dailyPlanRootFragment.refreshData();
				if (tripRootFragment != null) {
					((TripFragment) tripRootFragment).showRefreshProgress();
				}

			} else if (itemId == R.id.action_add_new) {

				// The add-trip page is opened in a web view at the current server environment's
				// base URL.
				String url = new StringBuilder()
						.append(ServerEnvironments.getInstance().getServerUrl())
						.append("/trips/trip/add.ahtml?")
						.toString();
				String title = getString(R.string.menu_add_new_trip);

				WebviewRootActivity.startWebview(this, url, title,
						0, true);

			} else if (itemId == R.id.action_edit_trip) {

				dailyPlanRootFragment.editTrip();

			} else if (itemId == R.id.action_weather) {

				requestWeatherPermissions();

			} else if (itemId == R.id.action_map) {

				dailyPlanRootFragment.showMap();

			} else if (itemId == R.id.action_add_flight) {

				// Each add action passes its own item type code to addItem.
				dailyPlanRootFragment.addItem(2);

			} else if (itemId == R.id.action_add_hotel) {

				dailyPlanRootFragment.addItem(3);

			} else if (itemId == R.id.action_add_car) {

				dailyPlanRootFragment.addItem(1);

			} else if (itemId == R.id.action_add_transportation) {

				dailyPlanRootFragment
						.addItem(6);

			} else if (itemId == R.id.action_add_meeting) {

				dailyPlanRootFragment.addItem(5);

			} else if (itemId == R.id.action_share) {

				// Sharing starts with the contacts permission request; the share itself runs in
				// handlePermissionResult.
				if (tripRootFragment != null) {

					requestContactsPermission();
				}

			} else if (itemId == R.id.action_settings) {

				Intent myIntent = new Intent(this,
						SettingsWrapperActivity.class);
				startActivity(myIntent);

			} else if (itemId == R.id.action_about) {

				Intent myIntent = new Intent(this, AboutRootActivity.class);
				startActivity(myIntent);
			}
		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onResume() {
		super.onResume();

		DailyPlanFragment dailyPlanRootFragment = (DailyPlanFragment) getDailyPlanFragment();

		// Only a plan opened with calling tab 11 is refreshed on resume.
		if (dailyPlanRootFragment != null
				&& dailyPlanRootFragment.getCallingTab() == 11) {
			dailyPlanRootFragment.refreshData();
		}

	}

	@Override
	protected void onStart() {
		// The receiver is registered before super.onStart and removed before super.onStop, so
		// broadcasts are only handled while the activity is started.
		registerSyncReceiver();

		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterSyncReceiver();
		super.onStop();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		userInteracted = true;
	}

	/**
	 * Reads three extras. default_tab_key selects a trip tab. auto_open_trip_id_key opens that
	 * trip and scrolls the pager to it when getTripPosition finds it (-1 means not found). When
	 * is_share is also true, the trip is shared straight away without the contacts request.
	 */
	@Override
	protected void handleIntentExtras() {

		if (getIntent() != null && getIntent().getExtras() != null) {
			int defaultTabKey = getIntent().getIntExtra(
					"default_tab_key", -1);

			TripRootFragment tripRootFragment = (TripFragment) getTripFragment();

			if (defaultTabKey != -1) {
				tripRootFragment.selectTab(defaultTabKey);
			}

			String autoOpenTripId = getIntent().getStringExtra(
					"auto_open_trip_id_key");

			// open trip by id if provided
			if (autoOpenTripId != null) {
				Bundle bundle = new Bundle();
				bundle.putString("id",
						autoOpenTripId);
				showTripFromBundle(bundle);
				int pagerPos = tripRootFragment.getTripPosition(autoOpenTripId);
				if (pagerPos != -1) {
					tripRootFragment.getTripsPager().setCurrentItem(pagerPos);
				}

				if (getIntent().getBooleanExtra("is_share", false)) {
					tripRootFragment.shareTrip();
				}
			}

		}
	}

	/**
	 * Refreshes the trip list in FULL or MASTER and the plan in DETAIL; any other state does
	 * nothing.
	 */
	public void refreshCurrentPane() {

		switch (multiState) {
		case FULL:
		case MASTER:
			TripRootFragment tripRootFragment = (TripFragment) getTripFragment();
			if (tripRootFragment != null) {
				tripRootFragment.refreshTrips();
			}
			break;
		case DETAIL:
			DailyPlanRootFragment dailyPlanRootFragment = (DailyPlanFragment) getDailyPlanFragment();
			if (dailyPlanRootFragment != null) {
				dailyPlanRootFragment.refreshPlan();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the Handler passed at registration, which is created in onStart, so fragment calls
	 * here happen on that thread.
	 */
	private class SyncBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			TripRootFragment tripRootFragment = (TripFragment) getTripFragment();

			DailyPlanRootFragment dailyPlanRootFragment = (DailyPlanFragment) getDailyPlanFragment();

			String action = intent.getAction();
			// both start and stop sync
			if (action.equals("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION")) {
				AppLog.log(getLogTag(),
						"MyTripsBroadcast received - sync current status");

				StatusFlags syncStatus = ItineraryServiceActions.getFlagsFromIntent(intent);
				if (syncStatus != null) {
					if (syncStatus.isSyncActive()) {
						AppLog.log(getLogTag(), "Start sync animation");
					} else if (syncStatus.isSyncFinished()) {
						refreshCurrentPane();
						if (tripRootFragment != null) {
							tripRootFragment.onSyncFinished();
						}
						if (dailyPlanRootFragment != null) {
							dailyPlanRootFragment.reload(true);
						}
						AppLog.log(getLogTag(), "stop sync animation");
					}
				}

			} else if (action.equals("com.welderel.current_app.pastTrips.SYNC_STARTED")) {
				String tripId = intent
						.getStringExtra("pastTrips.id");
				// A missing id or "-1" marks the start of a whole past-trips sync; a start for a
				// single trip is ignored here.
				if (tripId == null
						|| "-1".equals(tripId)) {
					if (tripRootFragment != null) {
						tripRootFragment.onPastTripsSyncStarted();
					}
				}

			} else if (action.equals("com.welderel.current_app.pastTrips.SYNC_COMPLETE")) {

				AppLog.log(getLogTag(),
						"MyTripsBroadcast received - sync past trips");

				if ("com.welderel.current_app.pastTrips.SYNC_COMPLETE".equals(action)) {
					// All Past Trips was sync
					String tripId = intent
							.getStringExtra("pastTrips.id");
					// An id of "-1" means all past trips were synced. Any other id, including
					// null, goes to the plan's onTripSynced; a null id while PastTripsManager has
					// not saved the latest data also calls handlePastTripsSyncDone. The visible
					// pane is refreshed in every case.
					if ("-1".equals(tripId)) {
						if (tripRootFragment != null) {

							tripRootFragment.onPastTripsSynced();

						}
						if (dailyPlanRootFragment != null) {
							dailyPlanRootFragment.reload(true);
						}
					} else {
						if (dailyPlanRootFragment != null) {
							dailyPlanRootFragment.onTripSynced(tripId, true);
						}
						if (tripId == null && !PastTripsManager.getInstanceWithContext(context).isLatestSaved()
								&& tripRootFragment != null) {
							tripRootFragment.handlePastTripsSyncDone();
						}
					}
					refreshCurrentPane();
				}

			}

		}
	}

}
