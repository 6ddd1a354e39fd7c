/*
 * Defines the calls a reporting backend receives: app creation and UI start and finish, sync
 * success and failure, config updates, user retrieval, login and logout cleanup. It also covers
 * event tracking with JSON or map properties, event timing, flushing, super properties and a push
 * project id.
 */
package com.welderel.utils.variant.variants.reporting;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import java.util.Map;

import org.json.JSONObject;

@Keep
public interface IThirdPartyReportingManager {
    void    onSyncDone();

    void    onSyncError(Throwable tr, int errorCode);

    void    onConfigUpdated(String configName);

    void    updateEntranceTrigger(String trigger);

    void    updatePushType(String pushType);

    void    onApplicationUiStart();

    void    cleanUpOnLogout();

    void    onApplicationUiFinished();

    void    onApplicationCreateStart(Application app);

    void    onUsersRetrieved();

    void    onUserLoggedIn();

    void    track(String event, JSONObject properties);

    void    timeEvent(String event);

    void    flushReporting();

    void    updateSuperProperty(String propertyName, String propertyValue);

    void    trackMap(String event , Map<String, Object> props);

    String  getPushProjectId(Context context);
}
