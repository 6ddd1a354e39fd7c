/*
 * Hosts a WebView that loads the URL from the fragment arguments. The page is loaded either
 * directly with default and auth headers, or, when REQUIRES_REF_ID is set, after a booking-tool
 * URL is fetched asynchronously. showWebView configures the settings and installs PageLoadClient
 * plus one of two chrome clients; the page client shows a progress dialog when each page starts
 * and hides it when the page finishes. A ?target=_closeBrowser URL is caught at page start, and it
 * or either trips close page is caught at page finish, where the WebView is torn down and back is
 * pressed. The showingProgress and refIdRequired flags, set only on the ref-id path, change how
 * tel links and load errors are handled.
 */
package com.welderel.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.model.provider.UrlResultCallback;
import com.utils.common.RequestHelper;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.BaseActivity;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.network.RequestError;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.api.ApiStubs;

import java.util.HashMap;

public class WebviewFragment extends WebviewBaseFragment {
    private static final String TAG = "WebviewFragment";

    protected class PageLoadClient extends WebviewBaseFragment.AppWebViewClient {

        public PageLoadClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            c.i(this, view, url);
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(getTagName(), "Finish loading url: " + url);
            }

            // Only a visible WebView gets this handling; a hidden one skips both the dialog hiding
            // and the close-URL check.
            if (getWebView().isShown()) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideProgressDialog();
                }
                super.onPageFinished(view, url);
                // The runnable re-reads the activity and checks it for null, because the fragment
                // may be detached by the time the posted work runs.
                getHandler2().post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.setProgressBarVisibility(false);
                            // The close markers are the _closeBrowser query anywhere in the URL,
                            // or a URL ending in one of the two trips close pages.
                            if (url.contains("?target=_closeBrowser") || url.endsWith("trips/close.ahtml") ||
                                    url.endsWith("trips/closeOnDelete.ahtml")) {
                                getWebView().stopLoading();
                                getWebView().clearView();
                                getWebView().freeMemory();
                                // The WebView is removed from its parent before destroy(), as
                                // Android requires for a WebView being destroyed; after this, the
                                // fragment's WebView must not be used again.
                                ViewGroup parent = (ViewGroup) getWebView().getParent();
                                parent.removeView(getWebView());
                                getWebView().destroy();
                                activity.onBackPressed();
                            }
                        }
                    }
                });
            }

        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            // Every page start shows a cancelable please-wait dialog, and cancelling it presses
            // back, which leaves the page.
            BaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                baseActivity.showProgressDialog("", getString(R.string.please_wait), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ComponentActivity activity = getActivity();
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                }, true, false);
            }

            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(getTagName(), "Start loading url: " + url);
            }
            // For a _closeBrowser URL, shouldCloseBrowser has already pressed back; loading is
            // stopped, and both the super call and the progress bar are skipped.
            if (shouldCloseBrowser(url)) {
                postStopLoading();
                return;
            }
            super.onPageStarted(view, url, favicon);
            getHandler2().post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {

                        getActivity().setProgressBarVisibility(true);
                    }
                }
            });
        }
    }

    /**
     * Installed when ApiStubs's feature is off. It backs JavaScript confirm dialogs, titled with
     * the page URL, and mirrors load progress into the window progress bar.
     */
    private class JsChromeClient extends WebChromeClient {
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Returning true means this dialog owns the JsResult: the two buttons call confirm()
            // or cancel() on it, and back or an outside touch cancels it.
            new AlertDialog.Builder(getActivity()).setTitle(url).setMessage(message).setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNegativeButton(17039360, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            }).create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            getHandler2().post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        // WebView reports progress from 0 to 100, while the window progress runs
                        // to 10000, so 50 percent is set as 5000.
                        getActivity().setProgress(newProgress * 100);
                    }
                }
            });
        }
    }

    /**
     * On the ref-id path, any load error shows a dismissable error dialog whose dismissal presses
     * back, and the method returns false instead of using the base handling; otherwise the base
     * class decides.
     */
    @Override
    protected boolean shouldHandleError(WebView view, int errorCode, String description, String failingUrl) {
        if (refIdRequired) {
            if (getDialogsHelper() != null) {

                getDialogsHelper().showDismissableDialog(getString(R.string.error_something_went_wrong), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().onBackPressed();
                    }
                });
            }
            return false;
        }
        return super.shouldHandleError(view, errorCode, description, failingUrl);
    }


    /**
     * A URL containing the region code plus /forgotPassword presses back and counts as handled,
     * and other URLs go to the base handler. If neither handles the URL and the ref-id path set
     * showingProgress, the please-wait dialog is shown again.
     */
    @Override
    protected boolean handleTelLink(String url) {
        boolean handled = false;
        if (url.contains(ServerEnvironments.getInstance().getRegionCode() + "/forgotPassword")) {
            getActivity().onBackPressed();
            handled = true;
        }

        if (!handled) {
            handled = super.handleTelLink(url);
        }

        if (!handled && showingProgress) {
            BaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null) {

                baseActivity.showProgressDialog("", getString(R.string.please_wait), true);
            }
        }
        return handled;
    }

    /**
     * Subclasses can override this to make showWebView pick the other cache mode.
     */
    protected boolean isCacheEnabled() {
        return false;
    }

    /**
     * A matching URL presses back right away, before the caller stops loading.
     */
    protected boolean shouldCloseBrowser(String url) {
        if (url.contains("?target=_closeBrowser")) {
            getActivity().onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Both flags start false and are set together only when REQUIRES_REF_ID is in the arguments;
     * no code in this class clears them afterwards.
     */
    private boolean showingProgress = false;
    private boolean refIdRequired = false;

    @Override
    protected void showWebView() {

        super.showWebView();

        // Without arguments, nothing is configured or loaded.
        if (getArguments() != null) {
            BaseBundle argBundle = getArguments();
            boolean shouldSupportJS = argBundle.getBoolean("EXTRA_SHOULD_SUPPORT_JS");
            if (shouldSupportJS) {
                enableJavaScript(getWebView());
            }
            configureWebSettings(this.getWebView());
            // Cookies are cleared before loading, so no cookie from an earlier page carries into
            // this one.
            CookieManager.getInstance().removeAllCookie();
            if (isCacheEnabled()) {
                getWebView().getSettings().setCacheMode(-1);

            } else {
                getWebView().getSettings().setCacheMode(2);
            }
            getWebView().getSettings().setLoadWithOverviewMode(true);

            if (argBundle.getBoolean("EXTRA_USE_WIDE_VIEW_PORT")) {
                getWebView().getSettings().setUseWideViewPort(true);
            }
            getWebView().setWebViewClient(new PageLoadClient());

            // Only one chrome client is installed: FileChooserClient when the feature is on,
            // otherwise JsChromeClient with its confirm dialog and progress handling.
            if (ApiStubs.isFeatureOn()) {
                getWebView().setWebChromeClient(new FileChooserClient(this));
            } else {
                getWebView().setWebChromeClient(new JsChromeClient());
            }

            getWebView().requestFocus(View.FOCUS_DOWN);

            String url = argBundle.getString("URL");

            // A null URL presses back and returns before zoom is set or headers are built.
            if (url == null) {
                getActivity().onBackPressed();
                return;
            }
            getWebView().getSettings().setSupportZoom(true);
            getWebView().getSettings().setBuiltInZoomControls(true);


            // Auth headers are merged over the defaults and replace any default with the same key;
            // the merged headers are used only on the direct-load path below.
            HashMap<String, String> additionalHttpHeaders = RequestHelper.getDefaultHeaders(url);
            HashMap<String, String> authHeaders = RequestHelper.getAuthHeaders(url);
            if (authHeaders != null) {
                for (String key : authHeaders.keySet()) {
                    additionalHttpHeaders.put(key, authHeaders.get(key));
                }
            }

            // With REQUIRES_REF_ID, the argument URL is never loaded; fetchBookingToolUrl gets the
            // URL to load from the main variant instead.
            if (getArguments().getBoolean("REQUIRES_REF_ID")) {
                showingProgress = true;
                refIdRequired = true;
                fetchBookingToolUrl();
            } else {
                WebView webView = getWebView();
                c.d(webView);
                webView.loadUrl(url, additionalHttpHeaders);
            }
        }
    }

    /**
     * Shows the please-wait dialog, then asks the main variant for a URL using the fragment
     * arguments, and handles the answer through postSafely. On success the dialog stays up and the
     * URL is loaded without the extra headers. On error the dialog is hidden, and an error dialog
     * presses back when it is dismissed. Nothing happens if the activity is gone when the answer
     * arrives.
     */
    private void fetchBookingToolUrl() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {

            baseActivity.showProgressDialog("", getString(R.string.please_wait), true);
        }
        MainVariantProvider.getMainVariant().fetchExternalBookingToolUrl(getArguments(), new UrlResultCallback() {
            @Override
            public void onUrlResult(final String url, final RequestError error) {
                postSafely(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity baseActivity = getBaseActivity();
                        if (baseActivity != null) {
                            if (error == null) {

                                loadUrl(url);
                            } else {
                                baseActivity.hideProgressDialog();

                                getDialogsHelper().showDismissableDialog(getString(R.string.error_something_went_wrong), new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        getActivity().onBackPressed();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Posts to the WebView's own handler, so loadUrl runs on the view's thread even when called
     * from a callback; unlike the direct path, no default or auth headers are sent.
     */
    private void loadUrl(final String url) {
        getWebView().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.info(TAG, "@@ loading url: " + url);
                }
                final WebView webView = getWebView();
                c.d(webView);
                webView.loadUrl(url);
            }
        });
    }
}
