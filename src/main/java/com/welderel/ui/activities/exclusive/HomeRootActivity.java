/*
 * Base for home screens that ties app-wide setup to the activity lifecycle. On create it builds a
 * sync status registrar, starts background service initialization when needed, cancels any pending
 * logout and reports a first encounter. Each resume reads a one-shot default tab and checks for a
 * credentials-changed action, which logs out and restarts onboarding. It then runs a chain action
 * chosen by an integer target id and reports the outcome through onLinkHandled. Sync status
 * reaches subclasses through onSyncActive and onSyncDone while the listener is registered. Saved
 * state carries flags that stop initialization and the last chain action from repeating after
 * recreation.
 */
package com.welderel.ui.activities.exclusive;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.galletix.utils.DeepLinkParser;
import com.utils.common.RequestHelper;
import com.utils.common.app.LocalApplication;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.ItineraryNotificationService;
import com.welderel.ItineraryServiceActions;
import com.welderel.LoginUtils;
import com.welderel.StatusFlags;
import com.welderel.StatusListenerRegistrar;
import com.welderel.calsync.CalendarSyncManager;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.activities.multipane.FlightSchedulesRootActivity;
import com.welderel.ui.activities.singlepane.DailyPlanRootActivity;
import com.welderel.ui.activities.singlepane.FlightViewRootActivity;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;
import com.welderel.ui.activities.singlepane.MapImplementationRootActivity;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.fragments.home.HomeCardsFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HomeRootActivity extends RootActivity {
	/**
	 * Created once in initialize with this activity's handler. The listener is registered in
	 * onStart and unregistered in onDestroy.
	 */
	private StatusListenerRegistrar syncManager;
	/**
	 * Holds the running init task so that a new initialize or onDestroy can cancel it before
	 * replacing it.
	 */
	private volatile InitServicesTask initTask;

	protected boolean handleFirstEncounter = false;
	protected int defaultTab = -1;
	/**
	 * Set true when a credentials change logs the user out and restored from saved state. onResume
	 * clears it only when resultHandled is also true.
	 */
	private boolean waitingForResult = false;
	private boolean resultHandled = false;
	private boolean resumeHandled = false;
	/**
	 * Target id of the last chain action run. It is saved and restored so recreation does not
	 * repeat it, and onNewIntent resets it to 0.
	 */
	private int lastTargetId = 0;

	protected abstract void onSyncActive();

	protected abstract void onSyncDone();

	protected abstract void onLinkHandled(boolean handled);

	/**
	 * If the flags report both states, active is handled and done is skipped. Null flags are
	 * ignored.
	 */
	private final StatusListenerRegistrar.Listener syncListener = new StatusListenerRegistrar.Listener() {
		@Override
		public void onStatusChanged(StatusListenerRegistrar registrar, StatusFlags flags) {
			if (flags != null) {
				if (flags.isSyncActive()) {
					AppLog.debug(getLogTag(), "sync active");
					onSyncActive();
				} else if (flags.isSyncDone()) {
					AppLog.debug(getLogTag(), "sync done");
					onSyncDone();
				}
			}
		}
	};

	/**
	 * Keeps the context only through a WeakReference, so a pending task does not hold the
	 * activity. clearContext drops it early.
	 */
	abstract static class WeakContextTask extends AsyncTask {
		protected final WeakReference contextRef;

		WeakContextTask(Context context) {
			contextRef = new WeakReference(context);
		}

		void clearContext() {
			contextRef.clear();
		}
	}

	/**
	 * Expects exactly two Boolean parameters: whether to start services now, and whether a stale
	 * sync may be forced. It skips the work if the context is already gone and always clears its
	 * references afterwards.
	 */
	static class InitServicesTask extends WeakContextTask {
		private LocalApplication application;

		InitServicesTask(Context context, LocalApplication application) {
			super(context);
			this.application = application;
		}

		@Override
		void clearContext() {
			super.clearContext();
			application = null;
		}

		protected Void initInBackground(Boolean... params) {
			final Context context = (Context) contextRef.get();

			if (context != null) {
				// Both values are unboxed when passed to initServices, so neither may be null.
				final Boolean initiateNow = params[0];
				final Boolean syncIfNeeded = params[1];

				initServices(initiateNow, syncIfNeeded, application, context);
			}

			clearContext();

			return null;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return initInBackground((Boolean[]) params);
		}

		@Override
		protected void onCancelled() {
			clearContext();
		}
	}

	/**
	 * References are cleared before cancel(false), which does not interrupt a doInBackground
	 * already running. A task that has not yet read its context then skips the work. Failures are
	 * only logged, and only when warn logging is enabled.
	 */
	private static void cancelTask(WeakContextTask initTask) {
		if (initTask != null) {
			try {
				initTask.clearContext();
				initTask.cancel(false);
			} catch (Exception e) {
				if (AppLog.isWarnEnabled()) {
					AppLog.warnWithThrowable(HomeRootActivity.class.getSimpleName(), "Failed to cancel task", e);
				}
			}
		}
	}

	/**
	 * If there is no application or it is already initialized, immediate registers the calendar
	 * receiver and starts polling. Otherwise forceSync only refreshes a stale sync. On first use
	 * the application is marked initialized before any work and reset on failure, so a later run
	 * retries. Example: first use, not immediate, forceSync true, stale value: refreshIfStale
	 * returns true, so startCheckSync is skipped but notifications are still rescheduled.
	 */
	private static void initServices(boolean immediate, boolean forceSync, LocalApplication localApplication, Context context) {
		final String tag = HomeRootActivity.class.getSimpleName();

		if (context != null) {
			if (localApplication == null || localApplication.isInitialized()) {
				if (immediate) {
					CalendarSyncManager.getInstanceFor(context).registerReceiver();
					ItineraryServiceActions.startPollingService(context);
				} else if (forceSync) {
					final SettingsManager settings = SettingsManager.getInstance(context);
					refreshIfStale(settings, context);
				}
			} else {
				localApplication.setInitialized(true);
				try {
					final SettingsManager settings = SettingsManager.getInstance(context);
					if (settings.isNotReady()) {
						CalendarSyncManager.getInstanceFor(context).registerReceiver();

						if (immediate) {
							ItineraryServiceActions.startPollingService(context);
						} else {
							if (!forceSync || !refreshIfStale(settings, context)) {
								ItineraryServiceActions.startCheckSync(context);
							}
                            ItineraryNotificationService.onRescheduleAll(context);
						}
					}
				} catch (Exception e) {
					localApplication.setInitialized(false);
					AppLog.warnWithThrowable(tag, "Failed to initialize services", e);
				}
			}
		}
	}

	/**
	 * Example: a stored value of 1,000,000 at a current time of 2,000,000 gives 1,900,000 <
	 * 2,000,000, so it is stale. The sync is cleared only if clearPasswordExpiry also returns
	 * true. A value of zero or below never counts as stale.
	 */
	private static boolean refreshIfStale(final SettingsManager settings, Context context) {
        if (settings.isNotReady()) {
            final long sync = settings.getPasswordExpiry();
            // stale after 15 minutes
            if (sync > 0
                && (sync + 900000L) < System.currentTimeMillis()
                && settings.clearPasswordExpiry()) {
                ItineraryServiceActions.clearSync(context);
                return true;
            }
        }

        return false;
    }

	public HomeCardsFragment getHomeCardsFragment() {
		return (HomeCardsFragment) findFragment(HomeCardsFragment.class);
	}

	protected Fragment getContentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Override
	protected void actOnBackFromBackground() {

	}

	/**
	 * Returns null both when the content frame is empty and when it holds a fragment of another
	 * class.
	 */
	protected Fragment findFragment(Class fragmentClass) {
		Fragment fragment = getContentFragment();
		if (fragmentClass.isInstance(fragment)) {
			return (Fragment) fragmentClass.cast(fragment);
		}

		return null;
	}

	private void initialize(Bundle savedInstanceState) {

		if (syncManager == null) {
			syncManager = new StatusListenerRegistrar(this, getHandler());
		}
		final Intent intent = getIntent();
		if (intent != null) {

			// Every onSaveInstanceState writes repeat_run as true, so it is true only when
			// recreating from saved state.
			final boolean repeatableRun = savedInstanceState != null && savedInstanceState.getBoolean("repeat_run", false);
            waitingForResult = savedInstanceState != null && savedInstanceState.getBoolean("waiting_for_activity_result", false);
			lastTargetId = savedInstanceState == null ? 0 : savedInstanceState.getInt("HomeRootActivity.last_contains_target_id_key", 0);
			resultHandled = false;
			resumeHandled = false;

			final boolean initiateNow = getIntent().getBooleanExtra("INITIATE_SERVICES", false);
			// The task runs on a fresh create, or on any create when the intent asks to start
			// services now. An earlier task is cancelled first. Its second parameter is true only
			// on a fresh create, which lets a stale sync be forced.
			if (initiateNow || !repeatableRun) // do not repeat previously done initialization
			{
				if (initTask != null) {
					final InitServicesTask task = initTask;
					initTask = null;
					cancelTask(task);
				}

				initTask = new InitServicesTask(getBaseContext(), (LocalApplication) getApplication());
				initTask.execute(new Boolean[]{initiateNow, !repeatableRun});
			}

			LoginUtils.cancelPendingLogout(AppContext.getContext());

			final boolean isFirstEncounter = getIntent().getBooleanExtra("EXTRA_FIRST_ENCOUNTER", false);

			if (AppLog.isLoggingEnabled()) {
				AppLog.debug(getLogTag(), "HomeRootActivity doOnCreate" + " isFirstEncounter=" + isFirstEncounter + " mHandleFirstEncounter=" + handleFirstEncounter);
			}

			if (isFirstEncounter) {
				onFirstEncounter();
			}

			AppLog.debug(getLogTag(), "StartActivity::onCreate()-> finished. ");
		} else {
			// Without an intent the activity finishes, and the registrar stays created but unused.
			finish();
		}

	}

	private void registerSyncListener() {
		syncManager.register(syncListener);

	}

	public void onFirstEncounter() {

	}

	protected void onOpenHome() {
	}

	protected void handleTripLink(DeepLinkParser dlp) {

	}

	protected void handleNavigationLink(Bundle extras) {
	}

	private boolean handleLinkUrl() {
		final String url = getIntent().getStringExtra("link-url");
		boolean handled = false;
		if (url != null) {
			final DeepLinkParser dlp = new DeepLinkParser();
			dlp.parseUrl(url);
			final int type = dlp.getActivityType();
			final Bundle specialRequestReviewArgs = new Bundle();

			// Types are DeepLinkParser activity codes. Types 13 and 3 both open
			// DailyPlanRootActivity with the trip id and scheme_key 10, adding a title only under
			// accessibility. Any type not listed leaves handled false.
			if (type == 2) {
				onOpenHome();
				handled = true;
			} else if (type == 13) {
				specialRequestReviewArgs.putString("id", dlp.getTripId());
				specialRequestReviewArgs.putInt("scheme_key", 10);

				if (AccessibilityUtils.isAccessibilityEnabled()) {
					specialRequestReviewArgs.putString("actionbar_title_key", AppContext.getString(R.string.trip_summary));
				}

				final Intent intent = new Intent(this, DailyPlanRootActivity.class);
				intent.putExtras(specialRequestReviewArgs);
				startActivity(intent);
				handled = true;
			} else if (type == 3) {
				final Intent intent = new Intent(this, DailyPlanRootActivity.class);
				specialRequestReviewArgs.putString("id", dlp.getTripId());
				specialRequestReviewArgs.putInt("scheme_key", 10);

				if (AccessibilityUtils.isAccessibilityEnabled()) {
					specialRequestReviewArgs.putString("actionbar_title_key", AppContext.getString(R.string.trip_summary));
				}

				intent.putExtras(specialRequestReviewArgs);
				startActivity(intent);
				handled = true;
			} else if (type == 4) {
				handleTripLink(dlp);
				handled = true;
			} else if (type == 6) {
				// needs no action here, but counts as handled
				handled = true;
			} else if (type == 15) {
				// Type 15 hands the subclass an empty bundle.
				handleNavigationLink(specialRequestReviewArgs);
				handled = true;
			} else if (type == 19) {
				specialRequestReviewArgs.putString("link-url", url);
				// The original URL is passed on to the NAV_TRIP_APPROVAL screen, which starts in a
				// new task with clear-top.
				NavigationHelper.startScreenInNewTaskWithExtras("NAV_TRIP_APPROVAL", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, specialRequestReviewArgs);
				handled = true;
			}

		}
		return handled;
	}

	private boolean handleChainAction() {
		final Intent intent = getIntent();
		if (intent != null) {
			// The extra is removed after it is read, and a target equal to lastTargetId returns
			// false. Example: the first resume with 695 opens flight schedules and stores 695. A
			// later resume reads 0, stores it and matches no case, so the same intent never
			// repeats the action.
			final int targetId = getIntent().getIntExtra("contains_target_id_key", 0);
			Bundle extras = new Bundle();
			extras.putBoolean("AUTO_OPEN_CHAT", getIntent().getBooleanExtra("AUTO_OPEN_CHAT", false));
			getIntent().removeExtra("contains_target_id_key");

			if (lastTargetId != targetId) {
				lastTargetId = targetId;
			} else {
				return false;
			}
			switch (targetId) {
				case 692: {
					AppLog.debug(getLogTag(), "Chain action - Open item view");
					Intent intentItemView = new Intent(this, ItemViewRootActivity.class);
					// These screens receive the launch extras with the target id already removed.
					intentItemView.putExtras(getIntent().getExtras());
					startActivity(intentItemView);
					return true;
				}
				case 693: {
					AppLog.debug(getLogTag(), "Chain action - Add new trip");
					final StringBuilder sb = RequestHelper.buildUrl(this, "/trips/trip/add.ahtml?");
					final String title = getString(R.string.menu_add_new_trip);
					WebviewRootActivity.startWebview(this, sb.toString(), title, 0, true);
					return true;
				}
				case 696: {
					AppLog.debug(getLogTag(), "Chain action - Open map implementation");
					Intent intentMapImplementation = new Intent(this, MapImplementationRootActivity.class);
					intentMapImplementation.putExtras(getIntent().getExtras());
					startActivity(intentMapImplementation);
					return true;
				}
				case 691: {
					AppLog.debug(getLogTag(), "Chain action - Open daily plan smart phone");

					return true;
				}
				case 695: {
					AppLog.debug(getLogTag(), "Chain action - Open flight schedules screen");

					startActivity(new Intent(this, FlightSchedulesRootActivity.class));

					return true;
				}
				case 697: {
					AppLog.debug(getLogTag(), "Chain action - Open flight view");
					Intent intentFlightView = new Intent(this, FlightViewRootActivity.class);
					intentFlightView.putExtras(getIntent().getExtras());
					startActivity(intentFlightView);

					return true;
				}
				case 699: {
					AppLog.debug(getLogTag(), "Chain action - handle general link intents");
					// The chain result here is whatever handleLinkUrl reports for the link-url
					// extra.
					return handleLinkUrl();
				}
			}
		}
		return false;
	}

	// ***************************************************************************************************
	// ********************** Travel Arranger Mode ******************

	public static int getTelneTiaMode(Intent intent) {
		return sanitizeMode(ExtrasHelper.getInt(intent, "HomeRootActivity.EXTRA_TRAVEL_ARRANGER_MODE", 0));
	}

	public static int getTelneTiaMode(Bundle bundle) {
		return sanitizeMode(ExtrasHelper.getInt(bundle, "HomeRootActivity.EXTRA_TRAVEL_ARRANGER_MODE", 0));
	}

	/**
	 * Only 1 and 2 pass through and any other value becomes 0. For example, 5 returns 0.
	 */
	public static int sanitizeMode(int mode) {
		return mode == 1 || mode == 2 ? mode : 0;
	}

	/**
	 * Stores the value as given; the readers sanitize it.
	 */
	public static void setTelneTiaMode(Bundle bundle, int mode) {
		if (bundle != null) {
			bundle.putInt("HomeRootActivity.EXTRA_TRAVEL_ARRANGER_MODE", mode);
		}
	}

	// ******************** End Travel Arranger Mode
	// ***************************************************************************************************

	private void checkCredentialsChanged() {
		final Intent intent = getIntent();
		if (intent != null && "app_actions.action.CREDENTIALS_CHANGED".equals(intent.getStringExtra("action"))) {
			logoutOnCredentialsChanged(getIntent().getBooleanExtra("SUPPRESS_CREDENTIALS_CHANGED_MESSAGE", false));
		}
	}

	private void logoutOnCredentialsChanged(boolean suppressCredentialsChangedMessage) {
		final SettingsManager settings = SettingsManager.getInstance(AppContext.getContext());
		// Logout runs only when SettingsManager reports no logged-in user. It resets calendar
		// sync, tags the logout reason, and restarts onboarding in a cleared task.
		if (!SettingsManager.isUserLoggedIn()) {
			final LocalApplication localApplication = (LocalApplication) getApplication();
			CalendarSyncManager.getInstance().unregisterReceiver();
			final JSONObject loggedOutContext = new JSONObject();
			try {
				loggedOutContext.put("Logout Initiator", "Credentials Changed");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			localApplication.logout(false, loggedOutContext);
			final Bundle arguments = new Bundle();
			arguments.putBoolean("key_base_logout", true);
			arguments.putBoolean("SUPPRESS_CREDENTIALS_CHANGED_MESSAGE", suppressCredentialsChangedMessage);

			// Set before launching onboarding and finishing this activity.
			waitingForResult = true;
			resultHandled = false;

			NavigationHelper.startScreenInNewTaskWithExtras("ONBOARDING", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, arguments);
			finish();
		}
	}

	/**
	 * A missing extra yields -1, meaning no default tab.
	 */
	private void readDefaultTab(final Intent intent) {
		defaultTab = intent.getIntExtra("open_with_default_tab_key", -1);
		intent.putExtra("open_with_default_tab_key", -1); // so the tab is not applied again
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initialize(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Resets the application's current locale when the home screen is destroyed.
		LocalApplicationBase.setCurrentLocale(null);
		if (initTask != null) {
			final InitServicesTask task = initTask;
			initTask = null;
			cancelTask(task);
		}

		if (syncManager != null) {
			syncManager.unregister();
		}
		removeAllHandlerCallbacksAndMessages();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reset before the base call so the new intent's target runs even when it matches the
		// previous id.
		lastTargetId = 0;
		super.onNewIntent(intent);
		// The new intent is now getIntent(); onResume, which follows, reads its tab once.
	}

	@Override
	protected void onResume() {
		super.onResume();
		readDefaultTab(getIntent());
		if (waitingForResult && resultHandled) {
			waitingForResult = false;
			resultHandled = false;
		}
		if (!resumeHandled) {
			checkCredentialsChanged();
			resumeHandled = true;
		} else {
			checkCredentialsChanged();
		}
		// Subclasses learn whether this resume opened something, which is false when there is no
		// new target.
		final boolean handled = handleChainAction();
		onLinkHandled(handled);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putBoolean("repeat_run", true); // not repeat initialization
		outState.putBoolean("waiting_for_activity_result", waitingForResult);

		// Keeps the handled target across recreation so its action does not run again.
		outState.putInt("HomeRootActivity.last_contains_target_id_key", lastTargetId);

		outState.putBoolean("handle_first_encounter", handleFirstEncounter);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {

		registerSyncListener();
		super.onStart();
	}

	@Override
	public HashMap getSpecificBIExtraDataForEvent(ReportingConstants.events event) {
		// Only the enter event adds the calendar sync state; every other event uses the base data.
		if (event == ReportingConstants.events.enter) {
			final HashMap<String, Object> extraData = new HashMap<String, Object>(1);
			extraData.put("calSyncIsEnabled", SettingsManager.getInstance(this).isCalendarSyncState());

			return extraData;
		}

		return super.getSpecificBIExtraDataForEvent(event);
	}

}
