/*
 * Shared base for WebView fragments that host the profile page. buildPortraitUrl assembles the
 * page address from the itinerary base URL, locale, external GUID, camera availability and an
 * optional fragment. buildAuthHeadersJson turns the current auth header into the JSON the page
 * expects. Card scanning runs as a chain: requestCameraPermission asks for the camera with this
 * object as listener, and onGranted starts the scanner with request code 303, whose result a
 * subclass handles in onActivityResult.
 */
package com.welderel.ui.fragments.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.RequestHelper;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.permissions.PermissionListener;
import com.welderel.utils.ClassNameSensitive;

import io.card.payment.CardIOActivity;

import java.util.HashMap;

import ssoauth.models.WebViewSsoHeaders;

public abstract class WebviewPortraitIntegrationtBaseFragment extends WebviewSupportBaseFragment implements PermissionListener {
    /**
     * Computes the same values as the portrait bridge's getAuthorization and getUserAESKey, but
     * without checking which page is asking or whether the user is logged in.
     */
    protected class JSInterfaceAuthentication implements ClassNameSensitive, LoadedInRuntime {

        public JSInterfaceAuthentication() {
        }

        /**
         * Get the authorization headers to inject them on client request for the iframe.
         *
         * @return JSON string with the authorization headers.
         */
        public String getAuthorization() {
            String packageName = buildPortraitUrl();
            return buildAuthHeadersJson(packageName);
        }

        public String getUserAESKey() {
            String s = AppContext.getContext().getPackageName() + SettingsManager.getInstance(AppContext.getContext()).getAccountId();
            return "" + s.hashCode();
        }
    }

    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Callers pass the portrait URL as packageName. Only the "Auth" value is read from the auth
     * headers. When it contains "Bearer", a fixed token type, the OAuth client name and the
     * variant ID are added. When the map is null, an empty headers object is serialized, and Gson
     * leaves out its null fields by default.
     */
    public static String buildAuthHeadersJson(String packageName) {
        WebViewSsoHeaders headers = new WebViewSsoHeaders();

        final HashMap authHeaders = RequestHelper.getAuthHeaders(packageName);
        if (authHeaders != null) {
            String auth = (String) authHeaders.get("Auth");
            headers.AUTH = auth;
            if (auth != null && auth.contains("Bearer")) {
                headers.cwt_token_type = "pingFed";
                headers.cwt_client_id = AppConfig.getOauthClientName();
                headers.VARIANT_ID = RequestHelper.getVariantId();
            }

        }

        return new Gson().toJson(headers);
    }

    @Override
    public void onGranted() {
        // Launches the card scanner with expiry required and CVV and postal code not required. The
        // request code 303 is the one PortraitIntegrationFragment.onActivityResult checks for.
        Intent scanIntent = new Intent(getActivity().getApplicationContext(), CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        startActivityForResult(scanIntent, 303);
    }

    /**
     * Left empty, so a denied camera permission means a card tap has no visible effect.
     */
    @Override
    public void onDenied() {

    }

    @Override
    protected void initWebView() {
        // The superclass makes the WebView visible first; configureWebView then applies the shared
        // settings.
        super.initWebView();
        WebView webView = getWebView();
        configureWebView(webView);
    }

    @Override
    public boolean shouldShowRationale() {
        return true;
    }

    /**
     * Appends every parameter with "&", so it relies on the itinerary base URL already carrying a
     * query string. With base B?x=1 and camera present, the result is
     * B?x=1&lang=<locale>&guid=<guid>&hasCamera=true, followed by the fragment from getUrlFragment
     * when that is not null.
     */
    protected String buildPortraitUrl() {
        boolean hasCamera = hasCamera(getActivity());

        String applicationGuid = SettingsManager.getInstance(AppContext.getContext()).getExternalGuid();
        StringBuilder packageName = new StringBuilder();
        packageName.append(ServerEnvironments.getInstance().getItineraryBaseUrl());
        String lang = LocaleUtils.getFullLocaleStringForServer(getActivity());
        packageName.append("&lang=").append(UrlEncoder.encode(lang));
        packageName.append("&guid=").append(UrlEncoder.encode(applicationGuid));
        packageName.append("&hasCamera=").append(hasCamera);
        final String urlFragment = getUrlFragment();
        if (urlFragment != null) {
            packageName.append(urlFragment);
        }
        return packageName.toString();
    }

    public void requestCameraPermission() {
        // The result comes back to onGranted or onDenied on this object.
        getBaseActivity().requestPermission(Manifest.permission.CAMERA, 12321, this);
    }

}
