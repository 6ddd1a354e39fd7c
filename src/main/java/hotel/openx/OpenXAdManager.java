/*
 * Fetches promotional ad banners and shares them between screens. subscribe turns an area type and
 * booking context into a parameter map, and buildQueryString flattens that map into one string
 * that is handed to the downloader and also keys consumersByKey. The first subscriber for a key
 * creates an OpenXResultHolder and triggers requestBanner; later subscribers join that holder, or
 * get its stored result at once. Listeners are held through WeakOpenXListener, and a holder is
 * dropped on error or on an ad without media so the next subscribe fetches again. Clicks are
 * resolved through a redirect LiveData observed by AdClickObserver, which shares the clickPending
 * flag.
 */
package hotel.openx;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.galletix.cwttogo.R;
import com.galletix.model.UserInfo;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.schemas.CityRecord;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.SimpleJsonDownloaderPrefs;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.redirecturl.RedirectUrlDataSource;
import com.welderel.redirecturl.RedirectUrlLiveDataSource;
import com.welderel.telnetia.model.Arrangee;

import hotel.openx.json.OpenXResponse;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OpenXAdManager
{

    public interface OpenXListener
    {
        void onOpenXSuccess(String consumerKey, OpenXResponse response);

        void onOpenXError();
    }

    /**
     * Set when an ad is clicked and cleared by AdClickObserver after it opens the URL;
     * package-visible so both classes can reach it.
     */
    static Boolean clickPending = false;

    /**
     * Maps each query string to the holder collecting listeners for it; inserts and removals lock
     * on the map itself.
     */
    private final HashMap consumersByKey = new HashMap();
    private static OpenXAdManager instance;
    /**
     * App version name, looked up once and then reused; it stays null until a call is made with a
     * known user.
     */
    private String mobileVersion = null;

    /**
     * Reads the click URL of the first creative of the first ad. It returns null for a null
     * response, missing tracking or a blank click URL. The ads and both arrays are assumed to be
     * present and non-empty.
     */
    public static String getClickUrl(OpenXResponse response)
    {
        if (response != null && response.getAds().getAd()[0].getCreative()[0].getTracking() != null)
        {
            if (StringUtils.isNotBlank(response.getAds().getAd()[0].getCreative()[0].getTracking().getClick()))
            {
                return response.getAds().getAd()[0].getCreative()[0].getTracking().getClick();
            }
        }
        return null;
    }

    private OpenXAdManager()
    {
    }

    /**
     * Adds destination and stay fields. dCity joins the country code and city with a dash, so "US"
     * and "Boston" give "US-Boston", and a null country gives "-Boston". checkIn and checkOut must
     * be non-null.
     */
    private HashMap addDateParams(HashMap areaParams, String city, String origin, String countryCode, Calendar checkIn, Calendar checkOut, String chain)
    {
        DateFormatter dateFormatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
        countryCode = countryCode != null ? countryCode : "";
        areaParams.put("dCity", countryCode + "-" + (city != null ? city : ""));
        areaParams.put("dcountry", countryCode);
        areaParams.put("ddate", dateFormatter.format(checkIn.getTime()));
        areaParams.put("rdate", dateFormatter.format(checkOut.getTime()));
        areaParams.put("hchain", chain);
        return areaParams;
    }

    private HashMap addUserParams(HashMap areaParams, String arrangeeKey)
    {
        if (areaParams != null)
        {
            SettingsManager prefsManager = SettingsManager.getInstance(AppContext.getContext());
            // An arrangee user is considered only when arrangeeKey is non-null; otherwise, or if
            // there is none, the controller's current user is used.
            UserInfo currentUser = arrangeeKey != null ? Arrangee.getCurrentArrange() : null;
            UserInfo user = currentUser != null ? currentUser : TelneTiaController.getInstance().getCurrentUser();
            CityRecord city = prefsManager.getHomeCity();
            String homeCountryCode = city != null ? city.mCountryCode : "";
            areaParams.put("site", "MOA");
            areaParams.put("subguid", prefsManager.getSubGuid());
            areaParams.put("cid", prefsManager.getTopGuid());
            // cid and vid both carry the top guid.
            areaParams.put("vid", prefsManager.getTopGuid());
            areaParams.put("TCountry", homeCountryCode);
            areaParams.put("ULang", Locale.getDefault().getLanguage());
            areaParams.put("DeviceType", "Android");
            if (user != null)
            {
                if (mobileVersion == null)
                {
                    try
                    {
                        PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
                        mobileVersion = packageInfo.versionName;
                        // Keeps only major and minor, so "5.12.3" becomes "5.12" while "5.12" is
                        // left unchanged; a missing package gives an empty string.
                        String[] split = mobileVersion.split("\\.");
                        if (split.length > 2)
                        {
                            mobileVersion = split[0] + "." + split[1];
                        }
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        mobileVersion = "";
                    }
                }
                areaParams.put("CCountry", user.getCompanyCountryCode());
                // An empty membership vendors string means no hotel membership; anything else
                // sends "true".
                if (user.getMembershipVendors().equalsIgnoreCase(""))
                {
                    areaParams.put("HotelMembership", "false");
                }
                else areaParams.put("HotelMembership", "true");
            }
            // Put after the lazy lookup above, so a known user's version is sent on the first call.
            areaParams.put("MobileVersion", mobileVersion);
        }
        return areaParams;
    }

    /**
     * Booleans are sent as the strings "true" or "false".
     */
    private HashMap addProgramParams(HashMap areaParams, boolean companyProgram, boolean ClientPreferred)
    {
        areaParams.put("CWTProgram", Boolean.toString(companyProgram));
        areaParams.put("ClientPreferred", Boolean.toString(ClientPreferred));
        return areaParams;
    }

    public static void bindClickListener(View view, final Context context, final OpenXResponse response)
    {
        // Without a click URL the view gets no click listener at all.
        final String clickUrl = getClickUrl(response);
        if (null != clickUrl)
        {
            com.appdynamics.eumagent.runtime.c.B(view, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    openClickUrl(context, clickUrl, v);
                }
            });
        }
    }

    /**
     * Lazily created singleton, guarded by the class lock so concurrent first calls share one
     * instance.
     */
    public static OpenXAdManager getInstance()
    {
        synchronized (OpenXAdManager.class)
        {
            if (instance == null)
            {
                instance = new OpenXAdManager();
            }
            return instance;
        }
    }

    private static void openClickUrl(Context context, String clickUrl, View v)
    {
        // Set before observing, so the first URL the LiveData delivers is opened.
        clickPending = true;
        AdClickObserver observer;
        Bundle b = new Bundle();
        b.putBoolean("EXTRA_USE_WIDE_VIEW_PORT", true);
        b.putString("EXTRA_CONTENT_DESCRIPTION", context.getString(R.string.supplier_advert));
        RedirectUrlDataSource dataSource = new RedirectUrlDataSource();
        RedirectUrlLiveDataSource liveDataSource = new RedirectUrlLiveDataSource(dataSource);
        LiveData<String> liveData = liveDataSource.getRedirectUrlLiveData(clickUrl);
        observer = new AdClickObserver(context, b);
        // The context must also be a LifecycleOwner, or this cast throws; the observation is tied
        // to that owner's lifecycle.
        liveData.observe((LifecycleOwner) context, observer);
    }

    /**
     * Starts from the cancellation base URL and appends one "/key=value" segment per entry, with
     * both sides encoded. For example, area=MOA_HP and site=MOA give base +
     * "/area=MOA_HP/site=MOA", in the map's iteration order.
     */
    private String buildQueryString(HashMap areaParams)
    {
        String queryString = ServerEnvironments.getInstance().getCancellationBaseUrl();
        Set<Map.Entry<String, String>> entries = areaParams.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, String> entry = iterator.next();
            queryString += "/" + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
        }
        return queryString;
    }

    /**
     * Area types 0, 1 and 8 send only area and user fields. Types 2, 3 and 6 add dates and program
     * flags. Types 4, 5 and 7 also add rateCategory from amenity and RateContentProvider from
     * exclude. Any other type yields an empty map.
     */
    private HashMap buildAreaParams(int areaType, String arrangeeKey, String city, String countryCode, String origin, Calendar checkIn, Calendar checkOut, String chain, String amenity, boolean companyProgram, boolean ClientPreferred, String roomCategory, String exclude)
    {
        HashMap areaParams = new HashMap();
        switch (areaType)
        {
            case 0:
                areaParams.put("area", "MOA_HP");
                areaParams = addUserParams(areaParams, arrangeeKey);
                break;
            case 1:
                areaParams.put("area", "MOA_SS");
                areaParams = addUserParams(areaParams, arrangeeKey);
                break;
            case 2:
                areaParams.put("area", "MOA_HR");
                areaParams = addUserParams(areaParams, arrangeeKey);
                areaParams = addDateParams(areaParams, city, countryCode, origin, checkIn, checkOut, chain);
                areaParams = addProgramParams(areaParams, companyProgram, ClientPreferred);
                break;
            case 3:
                areaParams.put("area", "MOA_HS");
                areaParams = addUserParams(areaParams, arrangeeKey);
                areaParams = addDateParams(areaParams, city, countryCode, origin, checkIn, checkOut, chain);
                areaParams = addProgramParams(areaParams, companyProgram, ClientPreferred);
                break;
            case 4:
                areaParams.put("area", "MOA_RS");
                areaParams = addUserParams(areaParams, arrangeeKey);
                areaParams = addDateParams(areaParams, city, countryCode, origin, checkIn, checkOut, chain);
                areaParams = addProgramParams(areaParams, companyProgram, ClientPreferred);
                areaParams.put("rateCategory", amenity);
                areaParams.put("RateContentProvider", exclude);
                break;
            case 5:
                areaParams.put("area", "MOA_CO");
                areaParams = addUserParams(areaParams, arrangeeKey);
                areaParams = addDateParams(areaParams, city, countryCode, origin, checkIn, checkOut, chain);
                areaParams = addProgramParams(areaParams, companyProgram, ClientPreferred);
                areaParams.put("rateCategory", amenity);
                areaParams.put("RateContentProvider", exclude);
                break;
            case 6:
                areaParams.put("area", "MOA_MH");
                areaParams = addUserParams(areaParams, arrangeeKey);
                areaParams = addDateParams(areaParams, city, countryCode, origin, checkIn, checkOut, chain);
                areaParams = addProgramParams(areaParams, companyProgram, ClientPreferred);
                break;
            case 7:
                areaParams.put("area", "MOA_RD");
                areaParams = addUserParams(areaParams, arrangeeKey);
                areaParams = addDateParams(areaParams, city, countryCode, origin, checkIn, checkOut, chain);
                areaParams = addProgramParams(areaParams, companyProgram, ClientPreferred);
                areaParams.put("rateCategory", amenity);
                areaParams.put("RateContentProvider", exclude);
                break;
            case 8:
                areaParams.put("area", "MOA_FS");
                areaParams = addUserParams(areaParams, arrangeeKey);
                break;
        }
        return areaParams;
    }

    /**
     * Starts one GET for the key; the callbacks look up the holder registered under areaParamsKey
     * when they run, not a captured reference.
     */
    private void requestBanner(final String consumerKey, final String areaParamsKey)
    {
        final SimpleJsonDownloaderPrefs simpleJsonDownloaderPrefs = SimpleJsonDownloaderPrefs.generateSimplePrefsCached(areaParamsKey, null, new GenericJsonParser<>(null, OpenXResponse.class), areaParamsKey, "GET", 86400000L);
        AppLog.d("OpenXApiManager", areaParamsKey);
        SimpleJsonDownloader.doDownload(simpleJsonDownloaderPrefs, AppContext.getContext(), new SimpleJsonDownloader.SimpleJsonDownloaderListener()
        {
            @Override
            public void onError(int error)
            {
                // Waiting listeners get an error callback, and the holder is dropped so a later
                // subscribe makes a new request.
                AppLog.error("OpenXApiManager", "Error retrieving OpenX banner, error - " + error);
                synchronized (consumersByKey)
                {
                    OpenXResultHolder openXResultHolder = (OpenXResultHolder) consumersByKey.remove(areaParamsKey);
                    if (openXResultHolder != null)
                    {
                        openXResultHolder.publishResult(null);
                    }
                }
            }

            @Override
            public void onJsonResult(BaseJsonResponse jsonInfoResponse, boolean fromCache)
            {
                handleResponse((OpenXResponse) jsonInfoResponse, fromCache);
            }

            public void handleResponse(OpenXResponse response, boolean fromCache)
            {
                if (AppLog.isVerboseEnabled())
                {
                    AppLog.verbose("OpenXApiManager", "OpenXResponse response: " + response + consumerKey);
                }
                synchronized (consumersByKey)
                {
                    // The holder is expected to exist here, since subscribe registers it before
                    // calling requestBanner.
                    OpenXResultHolder openXResultHolder = (OpenXResultHolder) consumersByKey.get(areaParamsKey);;
                    openXResultHolder.publishResult(response);
                    // publishResult stores the response only when it has media, so a kept holder
                    // carries a usable result for later subscribers, and a rejected one is removed
                    // to allow a fresh fetch.
                    if (openXResultHolder.result == null)
                    {
                        consumersByKey.remove(areaParamsKey);
                    }
                }
            }

        }, false, false);
    }

    /**
     * Passes no location, dates or filters, so it suits area types 0, 1 and 8; the other types
     * read checkIn and checkOut and would fail on null.
     */
    public void subscribeDefault(OpenXListener listener, String consumerKey, int areaType, String arrangeeKey)
    {
        subscribe(listener, consumerKey, areaType, arrangeeKey, null, null, null, null, null, null, null, false, false, null, null);
    }

    public void subscribe(OpenXListener listener, String consumerKey, int areaType, String arrangeeKey, String city, String countryCode, String region, Calendar checkIn, Calendar checkOut, String chain, String amenity, boolean companyProgram, boolean ClientPreferred, String roomCategory, String exclude)
    {
        SettingsManager prefsManager = SettingsManager.getInstance(AppContext.getContext());
        boolean shouldShowPromoBanner = prefsManager.shouldShowPromoBanner();
        // With promo banners turned off, the listener gets an error straight away and nothing is
        // downloaded.
        if (shouldShowPromoBanner)
        {
            if (chain != null)
            {
                chain.equalsIgnoreCase("");
            }
            HashMap areaParams = buildAreaParams(areaType, arrangeeKey, city, countryCode, region, checkIn, checkOut, chain, amenity, companyProgram, ClientPreferred, roomCategory, exclude);
            String areaParamsKey = buildQueryString(areaParams);
            // An existing holder either answers at once from its stored result or queues the
            // listener until the download finishes.
            OpenXResultHolder openXResultHolder = (OpenXResultHolder) consumersByKey.get(areaParamsKey);
            if (openXResultHolder != null)
            {
                openXResultHolder.addListener(consumerKey, new WeakOpenXListener(listener));
            }
            else
            {
                // Registered before requestBanner runs, so the download callbacks can find the
                // holder.
                openXResultHolder = new OpenXResultHolder(consumerKey, new WeakOpenXListener(listener));
                synchronized (consumersByKey)
                {
                    consumersByKey.put(areaParamsKey, openXResultHolder);
                }
                requestBanner(consumerKey, areaParamsKey);
                AppLog.i("OpenXApiManager", "added new consumer:" + consumerKey + "/" + areaParamsKey);
            }
        }
        else
        {
            if (listener != null)
            {
                listener.onOpenXError();
            }
        }
    }

    private static class OpenXResultHolder
    {
        final HashMap listeners = new HashMap();
        /**
         * Null until a response with media is published.
         */
        OpenXResponse result;

        public OpenXResultHolder(String consumerKey, WeakOpenXListener listener)
        {
            listeners.put(consumerKey, listener);
        }

        /**
         * If the result is already known, the listener is called immediately and is not stored.
         */
        public void addListener(String consumerKey, WeakOpenXListener listener)
        {
            if (result != null)
            {
                if (listener != null)
                {
                    AppLog.i("OpenXApiManager", "found result return to:" + consumerKey);
                    listener.onOpenXSuccess(consumerKey, result);
                }
            }
            else
            {
                synchronized (listeners)
                {
                    listeners.put(consumerKey, listener);
                }
            }
        }

        /**
         * Publishes the result to all the listeners, or reports an error to them if the result has no media
         */
        public void publishResult(OpenXResponse result)
        {
            if (result != null && result.getAds() != null && result.getAds().getAd() != null && result.getAds().getAd().length > 0 && result.getAds().getAd()[0] != null && result.getAds().getAd()[0].getCreative() != null && result.getAds().getAd()[0].getCreative().length > 0 && result.getAds().getAd()[0].getCreative()[0].getMedia() != null)
            {
                // Kept so that later addListener calls can be answered without a new download.
                this.result = result;
                Iterator iterator = listeners.keySet().iterator();
                while (iterator.hasNext())
                {
                    String consumerKey = (String) iterator.next();
                    OpenXListener listener = (OpenXListener) listeners.get(consumerKey);
                    if (listener != null)
                    {
                        listener.onOpenXSuccess(consumerKey, this.result);
                        AppLog.i("OpenXApiManager", "publish result to:" + consumerKey);
                    }
                }
                // Cleared after notifying, so each queued listener is called at most once per
                // holder.
                synchronized (listeners)
                {
                    listeners.clear();
                }
            }
            else
            {
                Iterator iterator = listeners.keySet().iterator();
                while (iterator.hasNext())
                {
                    String consumerKey = (String) iterator.next();
                    OpenXListener listener = (OpenXListener) listeners.get(consumerKey);
                    if (listener != null)
                    {
                        listener.onOpenXError();
                    }
                }
                synchronized (listeners)
                {
                    listeners.clear();
                }
            }
        }
    }

    /**
     * Holds the real listener weakly, so queued holders don't keep it from being garbage
     * collected; once it is collected or clear is called, callbacks are silently dropped.
     */
    public static class WeakOpenXListener implements OpenXListener
    {

        protected final WeakReference listenerRef;

        public WeakOpenXListener(OpenXListener listener)
        {
            this.listenerRef = new WeakReference(listener);
        }

        public final void clear()
        {
            listenerRef.clear();
        }

        public final OpenXListener getListener()
        {
            return (OpenXListener) listenerRef.get();
        }

        @Override
        public void onOpenXSuccess(String consumerKey, OpenXResponse result)
        {
            OpenXListener listener = getListener();
            if (listener != null)
            {
                listener.onOpenXSuccess(consumerKey, result);
            }
        }

        @Override
        public void onOpenXError()
        {
            OpenXListener listener = getListener();
            if (listener != null)
            {
                listener.onOpenXError();
            }
        }
    }

}
