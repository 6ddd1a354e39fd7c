/*
 * Shows a profile page whose address is fetched at runtime. setupViews sends a POST with an empty
 * body to the SSO profile URL, and the returned url is loaded into the WebView on the handler's
 * thread. A blank or failed result shows a dialog that closes the activity. A single flag ties
 * page start and finish events to one progress dialog. Navigating to a URL containing the logout
 * path finishes the activity instead of loading the page.
 */
package com.welderel.ui.fragments.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.network.OkRequestExecutor;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.network.ResponseCallback;
import com.welderel.ItineraryCityUtils;
import com.welderel.ui.fragments.RootFragment;

/**
 * A framework for integrating the Portrait user profile into the app.
 */
public class PortraitWebViewFragment extends RootFragment implements WebviewReadyState, WebviewSessionClock {
    private WebView webView;
    /**
     * Keeps repeated onPageStarted calls, such as redirects, from stacking progress dialogs. Only
     * a hide resets it.
     */
    private boolean loadingShown = false;

    private PortraitUrlProvider urlProvider = new PortraitUrlProvider();

    /**
     * Its signature matches the dialog click listener, so showPage can pass it as a method
     * reference.
     */
    private void closeActivity(DialogInterface dialog, int which) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * A failed fetch posts null and arrives here, so the blank branch covers both failure and an
     * empty url. It hides the spinner before showing the error, and the error's button closes the
     * activity.
     */
    private void showPage(String url) {
        if (ItineraryCityUtils.notBlank(url)) {

            com.appdynamics.eumagent.runtime.c.d(webView);
            webView.loadUrl(url);

            webView.setVisibility(View.VISIBLE);
        } else {
            setLoading(false);
            getDialogsHelper().showDialogWithListener(getString(R.string.error_something_went_wrong), null, getString(R.string.menu_close), false, this::closeActivity);
        }
    }

    /**
     * Shows the dialog only on a transition from not loading to loading. Hiding always clears the
     * flag and hides the dialog.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            if (!loadingShown) {
                loadingShown = true;
                if (getBaseActivity() != null) { // just in case
                    getBaseActivity().showProgressDialog("", getString(R.string.please_wait), false);
                }
            }
        } else {
            loadingShown = false;
            if (getBaseActivity() != null) { // just in case
                getBaseActivity().hideProgressDialog();
            }

        }
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    /**
     * Used for back handling: it goes back one page and returns true when the WebView has history,
     * and returns false otherwise.
     */
    @Override
    public boolean isReady() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview_root;
    }

    @Override
    protected void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.webview);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                com.appdynamics.eumagent.runtime.c.i(this, view, url);
                super.onPageFinished(view, url);
                setLoading(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setLoading(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Matches the logout path anywhere in the URL text. Returning true stops the
                // WebView from loading that URL after the activity has been finished.
                if (request.getUrl() != null && request.getUrl().toString() != null && request.getUrl().toString().contains("/profile/profile-mgmt/logout")) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }

            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    protected void setupViews() {
        // The spinner is shown before the request. The callbacks post to the handler because the
        // response may arrive off the main thread. When getHandlerIfCreated returns null, nothing
        // is posted, so neither the page nor the error dialog appears.
        setLoading(true);
        urlProvider.fetchUrl(new ResponseCallback() {
            private void showPageUrl(String url) {
                showPage(url);
            }

            @Override
            public void onFailure(RequestError error) {
                postShowPage(null);
            }

            @Override
            public void onSuccess(Object param) {
                // The cast holds because fetchUrl passes PortraitUrlResponse.class to the executor
                // as the response type.
                PortraitUrlProvider.PortraitUrlResponse resp = (PortraitUrlProvider.PortraitUrlResponse) param;
                handleResponse(resp);
            }

            private void postShowPage(final String url) {
                Handler handler = getHandlerIfCreated();
                if (handler != null) {
                    handler.post(() -> showPageUrl(url));
                }
            }

            public void handleResponse(final PortraitUrlProvider.PortraitUrlResponse resp) {
                postShowPage(resp.url);
            }
        });
    }

    @Override
    protected void applyArguments() {
        super.applyArguments();
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public String getPageTitle() {
        return "new profile page";
    }

    @Override
    public long getSessionTimestamp() {
        return 840000L;
    }

    /**
     * Wraps the single request that returns the profile page address. The request object has no
     * fields, so the POST body carries no parameters.
     */
    static class PortraitUrlProvider {
        private OkRequestExecutor networkClient = new OkRequestExecutor();

        static class PortraitUrlResponse implements LoadedInRuntime {
            public String url;
        }

        static class PortraitUrlRequest implements LoadedInRuntime {
        }

        public void fetchUrl(ResponseCallback responseCallback) {
            OkRequestExecutor.RequestParams requestParams = new OkRequestExecutor.RequestParams(
                    ServerEnvironments.getInstance().getSsoProfileUrl(),
                    HappyDownloadHelper.RequestMethod.POST,
                    null,
                    new PortraitUrlRequest());

            networkClient.execute(PortraitUrlResponse.class, requestParams, responseCallback);
        }
    }

}
