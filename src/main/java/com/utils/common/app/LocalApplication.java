/*
 * Concrete application that supplies the preferences and the session hooks called from
 * LocalApplicationBase.perform. setupSession registers an invalid-credentials receiver and creates
 * several singletons eagerly, and finishSetup resumes itinerary sync after an upgrade. logout
 * reports a Logout event, then clears server config, preferences, cobranding, polling, client
 * config, models and the variant's user data.
 */
package com.utils.common.app;

import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.provider.ClientConfigSettingsManager;
import com.utils.common.request.json.networkobj.Cobranding;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.CacheCleaner;
import com.welderel.ItineraryServiceActions;
import com.welderel.ItineraryStore;
import com.welderel.LoginUtils;
import com.welderel.AppPreferences;
import com.welderel.calsync.CalendarSyncManager;
import com.welderel.utils.MiscNotificationsManager;

import org.json.JSONObject;

public class LocalApplication extends LocalApplicationBase {

    /**
     * Set in setupSession and released in onTerminate; null before setup and after termination.
     */
    private LoginUtils.CredentialsInvalidUiHandler credentialsInvalidHandler;

    @Override
    public void onTerminate() {
        if (credentialsInvalidHandler != null) {
            // Unregistered before super.onTerminate, so the base class tears down its own
            // callbacks afterwards.
            CacheCleaner.unregisterReceiver(this, credentialsInvalidHandler);
            credentialsInvalidHandler = null;
        }
        super.onTerminate();
    }

    /**
     * The flag reaches only resetPreferences; every other step runs regardless, and the e-mail
     * value is cleared last, after the variant's cleanup.
     */
    private void clearSessionData(boolean clearCredentials) {
        SettingsManager.getInstance(this).clearServerConfig();
        preferences.clearRemoteState();
        preferences.resetPreferences(clearCredentials);
        Cobranding.logout();
        ItineraryServiceActions.notifyPollingLogout(this);
        ClientConfigSettingsManager.clearAll(this);
        ModelsHub.getInstance().clear();
        // The signed-in user goes: the users file and the user in memory with the caches, and the
        // user's e-mail
        MainVariantProvider.getMainVariant().cleanUpOnLogout(this);
        preferences.setEmailAddressValue(null);
    }

    public void logout(boolean clearCache, JSONObject meta) {
        // Tracked before clearSessionData, so the event is sent while session data still exists.
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this).track(
                "Logout",
                meta);

        clearSessionData(clearCache);
    }

    @Override
    protected void setupSession(boolean appUpgraded) {
        if (appUpgraded) {
            SettingsManager.getInstance(this).removePref("cencel_flights");
            ClientConfigSettingsManager.clearTimestamp(this);
        }

        // The returned handler is kept so that onTerminate can unregister it.
        credentialsInvalidHandler = LoginUtils.registerCredentialsReceiver(this,
                50);
        MiscNotificationsManager.getInstance();
        ItineraryStore.getInstance(); //ensure initialized

        // Calendar sync features
        CalendarSyncManager.getInstance();
    }

    @Override
    protected void finishSetup(boolean appUpgraded) {
        if (appUpgraded) {
            ItineraryServiceActions.resumeSync(this);
        }
    }

    @Override
    protected SettingsManager createPreferences() {
        // Also assigns the field directly, so it is already set when perform compares it with the
        // return value.
        preferences = AppPreferences.from(this);
        preferences.loadPreferenceDefaults(R.xml.settings);
        return preferences;
    }
}
