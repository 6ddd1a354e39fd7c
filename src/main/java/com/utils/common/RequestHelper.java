/*
 * Builds app-server URLs and header maps. URLs start from the environment's server URL plus a
 * path, then gain a lang parameter from the full server locale string; the header helpers first
 * call isAppServerUrl, which compares a URL's https host and port against the environment's server
 * addresses, and add device, locale and auth headers only on a match, returning empty maps
 * otherwise.
 */
package com.utils.common;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public abstract class RequestHelper {

    //base url, lang
    public static StringBuilder buildUrl(Context context, String path) {
        StringBuilder url = startUrl(context, path);
        // Adds '?' when the combined server URL and path contain none, otherwise '&' unless one ends it.
        if (url.lastIndexOf("?") < 0)
            url.append('?');
        else if (url.charAt(url.length() - 1) != '?' && url.charAt(url.length() - 1) != '&')
            url.append('&');
        // Server URL ending "/" and path "trips" give ".../trips?lang=..."; path "trips?x=1" gives
        // "...?x=1&lang=...". The locale value is URL-encoded.
        appendLanguageParam(context, url);
        return url;
    }


    public static StringBuilder buildTripUrl(Context context, String path, String topGuid) {
        // Always adds '&' after the lang value, producing "...lang=<code>&tripId=<encoded id>".
        return buildUrl(context, path).append('&').append("tripId=").append(UrlEncoder.encode(topGuid));
    }

    public static StringBuilder appendLanguageParam(Context context, StringBuilder builder) {
        // Writes no separator itself; callers must leave the builder ending in '?' or '&'.
        builder.append("lang=");
        builder.append(UrlEncoder.encode(LocaleUtils.getFullLocaleStringForServer(context)));
        return builder;
    }

    private static StringBuilder startUrl(Context context, String path) {
        return new StringBuilder(ServerEnvironments.getInstance().getServerUrl()).append(path);
    }

    public static String getClientId(Context context) {
        SettingsManager settingsManager = SettingsManager.getInstance(context);
        return settingsManager.getAffiliateCode();
    }

    /**
     * Only https URLs can qualify, so any http URL returns false. The URL's host and port must be
     * those of one of the environment's servers; a value that is no URL, as the region code, names
     * no server.
     */
    public static boolean isAppServerUrl(String url) {
        HttpUrl target = url != null && url.startsWith("https:") ? HttpUrl.parse(url) : null;
        if (target != null) {
            // Checked in order, stopping at the first match; any single match is enough.
            return (isSameServer(target, ServerEnvironments.getInstance().getServerUrl()))
                    || (isSameServer(target, ServerEnvironments.getInstance().getApiUrl()))
                    || (isSameServer(target, ServerEnvironments.getInstance().getPollSyncInfoUrl()))
                    || (isSameServer(target, ServerEnvironments.getInstance().getDetailedWeatherUrl()))
                    || (isSameServer(target, ServerEnvironments.getInstance().getRegionCode())
                    || (isSameServer(target, ServerEnvironments.getInstance().getSsoBaseUrl())));
        }
        return false;
    }

    private static boolean isSameServer(HttpUrl target, String serverUrl) {
        HttpUrl server = serverUrl == null ? null : HttpUrl.parse(serverUrl);
        return server != null && target.host().equals(server.host()) && target.port() == server.port();
    }

    public static HashMap getDefaultHeaders(String url) {
        // Stays empty for non-app URLs, so putDefaultHeaders adds nothing; for app URLs it carries
        // ten device, locale, agent, variant and time-format headers.
        HashMap headers = new HashMap<String, String>();
        if (isAppServerUrl(url)) {
            Context context = AppContext.getContext();
            headers.put("x-wm-os", "Android");
            headers.put("x-wm-os-version", Build.VERSION.RELEASE);
            headers.put("x-wm-device-type", "Smartphone");
            headers.put("x-wm-device-resolution", DisplayUtils.getScreenResolution(context));
            headers.put("x-wm-device-density", DisplayUtils.getDensityBucket(context));
            headers.put("Accept-Language", LocaleUtils.getCurrentLocale(context).getLanguage());
            headers.put("wml-locale", getLocale(context));
            headers.put("wml-agent-name", getClientId(context));
            headers.put("VARIANT_ID", getVariantId());
            // Sends "24" or "12" depending on the device's 24-hour clock setting.
            headers.put("Wm-Device-Time-Format", getTimeFormat(is24HourFormat(context)));
        }
        return headers;
    }

    public static HashMap getAuthHeaders(String url) {
        if (isAppServerUrl(url)) {
            // The variant supplies the auth map; putAuthHeaders guards against it being null.
            return MainVariantProvider.getMainVariant().getAuthHeader();
        } else {
            return new HashMap();
        }
    }

    public static String getLocale(Context context) {
        return LocaleUtils.getFullLocaleStringForServer(context);
    }

    public static String getVariantId() {
        return AppConfig.getSchemaVersion();
    }

    public static String getTimeFormat(boolean is24hour) {
        return is24hour ? "24" : "12";
    }

    public static boolean hasValidStringPair(String key, String value) {
        // The value need only be non-null, so an empty value passes; the key must pass
        // StringUtils.isNotBlank.
        return (StringUtils.isNotBlank(key) && value != null);
    }

    public static void putAuthHeaders(Map headers, String url) {
        HashMap authHeaders = RequestHelper.getAuthHeaders(url);
        // putAll overwrites any entries in headers that share a key.
        if (authHeaders != null)
            headers.putAll(authHeaders);
    }

    public static void putDefaultHeaders(Map headers, String url) {
        HashMap defaultHeaders = RequestHelper.getDefaultHeaders(url);
        // No null check is needed, since getDefaultHeaders returns a new map on every path.
        headers.putAll(defaultHeaders);
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static StringBuilder appendLanguage(Context context, StringBuilder url) {
        // A null builder starts fresh, so the result is just "lang=..." with no URL in front.
        if (url == null)
            url = new StringBuilder();
        return appendLanguageParam(context, url);
    }
}
