/*
 * Tracks when the app's credentials stop being valid and decides how to tell the user, using local
 * broadcasts inside the process. broadcastCredentialsInvalid clears remote state and sends
 * CREDENTIALS_INVALID. A CredentialsInvalidUiHandler registered through
 * registerCredentialsReceiver reacts to that broadcast, and counts ACTIVITY_START and
 * ACTIVITY_STOP broadcasts to know whether an activity is running. With none running, it posts a
 * system notification and sets a pending flag so the onboarding screen opens at the next activity
 * start. cancelPendingLogout clears that flag and removes the notification.
 */
package com.welderel;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galletix.cwttogo.R;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.services.TripNotificationBuilder;

/**
 * Utils for responding to login/credential change via a local broadcast manager.
 */
public abstract class LoginUtils extends CacheCleaner
{
	private final static String TAG2 = "LoginUtils";

	/**
	 * A null context sends nothing.
	 */
	public static void cancelPendingLogout(Context context)
	{
		if (context != null)
		{
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
			lbm.sendBroadcast(new Intent("com.welderel.current_app.login.CANCEL_PENDING_LOGOUT"));
		}
	}

	/**
	 * Register for receiving global events regarding credentials state.
	 */
	public static CredentialsInvalidUiHandler registerCredentialsReceiver(Context context, int priority)
	{
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
		CredentialsInvalidUiHandler receiver = new CredentialsInvalidUiHandler();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welderel.current_app.login.CREDENTIALS_INVALID");
		intentFilter.addAction("com.welderel.current_app.login.ACTIVITY_START");
		intentFilter.addAction("com.welderel.current_app.login.ACTIVITY_STOP");
		intentFilter.addAction("com.welderel.current_app.login.CANCEL_PENDING_LOGOUT");
		// Each call creates a separate receiver that owns its own activity counter and pending
		// flag, so the caller keeps the returned instance for later use, such as unregistering it.
		intentFilter.setPriority(priority);
		lbm.registerReceiver(receiver, intentFilter);

		return receiver;
	}

	/**
	 * Builds a notification whose tap opens the ONBOARDING target in a new task, with extras that
	 * suppress the credentials-changed message and open the find-email screen. Request code 0 with
	 * FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and refresh its extras. The
	 * "when_key" value is the time taken at the start of the call.
	 */
	private static void notifyCredentialsInvalid(Context context)
	{
		long when = System.currentTimeMillis();
		Resources res = context.getResources();
		CharSequence tickerText = res.getString(R.string.invalid_credentials_notification_ticker);
		CharSequence contentTitle = res.getString(R.string.invalid_credentials_notification_title);
		CharSequence contentText = res.getString(R.string.invalid_credentials_notification_text);

		Intent notificationIntent = new Intent(context, MainVariantProvider.getMainVariant().getUIVariant().getNavigationTarget("ONBOARDING"));
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("SUPPRESS_CREDENTIALS_CHANGED_MESSAGE", true);
		notificationIntent.putExtra("KEY_OPEN_FIND_EMAIL_SCREEN", true);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, ObjectUtils.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

		Bundle extras = new Bundle();
		extras.putInt("small_icon_key", R.drawable.icon_notification);
		extras.putString("content_title_key", contentTitle.toString());
		extras.putString("content_message_key", contentText.toString());
		extras.putString("ticker_text_key", tickerText.toString());
		extras.putLong("when_key", when);

		final TripNotificationBuilder notificationBuilder = new TripNotificationBuilder(context);
		notificationBuilder.showCredentialsNotification(extras, contentIntent);
	}

	public static void broadcastCredentialsInvalid(final Context context, Handler handler)
	{
		SettingsManager.getInstance(context).clearRemoteState();

		// broadcast event to all listeners
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
		lbm.sendBroadcast(new Intent("com.welderel.current_app.login.CREDENTIALS_INVALID"));
	}

	/**
	 * Any exception from building or showing the notification is logged as a warning and
	 * swallowed, so the caller's flow continues.
	 */
	public static void tryNotifyCredentialsInvalid(Context context)
	{
		try
		{
			notifyCredentialsInvalid(context);
		}
		catch (Exception e)
		{
			AppLog.warn(TAG2, "Unexpected error in doNotifyCredentialsInvalidNotification(): " + e + ", " + e.getMessage());
		}
	}

	/**
	 * State lives in each instance and changes only in onReceive. activityStartCount is the number
	 * of started minus stopped activities. pendingNotification means the notification has been
	 * shown but onboarding has not yet opened.
	 */
	public static class CredentialsInvalidUiHandler extends BroadcastReceiver
	{
		private int activityStartCount = 0;
		private boolean pendingNotification = false;

		protected CredentialsInvalidUiHandler()
		{
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("com.welderel.current_app.login.CREDENTIALS_INVALID".equals(action))
			{
				SettingsManager settings = SettingsManager.getInstance(context);
				// If the user counts as signed in when the broadcast arrives, any deferred
				// onboarding is dropped.
				if (settings.isUserLoggedIn())
				{
					// just cancel a pending remote notification (in case it arrives later)
					pendingNotification = false;
				}
				else {
				// if there are no running activities,
				// postpone changing the UI to improve the user experience.
				// the UI will be changed when the user starts a new activity.
				// until then, he will see a remote notification.
				if (activityStartCount <= 0
						&& LocalApplicationBase.getCurrentLocale() == null)
					{
					// With no counted activity and no current locale, only the notification is
					// shown and onboarding waits for the next start. Otherwise onboarding opens at
					// once.
					pendingNotification = true;
					tryNotifyCredentialsInvalid(context);
				} else {
					pendingNotification = false;
					CacheCleaner.openOnboardingScreen(context);
				}
				}
			} else if ("com.welderel.current_app.login.ACTIVITY_START".equals(action))
			{
				// A stop without a matching start can push the count below zero. Clamping first
				// means, for example, that -1 becomes 0 and then 1, instead of 0.
				if (activityStartCount < 0)
					activityStartCount = 0;
				++activityStartCount;
				// The deferred onboarding opens once, on the first start after the notification,
				// and only if the user is still signed out.
				if (pendingNotification)
				{
					pendingNotification = false;
					SettingsManager settings = SettingsManager.getInstance(context);
					if (!settings.isUserLoggedIn())
					{
						CacheCleaner.openOnboardingScreen(context);
					}
				}
			} else if ("com.welderel.current_app.login.ACTIVITY_STOP".equals(action))
			{
				--activityStartCount;
			} else if ("com.welderel.current_app.login.CANCEL_PENDING_LOGOUT".equals(action))
			{
				pendingNotification = false;
				// Cancelling a pending logout both stops the deferred onboarding and removes the
				// notification with id 8.
				ExtrasHelper.cancelNotification(context, null, 8);
			}
		}
	}

}
