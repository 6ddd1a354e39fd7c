/*
 * Hosts a TripDetailFragment in content_frame and keeps it in step with itinerary syncs. It can be
 * opened in two ways. Plain extras go straight into a new fragment. A trip approval parcelable
 * instead shows a waiting fragment and starts a share sync, and the fragment is added later when a
 * sync broadcast finds a past trip whose approve id matches. The broadcast receiver lives from
 * onStart to onStop; without a pending approval it refreshes the existing fragment. The activity
 * also forwards results, permission grants and share requests to the fragment.
 */
package com.welderel.sharetrip.detailtrip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionListener;
import com.welderel.FragmentCallback;
import com.welderel.ItineraryServiceActions;
import com.welderel.ItineraryStore;
import com.welderel.SettingsWrapperActivity;
import com.welderel.ShareSync;
import com.welderel.StatusFlags;
import com.welderel.push.item.TripApproval;
import com.welderel.sync.ItinerarySyncNotifier;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.ui.ItemListBuilder;
import com.welderel.ui.ItineraryListItem;
import com.welderel.ui.activities.singlepane.AboutRootActivity;
import com.welderel.ui.activities.singlepane.SinglePaneItineraryActivity;
import com.welderel.ui.fragments.DotWaitingFragment;
import com.welderel.ui.fragments.RootFragment;

import java.util.List;

public class TripDetailRootActivity extends SinglePaneItineraryActivity implements PermissionListener, FragmentCallback
{
	protected class DailyPlanBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Broadcasts that arrive while the activity is finishing are dropped.
			if (isFinishing()) return;

			if ( (intent != null) && (intent.getAction()!=null) )
			{
				if (intent.getAction().equals("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION"))
				{
					StatusFlags flags = ItineraryServiceActions.getFlagsFromIntent(intent);

					// Processing stops when flag4 is set, and also when flags are missing or flag1
					// is clear. Only a status with flag1 set and flag4 clear goes on.
					if ((flags != null) && flags.isFlag4()) return;

					if ((flags == null) || !flags.isFlag1()) return;
					if (pendingApproval != null) {
						// Rebuilds past trips from all stored itineraries at the time source's
						// current time and keeps them in joinTrips.
						joinTrips = ItemListBuilder.getPastTrips(AppContext.getContext(),
								ItineraryStore.ItineraryQueries.getItineraries(), SettingsManager.getInstance(AppContext.getContext()).getTimeSource().now());

						for (ItineraryListItem itineraryListItem : (List<ItineraryListItem>) joinTrips) {
							// Matches the item's approve id against the approval's approved trip
							// id, ignoring case. An item is skipped when either id is null.
							if (itineraryListItem.getApproveId() != null && (pendingApproval.getScreen().getCurrentItem().getItem() != null)
									&& (pendingApproval.getScreen().getCurrentItem().getItem().getApprovedTripId() != null)
									&& itineraryListItem.getApproveId().equalsIgnoreCase(pendingApproval.getScreen().getCurrentItem().getItem().getApprovedTripId())) {
								hideWaitingFragment();
								Bundle bundle = new Bundle();
								bundle.putString("id", itineraryListItem.getItemId());
								// The item's first row is used as the trip title.
								bundle.putString("trip_title", (String) itineraryListItem.getRows().get(0));
								// Scheme 10 is one of the two schemes for which TripDetailFragment
								// observes the alert strip.
								bundle.putInt("scheme_key", 10);
								// The approval fields go into the bundle only when the helper says
								// the banner should be shown.
								if (TripApprovalHelper.INSTANCE.shouldShowBanner(AppContext.getContext())) {
									bundle.putBoolean("HAS_APPROVED", itineraryListItem.isApproved());
									bundle.putString("HAS_APPROVED_ID", itineraryListItem.getApproveId());
								}
								bundle.putBoolean("actionbar_home_as_up_enabled", true);
								RootFragment fragment = TripDetailFragment.newInstance(bundle);
								getSupportFragmentManager().beginTransaction()
										.add(R.id.content_frame, fragment, fragment.getTagName())
										.commit();

								// Clearing the approval sends later sync broadcasts to the refresh
								// branch, so no second fragment is added. The break stops at the
								// first match.
								pendingApproval = null;
								if (AppLog.isLoggingEnabled())
									AppLog.debug("TripApprovalPushNotification onReceive", "Matched ITEM" + itineraryListItem.getApproveId());
								break;
							} else {
								if (AppLog.isLoggingEnabled())
									AppLog.debug("TripApprovalPushNotification onReceive", "Not matched");
							}
						}
					} else {
						// With no pending approval, a completed status sync refreshes the list and
						// ends the fragment's loading state, just as a past-trips sync does.
						TripDetailRootFragment detailRootFragment = getDetailFragment();
						if (detailRootFragment != null) {
							detailRootFragment.refreshList(true);
						}
						refreshDetailFragment();
					}

				}
				else if (intent.getAction().equals("com.welderel.current_app.pastTrips.SYNC_COMPLETE"))
				{
					TripDetailRootFragment detailRootFragment = getDetailFragment();
					if (detailRootFragment != null) {
						detailRootFragment.refreshList(true);
					}

					refreshDetailFragment();
				}
			}
		}
	}

	private TripApproval pendingApproval;

	/**
	 * Ends the loading state of the detail fragment if one is attached.
	 */
	private void refreshDetailFragment()
	{
		TripDetailRootFragment frg = getDetailFragment();
		if (frg!=null) frg.hideLoading();
	}
	
	/**
	 * Looks the fragment up by its simple class name, so it is found only if getTagName supplied
	 * that same tag when it was added.
	 */
	private TripDetailFragment getDetailFragment()
	{
		return (TripDetailFragment) getSupportFragmentManager().findFragmentByTag(TripDetailFragment.class.getSimpleName());
	}
	
	private BroadcastReceiver dailyPlanReceiver;
	private List joinTrips;

	private void registerSyncReceiver(){
		// The null check stops repeated starts from registering a second receiver;
		// unregisterSyncReceiver resets the field.
		if (dailyPlanReceiver == null){
			dailyPlanReceiver = new TripDetailRootActivity.DailyPlanBroadcastReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction("app_actions.action.SYNC_CURRENT_STATUS_NOTIFICATION");
			filter.addAction("com.welderel.current_app.pastTrips.SYNC_STARTED");
			filter.addAction("com.welderel.current_app.pastTrips.SYNC_COMPLETE");

			// Registered as not exported and requiring the app's general permission. Callbacks run
			// on a Handler for the thread calling onStart.
			this.registerReceiver(dailyPlanReceiver, filter, AppConfig.getGeneralPermission(this), new Handler(), Context.RECEIVER_NOT_EXPORTED);
		}
	}

	private void unregisterSyncReceiver()
	{
		if (dailyPlanReceiver!=null)
		{
			ExtrasHelper.unregisterReceiver(this, dailyPlanReceiver);
			// Nulling the field lets the next onStart register a new receiver.
			dailyPlanReceiver = null;
		}
	}

	@Override
	public void onGranted() {
		final TripDetailRootFragment fragment = getDetailFragment();
		fragment.showWeather();
	}

	@Override
	public void onDenied() {}

	/**
	 * Any fragment reported through this callback triggers a back press.
	 */
	@Override
	public void onFragmentAttached(Fragment fragment) {onBackPressed();}

	@Override
	public boolean shouldShowRationale() {
		return true;
	}

	/**
	 * Adds a DotWaitingFragment over the content frame, tagged by its class name so
	 * hideWaitingFragment can find it. commitAllowingStateLoss lets this run even after the
	 * activity state is saved.
	 */
	public void showWaitingFragment(boolean shouldAnimate, Bundle data){
		DotWaitingFragment waiting = DotWaitingFragment.newInstance(data);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		if(shouldAnimate) {
			transaction.setCustomAnimations(R.anim.appear, R.anim.disappear, R.anim.appear, R.anim.disappear);
		}
		transaction.add(R.id.content_frame, waiting, DotWaitingFragment.class.getSimpleName()).commitAllowingStateLoss();
	}


	@Override
	protected void addContentFragment() {
		// With no intent or no extras there is nothing to show, so the activity finishes.
		if ((getIntent() == null) || (getIntent().getExtras() == null)) {
			finish();
			return;

		}
		// An approval in the extras defers the detail fragment until a sync broadcast matches it.
		pendingApproval = getIntent().getExtras().getParcelable("trip approval");
		if (pendingApproval != null) {
			showWaitingFragment(true, getIntent().getExtras());
			ShareSync.INSTANCE.sync(this);
			return;
		}

		Bundle extras = getIntent().getExtras();
		// Home-as-up is added to the extras before they become the fragment's arguments.
		extras.putBoolean("actionbar_home_as_up_enabled", true);
		RootFragment fragment = TripDetailFragment.newInstance(extras);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content_frame, fragment, fragment.getTagName())
				.commit();
	}

	public void hideWaitingFragment(){
		Fragment waitingFragment = getSupportFragmentManager().findFragmentByTag(DotWaitingFragment.class.getSimpleName());
		if(waitingFragment != null) {
			// Does nothing if no waiting fragment is attached.
			getSupportFragmentManager().beginTransaction().remove(waitingFragment).disallowAddToBackStack().commitAllowingStateLoss();
		}
	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.trips.toString();
	}

	@Override
	public String getBIViewName()
	{
		return ReportingConstants.views.tripDetailRoot.toString();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The result also goes to the detail fragment when one is attached.
		TripDetailBaseFragment detailRootFragment = getDetailFragment();
		if (detailRootFragment!=null)
		{
			detailRootFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// On the AppCompat menu implementation this makes icons show in overflow items.
		if (menu instanceof MenuBuilder) {
			MenuBuilder menuBuilder = (MenuBuilder) menu;
			menuBuilder.setOptionalIconsVisible(true);
		}
		
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_trip_detail, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override 
	public boolean onOptionsItemSelected
	(
			MenuItem item
	)
	{

		int id = item.getItemId();
		// Settings and About open only while a detail fragment exists. Every item still reaches
		// super.
		if (getDetailFragment()!=null)
		{
			if (id == R.id.action_settings) 
			{
				Intent service = new Intent(this, SettingsWrapperActivity.class);
				startActivity(service);
			}
			else if (id == R.id.action_about)
			{

				Intent service = new Intent(this, AboutRootActivity.class);
				startActivity(service);
			}

		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem exit = menu.findItem(R.id.action_exit);
		// The exit item is made visible only with accessibility enabled. It is never hidden here,
		// so otherwise it keeps its state from the menu resource.
		if (AccessibilityUtils.isAccessibilityEnabled())
			exit.setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		final TripDetailRootFragment f = getDetailFragment();
		if (f!=null)
		{
			// Scheme 11 reloads the whole trip. Other schemes call refreshList(false), unlike the
			// true passed after a sync.
			if (f.getSchemeType() == 11) f.refreshTrip();
			else f.refreshList(false);
		}
		final Intent intent = getIntent();
		final boolean isShare = intent.getBooleanExtra("is_share", false);
		if (isShare && (f != null)) {
			// Removing the extra makes the share run once per intent. If no fragment exists yet
			// the extra stays, so a later resume can still share.
			intent.removeExtra("is_share");
			// Cancels the notification with id 1 whose tag is the normalized lookup id of the
			// trip.
			ExtrasHelper.cancelNotification(this, ItinerarySyncNotifier.normalizeTag(f.getTripIdForLookup()), 1);
			f.shareTrip();
		}
	}

	@Override
	protected void onStart() 
	{
		// Registered before super.onStart and removed before super.onStop, so broadcasts are only
		// handled while the activity is started.
		registerSyncReceiver();
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		unregisterSyncReceiver();
		super.onStop();
	}
}
