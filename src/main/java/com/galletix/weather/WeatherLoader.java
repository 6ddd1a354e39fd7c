/*
 * Fetches forecasts for lists of location IDs, caches the raw response and maps server weather
 * codes to drawable icons. requestForecasts builds a request URL that also serves as the cache
 * key. A cache hit is parsed with ForecastParser and delivered at once as cached, and with no
 * network an empty response is delivered. Otherwise a Download.DownloadTask runs with a
 * WeatherDownloadCallback, which hands the bytes to handleResponse to parse, cache and report,
 * then removes the task from the static pendingRequests map that cancelRequest reads. Icon lookups
 * go through mapIconCode into two parallel tables of large and small drawables.
 */
package com.galletix.weather;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.Download;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.log.AppLog;
import com.welderel.utils.SqlCache;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherLoader {

    private static final String LOG_TAG = WeatherLoader.class.getSimpleName();

    /**
     * These values do not depend on any internal settings of this class.
     */
    private static final ForecastSettings DEFAULT_SETTINGS = new ForecastSettings(false, false, true, 0);

    /**
     * Static, so all loaders share it: it maps a boxed request ID to a WeakReference to its
     * DownloadTask, which lets the task be garbage collected while still listed. A second request
     * with the same ID replaces the earlier entry.
     */
    private static final Map pendingRequests = Collections.synchronizedMap(new HashMap());

    private final String deviceIdHash;
    private final String affiliateCode;
    private final SqlCache cache;
    private final String serverLocale;

    /**
     * These three values are passed to buildRequestUrl on every request.
     */
    private String textFormat = "long";
    private String nightFlag = "T";
    private String compareMode = "none";

    public WeatherLoader(SettingsManager app) {
        // Only the value that DisplayUtils.hashSha256Truncated derives from the device ID is kept,
        // and it is sent in the sid parameter.
        this.deviceIdHash = DisplayUtils.hashSha256Truncated(app.getDeviceId());
        this.affiliateCode = app.getAffiliateCode();
        this.cache = SqlCache.getDefaultInstance();
        this.serverLocale = LocaleUtils.getServerLocaleString(app.getWeakContext());
    }

    /**
     * Creates a url for loading forecasts for the specified location ID list.
     *
     * @param locList The location IDs.
     * @return URL of loading the forecast.
     */
    private String buildRequestUrl(String textFormat, String nightFlag, String compareMode, String locale, List locList) {

        // The NIGHT, tempunit and wndspdunit values in the URL are read from these shared
        // settings.
        ForecastSettings settings = getDefaultSettings();

        // Location IDs are joined with "|" before encoding, so ["A", "B"] becomes "A|B" inside the
        // request parameter.
        String encodedLocList = UrlEncoder.encode(StringUtils.join(locList, "|"));

        // The whole string, in this parameter order, is the cache key used by requestForecasts and
        // handleResponse. Changing any parameter value or the order means earlier cached responses
        // no longer match.
        return String.format(
        "%s?spv=%s&op=%s&mpv=%s&sid=%s&scode=%s&skey=%s&pt=%s&crd=%s&svc=%s&afid=%s&ver=%s&request=%s&text=%s&NIGHT=%s&cmp=%s&lang=%s&audio=%s&tempunit=%s&wndspdunit=%s&prsunit=%s",
                getWeatherUrl(), "2.20",
                "1", "2.00",
                UrlEncoder.encode(deviceIdHash),
                "YOUR_SERVICE_CODE", "0",
                UrlEncoder.encode(affiliateCode),
                "",
                "11",
                String.valueOf(SettingsManager.appVariant),
                "1.0",
                encodedLocList, textFormat, settings.isNight()? "T" : "F", compareMode, UrlEncoder.encode(serverLocale), "none",
                settings.isCelsius()? "C" : "F",
                settings.isWindSpeedKPH()? "K" : "M",
                "A");
    }

    /**
     * Removes the request from the cancelable list.
     *
     * @param requestId The id of the pending request to remove from the {@link #pendingRequests} list.
     */
    private void removePendingRequest(int requestId) {
        pendingRequests.remove(requestId);
    }

    /**
     * @return the shared {@link com.galletix.weather.ForecastSettings} instance configured with default values
     */
    public static ForecastSettings getDefaultSettings() {
        return DEFAULT_SETTINGS;
    }

    /**
     * Indexed by the value mapIconCode returns, 0 to 34, so it holds 35 entries; the -1 slots sit
     * at indices mapIconCode does not return.
     */
    private static final int[] WEATHER_ICONS = {
      R.drawable.weather_icon0, R.drawable.weather_icon1, R.drawable.weather_icon2, R.drawable.weather_icon3,
      R.drawable.weather_icon4, R.drawable.weather_icon5, R.drawable.weather_icon6, -1, R.drawable.weather_icon8,
            R.drawable.weather_icon9,
            R.drawable.weather_icon10, R.drawable.weather_icon11, R.drawable.weather_icon12, -1, -1,
            R.drawable.weather_icon15,
            R.drawable.weather_icon16, R.drawable.weather_icon17, -1, -1, R.drawable.weather_icon20,
            R.drawable.weather_icon21,
            R.drawable.weather_icon22, -1, R.drawable.weather_icon24, R.drawable.weather_icon25,
            R.drawable.weather_icon26,
            R.drawable.weather_icon27, R.drawable.weather_icon28, R.drawable.weather_icon29,
            R.drawable.weather_icon30,
            R.drawable.weather_icon31, R.drawable.weather_icon32, R.drawable.weather_icon33,
            R.drawable.weather_icon34
    };

    /**
     * Must stay parallel to WEATHER_ICONS slot for slot, since both are indexed by the same
     * mapIconCode result.
     */
    private static final int[] WEATHER_ICONS_SMALL = {
      R.drawable.weather_icon_small0, R.drawable.weather_icon_small1, R.drawable.weather_icon_small2, R.drawable
            .weather_icon_small3, R.drawable.weather_icon_small4, R.drawable.weather_icon_small5, R.drawable
            .weather_icon_small6, -1, R.drawable.weather_icon_small8, R.drawable.weather_icon_small9, R.drawable
            .weather_icon_small10, R.drawable.weather_icon_small11, R.drawable.weather_icon_small12, -1, -1,
                 R.drawable.weather_icon_small15, R.drawable.weather_icon_small16, R.drawable.weather_icon_small17, -1
                , -1, R.drawable.weather_icon_small20, R.drawable.weather_icon_small21, R.drawable.weather_icon_small22
                , -1, R.drawable.weather_icon_small24, R.drawable.weather_icon_small25, R.drawable
                .weather_icon_small26, R.drawable.weather_icon_small27, R.drawable.weather_icon_small28, R.drawable
                .weather_icon_small29, R.drawable.weather_icon_small30, R.drawable.weather_icon_small31, R.drawable
                .weather_icon_small32, R.drawable.weather_icon_small33, R.drawable.weather_icon_small34
    };

    /**
     * Maps a server weather code to an index into the icon tables; unknown codes map to 0.
     */
    private final static int mapIconCode(int iconCode) {
        // Several server codes share one index: for example 1201, 6301 and 7301 all give 4, so
        // WEATHER_ICONS[4] serves each of them.
        switch (iconCode) {
            case 1000:
                return 1;
            case 1001:
                return 2;
            case 1100:
            case 1200:
            case 1210:
            case 6100:
            case 6300:
            case 7100:
            case 7300:
                return 3;
            case 1201:
            case 6301:
            case 7301:
                return 4;
            case 1300:
            case 1601:
            case 6901:
            case 7901:
            case 8600:
                return 9;
            case 1400:
            case 4100:
            case 6401:
            case 6800:
            case 7401:
            case 7800:
            case 8500:
                return 10;
            case 1600:
            case 6900:
            case 7900:
            case 8000:
                return 11;
            case 1800:
                return 2;
            case 2000:
            case 9100:
                return 15;
            case 2600:
            case 9003:
                return 16;
            case 2700:
                return 17;
            case 2900:
                return 20;
            case 3100:
            case 3200:
                return 21;
            case 3300:
            case 3400:
            case 9000:
            case 9103:
                return 22;
            case 3700:
            case 3800:
            case 1140:
                return 6;
            case 3900:
            case 4600:
                return 5;
            case 4000:
            case 5312:
                return 25;
            case 4200:
                return 26;
            case 4300:
                return 27;
            case 4500:
                return 28;
            case 4800:
                return 8;
            case 5500:
                return 30;
            case 5600:
                return 31;
            case 5700:
                return 29;
            case 6000:
            case 7000:
                return 32;
            case 6200:
            case 7200:
                return 33;
            case 6501:
            case 6600:
            case 7501:
            case 7600:
            case 8100:
            case 8200:
                return 1;
            case 8400:
                return 34;
            case 9510:
                return 24;
        }
        // Any code not listed, such as 1234, falls through to index 0, the first table slot.
        return 0;
    }

    /**
     * @return resource identifier of the icon associated with the specified weather code.
     * This method logs a message if an unknown weather code is encountered.
     */
    public static int getWeatherIconRes(final int iconCode) {
        final int actualWeatherCode = mapIconCode(iconCode);
        // The bounds check keeps an out-of-range index from throwing; such an index is logged and
        // slot 0 is returned instead.
        if (actualWeatherCode > -1 && actualWeatherCode < WEATHER_ICONS.length) {
            return WEATHER_ICONS[actualWeatherCode];
        } else {
            AppLog.log(LOG_TAG, "Illegal weather icon code: " + actualWeatherCode);
            return WEATHER_ICONS[0];
        }
    }

    /**
     * Same lookup as getWeatherIconRes, against the small icon table.
     */
    public static int getSmallWeatherIconRes(final int iconCode) {
        final int actualWeatherCode = mapIconCode(iconCode);
        if (actualWeatherCode > -1 && actualWeatherCode < WEATHER_ICONS_SMALL.length) {
            return WEATHER_ICONS_SMALL[actualWeatherCode];
        } else {
            AppLog.log(LOG_TAG, "Illegal weather icon code: " + actualWeatherCode);
            return WEATHER_ICONS_SMALL[0];
        }
    }

    /**
     * Handles downloading of weather data.
     */
    private class WeatherDownloadCallback extends Download.DefaultCallback {

        private final int requestId;
        private String url;
        private WeatherCallback callback;

        public WeatherDownloadCallback(int requestId, String url, WeatherCallback callback) {
            this.requestId = requestId;
            this.url = url;
            this.callback = callback;
        }

        /**
         * Runs after every outcome. Nulling callback and url means a later onError finds no
         * callback to notify, and removing the entry stops cancelRequest from finding a finished
         * task.
         */
        private void clearState() {
            removePendingRequest(requestId);
            callback = null;
            url = null;
        }

        @Override
        public void onCancelled() {
            clearState();
        }

        /**
         * Called when download has finished.
         *
         * @param result Download result.
         */
        @Override
        public void onResult(final byte[] result) {
            // handleResponse must run before clearState, which nulls the url and callback it needs
            // for the cache key and the reply.
            handleResponse(result, requestId, url, callback);
            clearState();
        }

        /**
         * Called when an error occurs while downloading.
         *
         * @param gmError error type
         */
        @Override
        public void onError(int gmError) {
            // Errors are reported only through onError; nothing is cached and onResult is not
            // called.
            if (callback != null) {
                callback.onError(gmError);
            }
            clearState();
        }
    }

    /**
     * @param data       raw response bytes, or null if nothing could be loaded
     * @param requestId  id of the request
     * @param requestUrl URL used as the cache key
     * @param callback   receiver of the result, may be null
     */
    private void handleResponse(byte[] data, int requestId, String requestUrl, WeatherCallback callback) {
        WeatherResponse result = null;
        if (data != null) {
            // parse the data into WeatherResponse
            String dataString = null;
            try {
                // "UTF8" is an accepted Java charset alias; the catch falls back to the platform
                // default charset.
                dataString = new String(data, "UTF8");
            } catch (Exception e) {
                dataString = new String(data);
            }
            result = ForecastParser.parse(dataString, getDefaultSettings());
            // cache the raw response for six hours
            cache.putBytes(requestUrl, data, 6 * 60 * 60 * 1000);
        } else {
            // No bytes, from a missing network or a null download result, give an empty response
            // that is reported as not cached and is not written to the cache.
            result = new WeatherResponse();
        }
        if (callback != null) {
            callback.onResult(requestId, result, false);
        }
    }

    public interface WeatherCallback {

        /**
         * Called when the results are ready.
         *
         * @param response The results.
         * @param cached   true if that results are taken from the cache and not from the
         *                 download, false otherwise.
         */
        public void onResult(int requestId, WeatherResponse response, boolean cached);

        /**
         * Called when an error occurred while fetching the weather data.
         */
        public void onError(int errorCode);
    }

    /**
     * Returns false when the ID is not listed, the task has been collected, it is not RUNNING, it
     * is already cancelled, or cancel(true) fails. The && chain calls cancel only when the earlier
     * checks pass. The entry is not removed here; clearState in the download callback removes it.
     */
    public boolean cancelRequest(int requestId) {
        WeakReference ref = (WeakReference) pendingRequests.get(requestId);
        if (ref == null) {
            return false;
        }

        Download.DownloadTask request = (Download.DownloadTask) ref.get();
        return request != null && request.getStatus() == Download.Status.RUNNING && !request.isCancelled() && request
                .cancel(true);

    }


    /**
     * Same as requestForecasts with forceRefresh false.
     */
    public void requestForecasts(String[] locationCodes, int requestId, WeatherCallback callback) {
        requestForecasts(locationCodes, requestId, callback, false);
    }

    /**
     * Alias of the three-argument requestForecasts.
     */
    public void load(String[] locationCodes, int requestId, WeatherCallback callback) {
        requestForecasts(locationCodes, requestId, callback, false);
    }

    /**
     * Alias of the four-argument requestForecasts.
     */
    public void loadWeather(String[] locationCodes, int requestId, WeatherCallback callback, boolean forceRefresh) {
        requestForecasts(locationCodes, requestId, callback, forceRefresh);
    }

    /**
     * Alias of cancelRequest.
     */
    public boolean cancel(int requestId) {
        return cancelRequest(requestId);
    }

    /**
     * The order is cache, then network check, then download. forceRefresh skips only the cache
     * read, and the fresh response still overwrites the cache entry under the same URL.
     */
    public void requestForecasts(String[] locCodes, int requestId, WeatherCallback callback, boolean forceRefresh) {
        List locList = Arrays.asList(locCodes);
        String reqUrl = buildRequestUrl(textFormat, nightFlag, compareMode, serverLocale, locList);
        if (!forceRefresh) {
            byte[] responseBytes = cache.readBytes(reqUrl);    // Read request from cache in case we have it already
            if (responseBytes != null) {
                String dataString = null;
                try {
                    dataString = new String(responseBytes, "UTF8");
                } catch (Exception e) {
                    dataString = new String(responseBytes);
                }
                WeatherResponse cachedResult = ForecastParser.parse(dataString, getDefaultSettings());
                if (callback != null) {
                    // A cache hit is parsed and reported on the calling thread with cached set to
                    // true, and no download or pending entry is created.
                    callback.onResult(requestId, cachedResult, true);
                }
                return;
            }
        }
        // Without a network the caller still gets onResult, with an empty response, not onError.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            handleResponse(null, requestId, reqUrl, callback);
            return;
        }
        WeatherDownloadCallback downloadCallback = new WeatherDownloadCallback(requestId, reqUrl, callback);
        Download.DownloadTask request = new Download.DownloadTask(reqUrl, downloadCallback);
        // Registered before execute2, so a cancelRequest issued as soon as the task starts can
        // find it.
        pendingRequests.put(requestId, new WeakReference<Download.DownloadTask>(request));
        request.execute2();
    }

    /**
     * Read from the current server environment on every request, not stored in a field.
     */
    private static String getWeatherUrl() {
        return ServerEnvironments.getInstance().getDetailedWeatherUrl();
    }

    /**
     * Holds the wrapped callback only weakly, so handing the adapter to a loader does not keep the
     * real listener alive. Once the listener is collected, results and errors are silently
     * dropped.
     */
    public static final class WeatherCallbackAdapter implements WeatherCallback {

        protected final WeakReference callbackRef;

        public WeatherCallbackAdapter(WeatherCallback weatherCallback) {
            this.callbackRef = new WeakReference(weatherCallback);
        }

        @Override
        public void onResult(int requestId, WeatherResponse response, boolean cached) {
            WeatherCallback cb = getCallback();
            if (cb != null) {
                cb.onResult(requestId, response, cached);
            }
        }

        public final WeatherCallback getCallback() {
            return (WeatherCallback) this.callbackRef.get();
        }

        @Override
        public void onError(int errorCode) {
            WeatherCallback cb = getCallback();
            if (cb != null) {
                cb.onError(errorCode);
            }
        }
    }

    // The icon lookups under the names the forecast cards call.
    public static int getIconResource(final int iconCode) {
        return getWeatherIconRes(iconCode);
    }

    /**
     * The large and default lookups both read WEATHER_ICONS.
     */
    public static int getLargeIconResource(final int iconCode) {
        return getWeatherIconRes(iconCode);
    }

    /**
     * Reads WEATHER_ICONS_SMALL through getSmallWeatherIconRes.
     */
    public static int getSmallIconResource(final int iconCode) {
        return getSmallWeatherIconRes(iconCode);
    }
}
