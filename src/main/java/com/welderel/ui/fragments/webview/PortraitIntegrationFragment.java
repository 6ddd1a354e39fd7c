/*
 * Hosts a user-profile page in a WebView and exposes a JavaScript bridge, "nativeJsBridge", that
 * gives that page authorization headers, a per-account key, card scanning and title changes.
 * initWebView sets up the view and the bridge, and shows a progress dialog or a no-connectivity
 * error; it does not load the page. The load waits for the first tick of a PeriodicTaskScheduler
 * created in onResume. Later ticks push fresh headers through injectAuthorization. onPause cancels
 * the scheduler. Each bridge answer and each script push first checks that the page's scheme and
 * host match the portrait URL.
 */
package com.welderel.ui.fragments.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.RequestHelper;
import com.utils.common.app.BaseActivity;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.utils.ClassNameSensitive;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ssoauth.helpers.AuthenticationManager;
import ssoauth.helpers.PeriodicTaskScheduler;

/**
 * A framework for integrating the Portrait user profile into the app.
 */
public class PortraitIntegrationFragment extends WebviewPortraitIntegrationtBaseFragment implements PeriodicTaskScheduler.TickListener {
    /**
     * Stays true until the first onTick. Until then onPageStarted shows no dialog, and onTick does
     * the initial load instead of injecting headers.
     */
    private boolean firstLoad = true;
    /**
     * Exists only between onResume and onPause. onPause cancels it and sets it to null, so onPause
     * relies on onResume having run first.
     */
    private PeriodicTaskScheduler authHelper;
    /**
     * Written in onPageStarted on the UI thread and read by the bridge methods, which WebView
     * calls on a separate thread. It is volatile so that reads see the latest page.
     */
    private volatile String currentPageUrl;

    private static boolean isPortraitPage(String pageUrl, String portraitUrl) {
        if (StringUtils.isBlank(pageUrl) || StringUtils.isBlank(portraitUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri portrait = Uri.parse(portraitUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(portrait.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(portrait.getScheme());
    }

    /**
     * Object handed to page JavaScript. It holds the activity and fragment through weak
     * references, so the WebView's hold on the bridge does not keep them alive. Once either has
     * been collected, the methods return "" or do nothing. url is the portrait URL fixed when
     * initWebView created the bridge.
     */
    protected static class JSInterfacePortrait implements ClassNameSensitive, LoadedInRuntime {
        private final String url;
        private final WeakReference<FragmentActivity> mParentActivity;
        private final WeakReference<PortraitIntegrationFragment> mFragmnetWR;

        public JSInterfacePortrait(FragmentActivity activity, PortraitIntegrationFragment fragment, String url) {
            mParentActivity = new WeakReference<>(activity);
            mFragmnetWR = new WeakReference<>(fragment);
            this.url = url;
        }


        /**
         * Get the authorization headers to inject them on client request for the iframe.
         *
         * @return JSON string with the authorization headers.
         */
        @JavascriptInterface
        public String getAuthorization() {
            // Returns the headers JSON only when three things hold: the fragment still exists, the
            // last page started is on the portrait scheme and host, and the user is logged in.
            // Otherwise it returns "", which the page has to read as "no authorization".
            PortraitIntegrationFragment fragment = mFragmnetWR.get();
            if (fragment != null && isPortraitPage(fragment.currentPageUrl, url)
                    && AuthenticationManager.getInstance().isLoggedIn()) {
                return buildAuthHeadersJson(url);
            } else {
                return "";
            }
        }


        @JavascriptInterface
        public String getUserAESKey() {
            PortraitIntegrationFragment fragment = mFragmnetWR.get();
            if (fragment == null || !isPortraitPage(fragment.currentPageUrl, url)) {
                return "";
            }
            // The key is the decimal text of the String hashCode of the package name joined to the
            // account ID. It may be negative, and it uses the same formula as
            // JSInterfaceAuthentication.getUserAESKey.
            String s = AppContext.getContext().getPackageName() + SettingsManager.getInstance(AppContext.getContext()).getAccountId();
            return "" + s.hashCode();
        }

        @JavascriptInterface
        public void onCreditCardClick() {
            // Bridge calls arrive off the UI thread, so the permission request is moved onto it
            // with runOnUiThread. The fragment is looked up again inside the Runnable because it
            // may be gone by the time the Runnable runs.
            final Activity activity = mParentActivity.get();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    PortraitIntegrationFragment fragment = mFragmnetWR.get();
                    if (fragment == null) {
                        return;
                    }

                    fragment.requestCameraPermission();
                }

            });

        }

        @JavascriptInterface
        public void setTitleBar(final String title) {
            final PortraitIntegrationFragment fragment = mFragmnetWR.get();
            if (fragment == null) {
                return;
            }

            // The title change is posted through the fragment's handler rather than run on the
            // bridge thread. The activity is looked up again when the post runs.
            fragment.getHandler2().post(new Runnable() {

                @Override
                public void run() {
                    Activity activity = mParentActivity.get();
                    if (activity != null) {
                        activity.setTitle(title);
                    }
                }

            });

        }

    }

    @Override
    protected void initWebView() {
        super.initWebView();


        // Clears every cookie in the process-wide CookieManager before the bridge is added and any
        // page loads. This affects every WebView in the app, not just this one.
        CookieManager.getInstance().removeAllCookie();
        getWebView().getSettings().setJavaScriptEnabled(true);
        getWebView().setWebChromeClient(new WebChromeClient());
        getWebView().getSettings().setLoadWithOverviewMode(true);

        // Computed once; the bridge compares page URLs against this value for as long as it lives.
        String portraitUrl = buildPortraitUrl();
        getWebView().addJavascriptInterface(new JSInterfacePortrait(getActivity(), PortraitIntegrationFragment.this,
                portraitUrl), "nativeJsBridge");


        // The cache mode is chosen once, from connectivity at setup time. When offline, cached
        // copies are used where present.
        if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        getWebView().requestFocus(View.FOCUS_DOWN);
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                com.appdynamics.eumagent.runtime.c.i(this, view, url);
                super.onPageFinished(view, url);

                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug(getLogTag(), "WebView - OnPage Finished + url : " + url);
                }

                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgressDialog();
                }


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded here so the bridge can check which page is calling before it answers.
                currentPageUrl = url;
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug(getLogTag(), "WebView - OnPage started + url : " + url);
                }

                // onTick clears firstLoad before its own loadUrl. This check therefore suppresses
                // the dialog only for page starts that happen before the first tick.
                if (!firstLoad) {
                    showProgressDialog("", view.getContext().getString(R.string.please_wait), null);
                }
            }
        });


        // When online, the dialog shown here is the one onPageFinished hides once the first page
        // finishes. When offline, only an error dialog is shown, and only if the host activity is
        // a BaseActivity. The first tick still attempts the load.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SettingsManager.getInstance(getActivity()).markOfflineFirstTimeDone();
            showProgressDialog("", getString(R.string.please_wait), null);
        } else {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).getDialogsHelper().showErrorDialog(getString(R.string.portrait_no_connectivity_error));
            }
        }


    }

    @Override
    protected String getUrlFragment() {
        // buildPortraitUrl appends this to the end of the portrait URL, so the page opens at this
        // anchor.
        return "#_mainScreen";
    }


    @Override
    public boolean shouldPromptLogin() {
        // With false here, onUnauthenticated in WebviewSupportBaseFragment never broadcasts
        // invalid credentials for this fragment.
        return false;
    }

    /**
     * Wraps the JSON object in single quotes so the JavaScript callback receives it as a string
     * literal. The expiry values are left unquoted as numbers, for example ...,"expiryMonth":7,...
     * A null result yields "", so the callback is then called with no argument.
     */
    private String buildCardJson(CreditCard scanResult) {
        String json = "";
        if (scanResult != null) {
            json = "'{\"cardNumber\":\"" + scanResult.cardNumber + "\"," + "\"cvv\":\"" + scanResult.cvv + "\"," + "\"expiryMonth\":" + scanResult.expiryMonth + "," + "\"expiryYear\":" + scanResult.expiryYear + "}'";
        }
        return json;
    }

    private HashMap buildHeaders(String packageName) {
        return RequestHelper.getDefaultHeaders(packageName);
    }

    public void onCreditCardScanned(CreditCard scanResult) {
        WebView webView = getWebView();
        // Uses the WebView's current URL, not currentPageUrl, to decide whether the scanned card
        // may be handed to the page.
        if (!isPortraitPage(webView.getUrl(), buildPortraitUrl())) {
            return;
        }
        String json = buildCardJson(scanResult);
        // Loading a javascript: URL runs the page's callback in place without navigating away.
        String url = "javascript:successCreditCardCallbackAndroid (" + json + ")";

        com.appdynamics.eumagent.runtime.c.d(webView);
        webView.loadUrl(url);
    }

    public void injectAuthorization() {
        // WebView methods must be called on the UI thread, and onTick gives no such guarantee, so
        // the whole injection runs inside runOnUiThread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String packageName = buildPortraitUrl();
                if (!isPortraitPage(getWebView().getUrl(), packageName)) {
                    return;
                }
                // Rebuilds the headers on every tick, so a renewed token reaches the page. The
                // JSON goes inside a single-quoted JavaScript string, and the value the script
                // returns is only logged.
                final String script = String.format("setAuthorization('%s');", buildAuthHeadersJson(packageName));
                getWebView().evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        logEvaluationResult(s);
                    }

                    private void logEvaluationResult(final String param) {
                        if (AppLog.isLoggingEnabled()) {
                            AppLog.debug(getLogTag(), "WebView - notifyWebViewOnNewToken : " + param);
                        }
                    }
                });
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 303 is the request code that onGranted in the base class passes to the card scanner.
            // The result code is not checked; a result is forwarded only when it carries the scan
            // extra.
            case 303: {
                // scan result
                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                    onCreditCardScanned(scanResult);
                }
            }
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Sizes the WebView for the new orientation before the superclass handles the change.
        applyWebViewWidth(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The Up button first hides the keyboard, then steps back through the WebView history, or
        // finishes the activity when there is no history left.
        if (id == android.R.id.home) {
            hideKeyboard();
            goBackOrFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        authHelper.cancel();
        authHelper = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        authHelper = new PeriodicTaskScheduler(this);
    }

    @Override
    public void onTick() {

        // First tick: loads the portrait URL with default request headers built for its host; the
        // host is null when the URL is blank. Each later tick pushes fresh authorization, but only
        // while SettingsManager reports remote as unavailable.
        if (firstLoad) {
            firstLoad = false;
            String packageName = buildPortraitUrl();
            String host = StringUtils.isBlank(packageName) ? null : Uri.parse(packageName).getHost();

            WebView webView = getWebView();
            HashMap headers = buildHeaders(host);
            com.appdynamics.eumagent.runtime.c.d(webView);
            webView.loadUrl(packageName, headers);
        } else {
            if (!SettingsManager.getInstance(getActivity()).isRemoteAvailable()) {
                injectAuthorization();
            }
        }
    }
}
