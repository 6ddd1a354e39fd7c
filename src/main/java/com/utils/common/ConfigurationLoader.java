/*
 * Downloads the user's configuration from the search-config URL and hands the result to
 * SettingsManager. Two paths share downloadConfiguration: the fetch methods pass the GUIDs through
 * toLowerCaseEnglish and store only the co-branding part, while refreshConfiguration applies the
 * whole response, records the update time and reports failures through onError. Every download
 * raises a static pending count and every callback lowers it; a listener is notified only by the
 * callback that brings the count to zero, so when requests overlap only the last one to finish
 * notifies its listener.
 */
package com.utils.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.galletix.model.ExtendedUserInfo;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.SimpleJsonDownloaderPrefs;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.request.json.networkobj.Cobranding;
import com.utils.common.request.json.networkobj.ConfigurationRequest;
import com.utils.common.request.json.networkobj.ConfigurationResponse;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.http.HeaderEntry;
import com.utils.common.utils.http.NamedValue;
import com.utils.common.utils.log.AppLog;

import java.util.ArrayList;

public abstract class ConfigurationLoader {
    private static final String TAG = "a";

    /**
     * Downloads started but not yet answered. Raised in downloadConfiguration before each request
     * and lowered once per callback; the two synchronized helpers change it under the class lock,
     * and resetPendingRequests sets it to zero directly.
     */
    private static int pendingRequests = 0;

    /**
     * The ConfigurationListener interface defines callback methods that will be
     * invoked if configuration loading succeeded/failed
     */
    public interface ConfigurationListener {
        /**
         * Called only by the callback that brings the pending count to zero, whichever request
         * that callback belongs to.
         */
        public void onSuccess();

        /**
         * Reached only from refreshConfiguration's error callback, and only when that failure
         * brings the pending count to zero.
         */
        public void onError();
    }

    /**
     * Builds a default configuration request.
     *
     * @param context          the application context or activity context
     * @param topGuid          user topGuid
     * @param localGuid        the localGuid
     * @param applicationScope the application scope, or null for the default client scope
     * @return a newly built configuration request
     */
    private static ConfigurationRequest buildConfigurationRequest(Context context, String topGuid, String localGuid, String applicationScope) {
        String schemaVersion = AppConfig.getSchemaVersion();
        String colorName = AppConfig.getColorName();

        String applicationName;
        if (applicationScope != null) {
            applicationName = applicationScope;
        } else {
            applicationName = "client.*";
        }
        String deviceType = "ANDROID_SMARTPHONE";

        // Maps densityDpi to a bucket name: DENSITY_LOW, DENSITY_MEDIUM and DENSITY_XHIGH get
        // their own names, 213 shares HDPI with DENSITY_HIGH, and any other value, higher or
        // lower, falls to XXHDPI, so a density of 280 is sent as XXHDPI.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String densityBucket;
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityBucket = "LDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityBucket = "MDPI";
                break;
            case 213:
            case DisplayMetrics.DENSITY_HIGH:
                densityBucket = "HDPI";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityBucket = "XHDPI";
                break;
            default:
                densityBucket = "XXHDPI";
                break;
        }
        return new ConfigurationRequest(applicationName, deviceType, topGuid, localGuid, densityBucket, schemaVersion, colorName);
    }

    /**
     * Lowers the count and returns true once it reaches zero or below, clamping it back to zero.
     * With two downloads in flight the count goes 2, then 1 (false) after the first answer and 0
     * (true) after the second, so only the second caller notifies.
     */
    private static synchronized boolean onRequestFinished() {
        pendingRequests--;
        AppLog.verbose(TAG, "Configuration numberOfPendingRequests: " + pendingRequests);
        if (pendingRequests <= 0) {
            pendingRequests = 0;
            return true;
        }
        return false;
    }

    /**
     * Starting from zero or below sets 1, matching the one answer still to come.
     */
    private static synchronized void onRequestStarted() {
        if (pendingRequests <= 0) {
            pendingRequests = 1;
        } else {
            pendingRequests++;
        }
    }

    /**
     * Zeroes the count without waiting for downloads in flight. Each of those still calls
     * onRequestFinished later; with two in flight, both drop the count below zero, get clamped to
     * 0 and return true, so both listeners are notified.
     */
    public static void resetPendingRequests() {
        pendingRequests = 0;
    }

    /**
     * This method is called to fetch the current configuration for the current user.
     *
     * @param context              the application context or activity context
     * @param configurationListener the callback listener of the fetch action
     * @param applicationScope     the scope of the application
     */
    public static void fetchConfiguration(Context context, final ConfigurationListener configurationListener, String applicationScope) {
        final SettingsManager settings = SettingsManager.getInstance(context);
        // Takes the top and sub GUIDs from SettingsManager; the sub GUID ends up in the localGuid
        // slot of buildConfigurationRequest.
        fetchConfigurationWithGuids(context, configurationListener, applicationScope, settings.getTopGuid(), settings.getSubGuid());
    }

    /**
     * This method is called to fetch the current configuration for the current user based on given TopGUID and SubGUID.
     *
     * @param context              the application context or activity context
     * @param configurationListener the callback listener of the fetch action
     * @param applicationScope     the scope of the application
     * @param topGuid              user topGuid
     * @param subGuid              the SubGUID
     */
    public static void fetchConfigurationWithGuids(Context context,
                                                   final ConfigurationListener configurationListener,
                                                   String applicationScope,
                                                   String topGuid,
                                                   String subGuid) {
        final SettingsManager settings = SettingsManager.getInstance(context);
        downloadConfiguration(StringUtils.toLowerCaseEnglish(topGuid), StringUtils.toLowerCaseEnglish(subGuid), context, applicationScope, new SimpleJsonDownloader.SimpleJsonDownloaderListener() {
            @Override
            public void onJsonResult(BaseJsonResponse baseJsonResponse, boolean fromCache) {
                // Casts to the type that downloadConfiguration's parser is built for.
                onResponse((ConfigurationResponse) baseJsonResponse, fromCache);
            }
            @Override
            public void onError(int errorCode) {
                // The listener's onError is never called on this path; the error code reaches only
                // the log.
                AppLog.error(TAG, "Error retrieving configuration, error - " + errorCode);

                // a failed fetch is still reported as success
                if (onRequestFinished() && configurationListener != null) {
                    configurationListener.onSuccess();
                }
            }

            // Helper of this anonymous listener, not an override. When the response carries
            // co-branding, it replaces the stored co-branding; if both the new and the stored
            // version values exist and differ, Glide's memory cache is cleared first. Other
            // configuration data is not applied here.
            public void onResponse(ConfigurationResponse configurationResponse, boolean fromCache) {
                if (AppLog.isDebugEnabled()) {
                    AppLog.verbose(TAG, "ConfigurationResponse: " + configurationResponse);
                }
                if (configurationResponse.data != null && configurationResponse.data.co_branding != null) {
                    if (Cobranding.getValueByParam(configurationResponse.data.co_branding, "version") != null
                            && Cobranding.getCobrandingValueFromSPByParam(context, "version") != null
                            && !Cobranding.getValueByParam(configurationResponse.data.co_branding, "version")
                            .equals(Cobranding.getCobrandingValueFromSPByParam(context, "version"))) {

                        com.bumptech.glide.Glide.get(AppContext.getContext()).clearMemory();
                    }
                    settings.setCoBranding(configurationResponse.data.co_branding);
                }

                // onRequestFinished runs for every request, so one made with a null listener is
                // still uncounted.
                if (onRequestFinished()) {
                    if (configurationListener != null) {
                        configurationListener.onSuccess();
                    }
                }
            }
        });

    }

    /**
     * A null trip sends null for both GUIDs into fetchConfigurationWithGuids.
     */
    public static void fetchConfigurationForTrip(Context context,
                                                 final ConfigurationListener configurationListener, String applicationScope,
                                                 ExtendedUserInfo currentTrip) {

        String topGuid = null;
        String subGuid = null;
        if (currentTrip != null) {
            topGuid = currentTrip.getTopGuid();
            subGuid = currentTrip.getSubGuid();
        }
        fetchConfigurationWithGuids(context, configurationListener, applicationScope, topGuid, subGuid);
    }

    private static void downloadConfiguration(String topGuid, String subGuid, Context context,
                                              String applicationScope, SimpleJsonDownloader.SimpleJsonDownloaderListener listener) {
        // Counted before the request is built, so every callback's onRequestFinished has a
        // matching start; the request is a GET with JSON Accept and Content-Type headers, its
        // fields coming from buildConfigurationRequest through the parser.
        onRequestStarted();
        ArrayList<NamedValue> headers = new ArrayList<NamedValue>();
        String url = ServerEnvironments.getInstance().getSearchConfigUrl();
        headers.add(new HeaderEntry("Accept", "application/json"));
        headers.add(new HeaderEntry("Content-Type", "application/json"));
        ConfigurationRequest configurationRequest = buildConfigurationRequest(context, topGuid,
                subGuid, applicationScope);
        GenericJsonParser<ConfigurationRequest, ConfigurationResponse> parser = new GenericJsonParser<>(
                configurationRequest, ConfigurationResponse.class);
        SimpleJsonDownloaderPrefs<ConfigurationResponse> requestParams;
        requestParams = SimpleJsonDownloaderPrefs.generateSimplePrefs(url, headers, parser, null, "GET");

        SimpleJsonDownloader.doDownload(requestParams, context, listener, false);
    }

    public static void refreshConfiguration(Context context, ConfigurationListener listener) {
        // A null scope makes the request use the application name "client.*".
        loadConfiguration(context, listener, null);
    }

    private static void loadConfiguration(Context context, final ConfigurationListener configurationListener,
                                          String applicationScope) {
        final SettingsManager settings = SettingsManager.getInstance(context);
        // Uses the stored GUIDs as they are, unlike fetchConfiguration, which passes them through
        // toLowerCaseEnglish first.
        downloadConfiguration(settings.getTopGuid(), settings.getSubGuid(), context,
                applicationScope, new SimpleJsonDownloader.SimpleJsonDownloaderListener() {
                    @Override
                    public void onJsonResult(BaseJsonResponse baseJsonResponse, boolean fromCache) {
                        onResponse((ConfigurationResponse) baseJsonResponse, fromCache);
                    }
                    @Override
                    public void onError(int errorCode) {
                        AppLog.error(TAG, "Error retrieving configuration, error - " + errorCode);
                        // Unlike the fetch path, a failure here reaches the listener's onError,
                        // still only when the count hits zero.
                        if (onRequestFinished()) {
                            if (configurationListener != null) {
                                configurationListener.onError();
                            }
                        }
                    }

                    public void onResponse(ConfigurationResponse configurationResponse, boolean fromCache) {
                        if (AppLog.isDebugEnabled()) {
                            AppLog.verbose(TAG, "ConfigurationResponse: " + configurationResponse);
                        }
                        // The update time is recorded only after applyConfiguration returns.
                        settings.applyConfiguration(configurationResponse);
                        settings.setConfigurationUpdated(System.currentTimeMillis());
                        if (onRequestFinished()) {
                            if (configurationListener != null) {
                                configurationListener.onSuccess();
                            }
                        }
                    }
                });
    }

    public static boolean isConfigurationStale(Context context) {
        long lastUpdated = SettingsManager.getInstance(context).getLastConfigUpdated();
        // Stale means at least 12L * 60 * 60 * 1000 = 43,200,000 ms since the stored update time
        // and a logged-in user: updated 13 hours ago while logged in gives true, while a
        // logged-out user gives false at any age.
        return ((System.currentTimeMillis() - lastUpdated) >= (12L * 60L * 60 * 1000)
                && SettingsManager.getInstance(context).isUserLoggedIn()); //12 hours
    }
}
