/*
 * Builds the URL of the travel-requirements page. It gathers segments from a search, and travelers
 * and language from SherpaDataSource, into a SherpaConfig. The config is serialized to JSON, its
 * UTF-8 bytes are formatted with ByteFormatter, and the result is appended to a base URL.
 * createAction returns a SherpaLauncher only when the flag is on and the search has segments.
 * Otherwise it returns a no-op launcher.
 */
package com.syrivel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galletix.model.users.telnetia.pojo.Profile;
import com.syrivel.common.NoOpSherpaLauncher;
import com.syrivel.common.SherpaDataProvider;
import com.syrivel.common.SherpaLauncherApi;
import com.syrivel.common.SherpaSearchApi;
import com.syrivel.common.SherpaService;
import com.syrivel.common.TrackingEvent;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.ByteFormatter;
import com.welderel.common.utils.StringUtils;
import com.welderel.utils.variant.variants.reporting.IThirdPartyReportingManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SherpaServiceImpl implements SherpaService {

    private SherpaDataProvider provider;

    public SherpaServiceImpl() {
        provider = new SherpaDataSource();
    }

    private SherpaConfig buildConfig(Context context, ArrayList segments) {
        Profile profile = provider.getProfile();
        String countryCode = provider.getCountryCode(context);
        ArrayList<SherpaConfig.SherpaTraveler> travellers = new ArrayList<>();
        // At most one traveler is added. The profile's citizenship country wins over the home-city
        // country, and with neither blank-free value the list stays empty.
        if (profile != null && StringUtils.isNotBlank(profile.citizenshipsCountry)) {
            // Get passport country from user
            travellers.add(new SherpaConfig.SherpaTraveler(profile.citizenshipsCountry));
        } else if (StringUtils.isNotBlank(countryCode)) {
            // Use home country
            travellers.add(new SherpaConfig.SherpaTraveler(countryCode));
        }
        return new SherpaConfig(provider.getLanguage(context), segments, travellers);
    }

    public static String buildUrl(SherpaConfig config) {
        // Convert object to json
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(config);

        // The encoded param
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        String encoded = ByteFormatter.format(bytes);

        // The url
        String baseUrl = ServerEnvironments.getInstance().getTermsBaseUrl();
        // The text data= and the encoded JSON are appended with no separator added here.
        // SherpaWebViewFragment recognizes such pages by the ?data= text.
        return baseUrl + "data=" + encoded;
    }

    @Override
    public String getUrl(Context context) {
        // With the flag on, the config has no segments, so the page gets only travelers and
        // language. With the flag off, the share root URL is returned instead.
        if (provider.isEnabled()) {
            return buildUrl(buildConfig(context, null));
        } else {
            return ServerEnvironments.getInstance().getShareRootUrl();
        }
    }

    @Override
    public SherpaLauncherApi createAction(Context context, SherpaSearchApi sherpaSearch, IThirdPartyReportingManager reportingManager) {
        // A search whose segment list is empty still passes hasSegments and gets a real launcher.
        if (provider.isEnabled() && sherpaSearch != null && sherpaSearch.hasSegments()) {
            // Enabled and search is ok
            ArrayList segments = sherpaSearch.getSegments();
            TrackingEvent event = sherpaSearch.getTrackingEvent(provider);
            return new SherpaLauncher(buildConfig(context, segments), event, reportingManager);
        } else {
            // No data
            return new NoOpSherpaLauncher();
        }
    }
}
