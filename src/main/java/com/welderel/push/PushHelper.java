/*
 * Decides whether Google push messaging can be used and, if so, supplies a provider that gets a
 * token from Firebase Messaging and reports the outcome as a broadcast inside the package. create
 * calls isAvailable, which asks Google Play services for its status. For statuses other than
 * success or service missing, isAvailable falls back to whether a REGISTER service resolves in the
 * gms or gsf package. GcmPushProvider.register starts an asynchronous token request, and its
 * completion listener broadcasts either registration_id or an error code, plus from. The
 * BasePushProvider readers later pull those same extras back out of received intents.
 */
package com.welderel.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.galletix.utils.AppConfig;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.utils.variant.variants.fcm.FcmTokenUtils;

import java.util.Objects;

public abstract class PushHelper
{
	/**
	 * Shared extra readers and error classification. The extra names and error codes here match
	 * the ones handleRegistrationResult writes, so both sides must change together.
	 */
	private static abstract class BasePushProvider implements PushProvider
	{
		private static final String TAG = "C2DMessaging-Helper";

		@Override
		public String getError(final Context context, final Intent intent)
		{
			return intent.getStringExtra("error");
		}

		@Override
		public String getRegistrationId(final Context context, final Intent intent)
		{
			return intent.getStringExtra("registration_id");
		}

		/**
		 * Returns the raw unregistered extra of whatever type it has, or null when the key is
		 * absent or the intent has no extras bundle.
		 */
		@Override
		public Object getUnregistered(final Context context, final Intent intent)
		{
			Object result = null;
			if(intent.hasExtra("unregistered"))
			{
				final BaseBundle extras = intent.getExtras();
				if(extras != null)
					result = extras.get("unregistered");
			}
			return result;
		}

		/**
		 * Both codes come from handleRegistrationResult: FCM_CANCEL for a cancelled token task,
		 * and FCM_ERROR for any other failure outside the service missing case.
		 */
		@Override
		public boolean isFatalError(final Context context, final String errorId)
		{
			return "FCM_CANCEL".equals(errorId) || "FCM_ERROR".equals(errorId);
		}

		@Override
		public boolean isServiceNotAvailable(final Context context, final String errorId)
		{
			return "SERVICE_NOT_AVAILABLE".equals(errorId);
		}

		@Override
		public boolean isRegistrationRequired(final Context context)
		{
			return false;
		}

		/**
		 * An empty id counts as current. A non-empty id is current only when no sender id is
		 * configured or it equals the sender id, so sender "A" with id "B" gives false.
		 * PushManager.isPushAllowed relies on this answer.
		 */
		@Override
		public boolean isRegistrationCurrent(final String registrationId)
		{
			final boolean result;

			if(TextUtils.isEmpty(registrationId))
			{
				result = true;
			}
			else
			{
				final String senderId = getSenderId();
				result = TextUtils.isEmpty(senderId) || senderId.equals(registrationId);
			}
			return result;
		}

		protected String getSenderId()
		{
			return AppConfig.getSenderId();
		}
	}

	/**
	 * Firebase-backed provider that keeps the application context, which handleRegistrationResult
	 * uses to send the broadcast long after register has returned.
	 */
	public static class GcmPushProvider extends BasePushProvider
	{
		private final Context appContext;

		GcmPushProvider(@NonNull final Context context)
		{
			appContext = context.getApplicationContext();
			// Fails at once with NullPointerException if the given context has no application
			// context.
			Objects.requireNonNull(appContext);
		}

		@Override
		public String getProviderName()
		{
			return "GCM";
		}

		@Override
		public boolean register(final Context context)
		{
			final boolean result;

			// Registration needs both the app's configured sender id and the default FirebaseApp's
			// GCM sender id; if either is empty it returns false without starting a request.
			if(TextUtils.isEmpty(getSenderId())
			   || TextUtils.isEmpty(getFirebaseApp().getOptions().getGcmSenderId()))
			{
				result = false;
			}
			else
			{
				// Returning true only means the token request was started; the actual result
				// arrives later through registrationCallback and is passed on as a broadcast.
				FcmTokenUtils.getMessaging(getFirebaseApp())
				             .getToken()
				             .addOnCompleteListener(registrationCallback);
						// simply waiting for registration broadcast
				result = true;
			}

			return result;
		}

		@VisibleForTesting
		FirebaseApp getFirebaseApp()
		{
			return FirebaseApp.getInstance("[DEFAULT]");
		}

		/**
		 * Entry point of the completion listener. Any exception from building or sending the
		 * broadcast is logged and swallowed, so in that case no broadcast goes out.
		 */
		@VisibleForTesting
		void onRegistrationComplete(@NonNull final Task task)
		{
			try
			{
				handleRegistrationResult(task);
			}
			catch(Exception e)
			{
				AppLog.warnWithThrowable(BasePushProvider.TAG, "Failed on registration complete", e);
			}
		}

		private void handleRegistrationResult(@NonNull final Task task)
		{
			final String packageName = appContext.getPackageName();
			final Intent registrationIntent = new Intent("com.welderel.push.common.registration_callback")
					.setPackage(packageName);
			// A failed task yields a null id, so failures and successful but empty tokens both
			// take the error branch.
			final String registrationId = (task.isSuccessful()) ? (String) task.getResult() : null;

			if(TextUtils.isEmpty(registrationId))
			{
				final String error;

				// Picks the error code in this order: cancellation first, then Play services
				// reporting service missing, otherwise a generic error. isServiceNotAvailable and
				// isFatalError later classify these codes.
				if(task.isCanceled())
				{
					error = "FCM_CANCEL";
				}
				else if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == 1) // service missing
				{
					error = "SERVICE_NOT_AVAILABLE";
				}
				else
				{
					error = "FCM_ERROR";
				}

				registrationIntent.putExtra("error", error);
				if(AppLog.isWarnEnabled())
				{
					AppLog.warn(BasePushProvider.TAG, "Registration error: " + error);
				}
			}
			else
			{
				registrationIntent.putExtra("registration_id", registrationId);
				if(AppLog.isLoggingEnabled())
				{
					AppLog.warn(BasePushProvider.TAG, "Registration success");
				}
			}

			// from is set in both branches to the configured sender id, so receivers can compare
			// it the same way for success and error.
			registrationIntent.putExtra("from", getSenderId());
			// The broadcast reaches only receivers in this package that also hold the package's
			// GENERAL_APP_PERMISSION.
			appContext.sendBroadcast(registrationIntent, packageName + ".permission.GENERAL_APP_PERMISSION");
		}

		/**
		 * One listener instance is shared by every register call on this provider, and it only
		 * forwards to onRegistrationComplete.
		 */
		private final com.google.android.gms.tasks.OnCompleteListener registrationCallback = new com.google.android.gms.tasks.OnCompleteListener()
		{
			@Override
			public void onComplete(Task task)
			{
				onRegistrationComplete(task);
			}
		};
	}

	/**
	 * Returns null when isAvailable is false, so callers such as PushManager must handle a missing
	 * provider.
	 */
	public static PushProvider create(final Context context)
	{
		return isAvailable(context) ? new GcmPushProvider(context) : null;
	}

	/**
	 * Any exception from the Play services check is logged and treated as unavailable.
	 */
	public static boolean isAvailable(final Context context)
	{
		boolean result;

		try
		{
			final int checkResult = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

			if(checkResult == 0) // success
			{
				result = true;
			}
			else if(checkResult == 1) // service missing
			{
				result = false;
			}
			else
			{
				// For any other status, availability depends on whether a REGISTER service intent
				// can be resolved.
				result = hasRegisterReceiver(context);
			}
		}
		catch(Exception e)
		{
			AppLog.warnWithThrowable("C2DMessaging-Helper", "Failed on checking push service availability", e);
			result = false;
		}

		return result;
	}

	private static boolean hasRegisterReceiver(final Context context)
	{
		return resolveRegisterIntent(context, "com.google.android.c2dm.intent.REGISTER") != null;
	}

	/**
	 * Tries the gms package first and then gsf, returning the first intent whose service resolves,
	 * or null if neither does. hasRegisterReceiver only tests the result for null.
	 */
	private static Intent resolveRegisterIntent(final Context context, final String action)
	{
		Intent result = new Intent(action);
		ExtrasHelper.setPackage(result, "com.google.android.gms");

		PackageManager packageManager = context.getPackageManager();
		if(packageManager.resolveService(result, 0) == null)
		{
			result = new Intent(action);
			ExtrasHelper.setPackage(result, "com.google.android.gsf");
			if(packageManager.resolveService(result, 0) == null)
			{
				result = null;
			}
		}

		return result;
	}
}
