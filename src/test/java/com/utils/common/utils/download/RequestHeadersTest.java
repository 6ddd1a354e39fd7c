package com.utils.common.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galletix.utils.AppConfig;
import com.utils.common.RequestHelper;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.impl.DownloadRequestFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;

/** The headers a download sends: the requested ones, and the app's own only to the app's servers. */
public class RequestHeadersTest {

    @Test
    public void appHeadersGoOnlyToTheAppServers() {
        ServerEnvironments.setInstance(AppConfig.environment(AppConfig.PRODUCTION));
        String server = ServerEnvironments.getInstance().getServerUrl();

        assertTrue(RequestHelper.isAppServerUrl(ServerEnvironments.getInstance().getSyncItineraryUrl()));
        assertTrue(RequestHelper.isAppServerUrl(ServerEnvironments.getInstance().getDetailedWeatherUrl()));
        // A partner's sign-in page whose return link names the app's server is no app server.
        assertFalse(RequestHelper.isAppServerUrl("https://partner.example/login?return=" + server + "/trips"));
    }

    @Test
    public void requestedHeaderIsSent() {
        RequestConfig config = DownloadRequestFactory.forUrlWithHeaders("https://localhost/airports", null, "X-Api-Key", "key-1");
        Request.Builder request = new Request.Builder().url("https://localhost/airports");
        // As RequestDownload configures a request before it sends it.
        OkHttpRequestSettings settings = new OkHttpRequestSettings(new OkHttpClient.Builder(), request);
        config.getRequest().configure(settings);
        config.getRequest().configureFinal(settings);

        assertEquals("key-1", request.build().header("X-Api-Key"));
    }
}
