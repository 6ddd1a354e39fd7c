package com.utils.common.utils.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galletix.utils.AppConfig;
import com.utils.common.RequestHelper;
import com.utils.common.ServerEnvironments;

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
}
