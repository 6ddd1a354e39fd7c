/*
 * Base fragment for pages in a WebView, holding what every subclass shares: settings, default
 * headers, tel links, HTTP auth retries, back navigation and teardown. Subclasses give the layout,
 * say whether login is needed, and extend the abstract BaseWebViewClient. HTTP auth requests are
 * answered from the WebView's stored credentials up to five times per page, and only for hosts
 * isUrlInternal accepts; otherwise loading stops and the activity finishes. authRetryCount is
 * shared by client and fragment and reset whenever a page finishes.
 */
package com.welderel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galletix.utils.AppContext;
import com.utils.common.RequestHelper;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.fragments.webview.WebviewReadyState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public abstract class WebViewBaseFragment extends RootFragment implements WebviewReadyState {

    protected final String logTag = this.getClass().getSimpleName();
    /**
     * Both fields are computed once at construction, so a later change of region code is not seen
     * by this instance.
     */
    private final String baseDomain = getBaseDomain();
    private final HashSet trustedHosts = createTrustedHosts();

    public WebView webView = null;

    private int authRetryCount = 0;

    // hosts trusted in addition to the current one
    protected static final HashSet createTrustedHosts() {
        // Holds the current region code plus three fixed hosts; 3 is only the starting capacity,
        // and the set grows to fit four.
        HashSet results = new HashSet(3);
        results.add(ServerEnvironments.getInstance().getRegionCode());
        results.add("www.live-service.example");

        results.add("www.main-site.example");
        results.add("www.legacy-site.example");

        return results;
    }

    protected static String getTitleArg(Bundle args) {
        return args.getString("TITLE");
    }

    protected static String getUrlArg(Bundle args) {
        return args.getString("URL");
    }

    protected static final String getBaseDomain() {
        return ServerEnvironments.getInstance().getRegionCode();
    }

    /**
     * Not called in this class; a subclass must apply it to its own WebView.
     */
    protected void configureWebSettings(WebView webView){
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);
    }

    public HashMap getHostData(String url){
        // A blank url gives headers for a null host; otherwise headers are chosen by the URL's
        // host.
        return RequestHelper.getDefaultHeaders(StringUtils.isBlank(url) ?  null: Uri.parse(url).getHost() );
    }

    protected boolean launchExternalView(String url, Uri baseUri) {
        // Opens baseUri; the url argument is not used.
        Intent i = new Intent(Intent.ACTION_VIEW, baseUri);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        return true; // handled
    }

    public abstract int getLayoutId2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected String getCurrentHost() {
        return baseDomain;
    }

    /**
     * Only tel links are taken over; a parse error or failed launch is logged and returns false,
     * so the WebView loads the URL itself.
     */
    protected boolean handleTelLink(String url) {
        if (StringUtils.isNotBlank(url)) {
            try {
                Uri baseUri = Uri.parse(url);
                if ("tel".equalsIgnoreCase(baseUri.getScheme())) {
                    return launchExternalView(url, baseUri);
                }
            } catch (Exception ex) {
                AppLog.warn("com.galletix", "Failed to launch action: " + ex);
            }
        }
        return false;
    }

    protected void exitOnAuthFailure(boolean ongoingInvalidatedCredentials) {
        AppLog.debug(logTag, "not authenticated, exiting");
        stopLoadingSafely();

        Context ctx = AppContext.getContext();

        // Credentials are reported invalid only when the caller allows it and the page requires
        // login; the activity finishes in every case.
        if (ongoingInvalidatedCredentials && requiresLogin()) {
            LoginUtils.broadcastCredentialsInvalid(ctx, null);
        }
        getActivity().finish();
    }

    protected boolean onWebError(WebView view, int error, String description, String url) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without attaching, the parent only supplying layout params; the three hooks
        // then run in this fixed order.
        View inflatedView = layoutInflater.inflate(getLayoutId2(), parent, false);

        onViewRendered(inflatedView);

        onViewInitialized(inflatedView);

        applyArguments();

        return inflatedView;
    }

    protected void onViewReady(){
    }

    protected abstract boolean requiresLogin();

    protected abstract class BaseWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            com.appdynamics.eumagent.runtime.c.i(this, view, url);
            super.onPageFinished(view, url);
            authRetryCount = 0;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A subclass returning true from onWebError replaces the default handling.
            boolean handled = onWebError(view, errorCode, description, failingUrl);
            if (!handled) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

            boolean fromTrustedHost = isUrlInternal(host, true);

            // Gives up on an unknown host, when the handler says not to use stored credentials, or
            // after 5 retries. Otherwise the counter is incremented and stored credentials are sent.
            if (!fromTrustedHost || !handler.useHttpAuthUsernamePassword() || authRetryCount >= 5) {
                // Example: on the current host, requests at counts 0 to 4 retry; the sixth, at
                // count 5, lands here.
                AppLog.debug(logTag, "not authenticated, not retrying");
                // Strict check without the extra hosts: a failure on one of them exits without
                // broadcasting invalid credentials.
                boolean canHaveCredentialsInvalidated = (fromTrustedHost && (isUrlInternal(host, false)));
                exitOnAuthFailure(canHaveCredentialsInvalidated);
            } else {
                // retry
                authRetryCount++;
                // The count has already risen, so a missing pair, or one not of exactly two
                // strings, still uses up a retry before cancel.
                String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
                if (credentials != null && credentials.length == 2) {
                    handler.proceed(credentials[0], credentials[1]);
                } else {
                    handler.cancel();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel links are consumed here and never loaded in the page.
            boolean usernameLink = handleTelLink(url);
            if (usernameLink) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public boolean isReady() {
        // Returns true after moving back in page history so the caller need not handle back; false
        // when there is no WebView or no history.
        if ((webView != null) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        stopWebLoading();
        super.onDestroy();
        try {
            if (webView != null) {
                // A parent that is neither a ViewGroup nor null leaves the WebView neither
                // destroyed nor cleared.
                ViewParent parent = webView.getParent();
                // Properly remove the webView from parent in order to free Activity context reference
                if (parent instanceof ViewGroup) {
                    ((ViewGroup)parent).removeView(webView);
                    // Destroy the webView to free up memory
                    webView.destroy();
                    webView = null;
                }
                else if (parent == null) {
                    webView.destroy();
                    webView = null;
                }
            }
        } catch (Exception ex) {
            AppLog.warn(logTag, "Webview destroy failed " + ex);
        }
    }

    protected void stopWebLoading() {
        try {
            if (webView != null) {
                webView.stopLoading();
            }
        } catch (Exception ex) {
            AppLog.warn(logTag, "Webview stopLoading failed " + ex);
        }
    }

    // Stops loading only when called on the handler's thread
    protected void stopLoadingSafely() {
        // On any other thread nothing happens; the call is not posted to the handler.
        if (getHandler2().getLooper() == Looper.myLooper()) {
            stopWebLoading();
        }
    }

    protected boolean isUrlInternal(String url, boolean allowTrustedHosts) {
        String currentHost = getCurrentHost();
        if ((url != null) && (currentHost != null)) {
            // Example: "Host.Example:8443" becomes "host.example:8443"; with no exact match,
            // "host.example" before the colon is compared with the current host and, if allowed,
            // the extra hosts. No colon and no exact match returns false.
            String normalizedUrl = url.toLowerCase(Locale.ENGLISH);

            if (currentHost.equals(normalizedUrl) || (allowTrustedHosts && trustedHosts.contains(normalizedUrl))) {
                return true;
            } else {
                int i = normalizedUrl.indexOf(':');
                if (i < 0){
                    return false;
                }
                String prefix = normalizedUrl.substring(0, i);
                return (currentHost.equals(prefix) || (allowTrustedHosts && trustedHosts.contains(prefix)));
            }
        } else {
            return false;
        }
    }

    @Override
    public String getPageTitle() {
        // Returns the literal text "null webView" rather than null when there is no WebView.
        return webView != null ? webView.getTitle(): "null webView";
    }
}
