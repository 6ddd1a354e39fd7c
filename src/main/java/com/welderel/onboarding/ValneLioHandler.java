/*
 * Relays authentication events to a callback held through a weak reference, and turns the extras
 * of an incoming intent into one callback event. The four failure events all reach the callback
 * through its onResponse method. routeAuthIntent picks exactly one event from boolean intent
 * extras and from the re-authentication state of AuthenticationManager. The static handleSignOut
 * clears sign-in state across several managers and then logs the application out. It can be called
 * without a handler instance. Call setValneLio before any events arrive, or they are lost.
 */
package com.welderel.onboarding;

import android.content.Intent;

import com.galletix.utils.AppContext;
import com.utils.common.app.LocalApplication;
import com.utils.common.utils.AppFile;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ItineraryCityUtils;
import com.welderel.RailSettingsManager;
import com.welderel.calsync.CalendarSyncManager;

import flight.dorrovik.controller.ExtTravelerInfoHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import valnelio.data.ValneLioCallback;
import ssoauth.helpers.AuthListener;
import ssoauth.helpers.AuthenticationManager;

/**
 * Relays AuthListener events to a ValneLioCallback. Every event is dropped silently when no
 * callback was set or the callback has been collected.
 */
public class ValneLioHandler implements AuthListener {
    /**
     * Used only by the log call in onRegistrationFailed.
     */
    private static final String TAG = "Acme" + ValneLioHandler.class.getSimpleName();

    /**
     * Held weakly so this handler does not keep the callback alive. It starts empty, so events
     * arriving before setValneLio are ignored.
     */
    private WeakReference valneLioRef = new WeakReference<>(null);

    @Override
    public void onRequestError(Throwable cause, HappyBaseError upperCauseType, String messageTag, ResponseBody errorBody) {

    }

    /**
     * The callback receives only the RequestError, so it cannot tell this failure from a session
     * expiry, an account setup failure or a registration failure.
     */
    @Override
    public void onLoginFailed(RequestError requestError) {
        ValneLioCallback valneLioCallback = (ValneLioCallback) valneLioRef.get();
        if (valneLioCallback != null) {
            valneLioCallback.onResponse(requestError);
        }
    }

    /**
     * Notifies the callback according to the extras of the intent.
     */
    public void routeAuthIntent(Intent incomingIntent) {
        ValneLioCallback valneLioCallback = (ValneLioCallback) valneLioRef.get();
        // Returning here before any extra is read means no sign-out side effects run when no
        // callback is alive.
        if (incomingIntent == null || valneLioCallback == null) return;
        boolean isSSOSignOutNeeded = incomingIntent.getBooleanExtra("com.galletix.cwttogo.HANDLE_SIGN_OUT_KEY", false);
        boolean isKeyPresent = incomingIntent.getBooleanExtra("REDIRECTED_FROM_URL", false);
        boolean isReAuthSSOFailed = incomingIntent.getBooleanExtra("com.galletix.cwttogo.SSO_REFRESH_TOKEN_FAILED", false);
        // This value comes from AuthenticationManager state and not from the intent, so an intent
        // without any extras can still lead to onCancel.
        boolean isReAuthScheme = AuthenticationManager.getInstance().isReAuthPresent();
        boolean isReAuthAction = incomingIntent.getBooleanExtra("com.galletix.cwttogo.ACTION_AUTHENTICATION_REFRESH_NEEDED", false);

        // The branches are checked in priority order. For example, an intent carrying both the
        // sign-out and the redirect extras only signs out. A sign-out clears data before telling
        // the callback that the status is false.
        if (isSSOSignOutNeeded) {
            String signOutReason = incomingIntent.getStringExtra("HANDLE_SIGN_OUT_REASON_KEY");
            handleSignOut(signOutReason);
            valneLioCallback.onStatusChanged(false);
        } else if (isKeyPresent) {
            // The key passed on is null when the intent lacks that extra.
            valneLioCallback.onMessage(getRegistrationKey(incomingIntent));
        } else if (isReAuthSSOFailed || isReAuthScheme) {
            valneLioCallback.onCancel();
        } else if (isReAuthAction) {
            valneLioCallback.onSuccess();

        } else {
            // This fallback reports the same false status as a sign-out, but without clearing any
            // data.
            valneLioCallback.onStatusChanged(false);
        }


    }

    @Override
    public void onRegistrationFailed(RequestError requestError) {
        // Only the log line depends on logging being enabled; the crash report below is always
        // sent.
        if (AppLog.isLoggingEnabled()) {
            AppLog.errorWithThrowable(TAG, "@@ onUnknownError ", requestError.cause);
        }
        HashMap<String, String> additionalInfo = new HashMap<>();
        // Concatenating with an empty string turns a null tag into the text "null", so the map
        // never holds a null value.
        additionalInfo.put("errorMessage", "" + requestError.requestTag);
        additionalInfo.put("loggedFrom", "onUnknownError2");
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().reportExceptionToCrashReporter(requestError.cause, additionalInfo);
        ValneLioCallback valneLioCallback = (ValneLioCallback) valneLioRef.get();
        if (valneLioCallback != null) {
            valneLioCallback.onResponse(requestError);
        }
    }

    @Override
    public void onSessionExpired(RequestError requestError) {
        ValneLioCallback valneLioCallback = (ValneLioCallback) valneLioRef.get();
        if (valneLioCallback != null) {
            valneLioCallback.onResponse(requestError);
        }
    }

    @Override
    public void onAccountSetupFailed(RequestError requestError) {
        ValneLioCallback valneLioCallback = (ValneLioCallback) valneLioRef.get();
        if (valneLioCallback != null) {
            valneLioCallback.onResponse(requestError);
        }
    }


    /**
     * Replaces the previous reference. Passing null makes every later event a no-op.
     */
    public void setValneLio(ValneLioCallback authCallback) {
        valneLioRef = new WeakReference<>(authCallback);
    }

    /**
     * Returns null for a null intent or when the extra is absent.
     */
    public static String getRegistrationKey(Intent intent) {
        if (intent != null) {
            return intent.getStringExtra("PING_AUTH_REGISTRATION_SECURITY_KEY");
        }
        return null;
    }


    /**
     * Clears the user's data on sign out and reports who initiated the logout.
     */
    public static void handleSignOut(String signOutReason) {
        // The authentication logout runs first, then the receivers, traveler data and rail
        // settings are cleared. After that the application logout receives the initiator data.
        AuthenticationManager.getInstance().logout(signOutReason);
        CalendarSyncManager.getInstance().unregisterReceiver();
        ExtTravelerInfoHolder.getInstance().setResponse(null);
        LocalApplication appContext = (LocalApplication) AppContext.getContext();
        RailSettingsManager.Companion.getInstance(appContext).logout();
        JSONObject data = new JSONObject();
        try {
            // The value stays "Unknown" when the reason is blank or matches none of the three
            // keys. For example, "HANDLE_SIGN_OUT_LINK_KEY" becomes "User Clicked on Link".
            String logoutInitiator = "Unknown";
            if (ItineraryCityUtils.notBlank(signOutReason)) {
                switch (signOutReason) {

                    case "HANDLE_SIGN_OUT_LINK_KEY":
                        logoutInitiator = "User Clicked on Link";
                        break;

                    case "HANDLE_SIGN_OUT_MANUAL_SIGN_OUT_KEY":
                        logoutInitiator = "User Signed Out Manually";
                        break;

                    case "HANDLE_SIGN_OUT_CREDENTIALS_INVALID_KEY":
                        logoutInitiator = "Credentials Changed";
                        break;
                }
            }
            data.put("Logout Initiator", logoutInitiator);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        appContext.logout(true, data);
        // The stored weather searches file is deleted only if it exists. The result of delete is
        // not checked.
        AppFile weatherFile = new AppFile(AppContext.getContext(), "weather_searches");
        File weatherSearches = weatherFile.getFile();
        if (weatherSearches.exists()) {
            weatherSearches.delete();
        }

    }

}
