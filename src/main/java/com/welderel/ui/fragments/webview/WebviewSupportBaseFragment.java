/*
 * Base for fragments that show one WebView. initViews finds the view, and setupViews turns off
 * form-data saving and then calls initWebView, which subclasses extend after calling super.
 * SupportWebClient gives subclasses shared handling: tel: links open outside the app, web errors
 * are routed to onWebError, and HTTP auth challenges are answered. Challenges are answered with
 * stored credentials for up to five attempts per page, and only for the base host or trusted
 * hosts. Otherwise control passes to onUnauthenticated. Back navigation, stopping loads from the
 * right thread and sizing by orientation are also provided here.
 */
package com.welderel.ui.fragments.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.LoginUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.fragments.RootFragment;

import java.util.HashSet;
import java.util.Locale;

public abstract class WebviewSupportBaseFragment extends RootFragment implements WebviewReadyState{
	/**
	 * Both values are taken from ServerEnvironments when the fragment is constructed and do not
	 * change afterwards.
	 */
	private final String baseHost = defaultHost();
	private final HashSet trustedHosts = defaultTrustedHosts();
    /**
     * Counts HTTP auth attempts since the last finished page; SupportWebClient.onPageFinished
     * resets it to zero.
     */
    private int authRetryCount = 0;

    private WebView webView;

    /**
     * Contains the region code plus three fixed host names. isAllowedUrl checks membership by
     * exact lowercase string.
     */
    protected static final HashSet defaultTrustedHosts() {
        HashSet set = new HashSet(3);
        set.add(ServerEnvironments.getInstance().getRegionCode());
        set.add("www.travelhub-live.example");
        set.add("www.travelhub.example");
        set.add("www.appvendor.example");
        return set;
    }
    
    protected static final String defaultHost() {
    	return ServerEnvironments.getInstance().getRegionCode();
    }

    protected abstract class SupportWebClient extends WebViewClient {

		/**
		 * Overrides only the String overload of shouldOverrideUrlLoading; tel: links are claimed
		 * here before default handling.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (handleTelLink(url)) {
				return true;
			}
            return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
            com.appdynamics.eumagent.runtime.c.i(this, view, url);
            super.onPageFinished(view, url);
            // Any finished page resets the count, so the five-attempt limit applies per page
            // rather than per session.
            authRetryCount = 0;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (!onWebError(view, errorCode, description, failingUrl)) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Credentials are used only when all three hold: the host is allowed (trusted hosts
            // included), the handler allows stored credentials, and fewer than five attempts have
            // been made. If the stored pair is missing or not exactly two items, the challenge is
            // cancelled.
            boolean underFiveTries = (authRetryCount < 5);
            boolean hostAllowed = isAllowedUrl(host, true);
            boolean didAuth = (hostAllowed && handler.useHttpAuthUsernamePassword());
            if (didAuth && underFiveTries) {
                authRetryCount++;
                String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
                if (credentials != null && credentials.length == 2) {
                    handler.proceed(credentials[0], credentials[1]);
                } else {
                    handler.cancel();
                }
            }
            else {
                AppLog.debug(getTagName(), "not authenticated, not retrying");
                // promptLogin ends up true only when the host matches the base host itself,
                // without the trusted set. For example, the base host on its sixth challenge leads
                // to a login prompt, while a host found only in the trusted set leads to an exit
                // without one.
                boolean hasLoginFailed = (!hostAllowed || !isAllowedUrl(host, false));
                onUnauthenticated(!hasLoginFailed);
            }
		}

	}

    /**
     * In landscape the width is set to the y component of the screen size; in portrait it fills
     * the parent. For any other orientation value the current params are applied unchanged.
     */
    protected void applyWebViewWidth(int orientation) {
        ViewGroup.LayoutParams params = webView.getLayoutParams();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Point screenSize = DisplayUtils.getScreenSize(AppContext.getContext());
            params.width = screenSize.y;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        webView.setLayoutParams(params);
    }
	
    protected void configureWebView(WebView destWebView) {
    	destWebView.getSettings().setAllowFileAccess(false);
    	destWebView.getSettings().setSavePassword(false);
    	destWebView.getSettings().setDomStorageEnabled(true);
    }
    
    protected void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			getActivity().finish();
		}    	
    }
	
    /**
     * Always returns true, so handleTelLink reports the link as handled. If no app can handle the
     * intent, startActivity throws, and handleTelLink catches it and returns false.
     */
    protected boolean openExternally(String url, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		return true;
    }
	
	protected String getUrlFragment() {
		return null;
	}

    protected WebView getWebView() {
        return webView;
    }

    protected String getBaseHost() {
		return this.baseHost;
	}
	
	/**
	 * Only the tel scheme, matched case-insensitively, is handled. Blank URLs and all other
	 * schemes return false, so the WebView's default handling continues.
	 */
	protected boolean handleTelLink(String url) {
		if (StringUtils.isNotBlank(url)) {
			try {
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				if ("tel".equalsIgnoreCase(scheme)) {
					return openExternally(url, uri);
				}
			} catch (Exception e) {
				AppLog.warn("com.galletix", "Failed to launch action: " + e);
			}
		}
		return false;
	}
	
	protected void onUnauthenticated(boolean promptLogin) {
        AppLog.debug(getLogTag(), "not authenticated, exiting");

        // Stops the load only when already on the handler's thread; from any other thread the load
        // is not stopped.
        stopLoadingIfMain();

        Context context = AppContext.getContext();
        // The context is obtained before onBackPressed, and the broadcast runs only when both the
        // caller and shouldPromptLogin allow it.
        getActivity().onBackPressed();

        if (promptLogin && shouldPromptLogin()) {
            LoginUtils.broadcastCredentialsInvalid(context, null);
        }
	}

    /**
     * Returning true tells SupportWebClient.onReceivedError that the error was handled and skips
     * the default handling.
     */
    protected boolean onWebError(WebView view, int errorCode, String description, String failingUrl) {
        // allow default error handling
        return false;
    }

    protected void initWebView() {
        webView.setVisibility(View.VISIBLE);
    }
	
	protected void enableJavaScript(WebView destWebView) {
        destWebView.getSettings().setJavaScriptEnabled(true);
	}
	
	@Override
	public boolean isReady() {
		// Null-safe version of the back check: it returns true only after stepping back in
		// history.
		if (webView  != null && webView.canGoBack()) {
			webView.goBack();
			return true;	
		}
		return false;
	}


	public boolean shouldPromptLogin() {
		return true;
	}

	@Override
	protected int getOptionsMenuId() {
		return 0;
	}

	protected void stopLoadingSafely() {
        // Calls stopLoadingOnUi directly when the current thread is the handler's looper thread,
        // and posts it there otherwise.
        Handler handler = getHandler2();
        if (Looper.myLooper() == handler.getLooper()) {
            stopLoadingOnUi();
        }
        else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopLoadingOnUi();
                }
            });
        }
	}

    protected void stopLoadingOnUi() {
        try {
            if (webView!=null) {
                webView.stopLoading();
            }
        }
        catch (Exception e) {
            AppLog.warn(getLogTag(), "Webview stopLoading failed " + e);
        }
    }

    protected void stopLoadingIfMain() {
        Handler handler = getHandler2();
        if (Looper.myLooper() == handler.getLooper()) {
            stopLoadingOnUi();
        }
    }

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_webview_root;
	}

	/**
	 * The argument is a host, as passed from onReceivedHttpAuthRequest. It is lowercased and
	 * compared exactly; if that fails, the text before the first ':' is compared. For example,
	 * with base host "abc", "ABC:8443" is allowed through its prefix, while "abc.other" has no
	 * colon and is rejected.
	 */
	protected boolean isAllowedUrl(String url, boolean includeTrusted) {
		String host = getBaseHost();
		if (url == null || host == null) {
			return false;
		}

		String testedHost = url.toLowerCase(Locale.ENGLISH);
		boolean rc = false;
		String accountDomain;
		if (host.equals(testedHost) || includeTrusted && trustedHosts.contains(testedHost)) { // if it looks like a raw host name
			rc = true;			
		} else {  // maybe it looks like an ssh:etc:// thing?
			int partLimit = testedHost.indexOf(':');
			if (partLimit < 0) {
				rc = false;
			} else {
				accountDomain = testedHost.substring(0, partLimit);
				if (host.equals(accountDomain) || (includeTrusted && trustedHosts.contains(accountDomain))) {
					rc = true;
				} 				
			}
		}

		return rc;
	}

    @Override
    protected void initViews(View view) {
        this.webView = (WebView) view.findViewById(R.id.webview);
    }

    @Override
    protected void setupViews() {
        // Form-data saving is turned off before initWebView runs, so subclass setup begins from
        // this setting.
        if (webView.getSettings() != null) {
            webView.getSettings().setSaveFormData(false);
        }
        initWebView();
    }

    @Override
    protected void applyArguments() {
        super.applyArguments();
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public String getPageTitle() {
        // Falls back to a literal placeholder before initViews has set the WebView.
        return webView != null ? webView.getTitle() : "null webView";
    }

}
