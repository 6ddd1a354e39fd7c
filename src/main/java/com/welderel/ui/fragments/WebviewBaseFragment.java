/*
 * Base for screens that host a single WebView bound from the shared layout. Its client hook opens
 * tel: links outside the app and answers HTTP auth challenges with stored credentials. This
 * happens only for hosts that match the app host or an allowed host, and at most five times before
 * a page finishes loading. When a challenge can't be answered, onNotAuthenticated stops loading
 * and backs out of the screen. isAllowedUrl matches hosts with or without a port. stopLoading
 * calls are routed to the fragment handler's thread.
 */
package com.welderel.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.fragments.webview.WebviewReadyState;

import java.util.HashSet;
import java.util.Locale;

/**
 * A base WebView fragment that opens tel links externally and handles HTTP authentication requests, with hooks for
 * subclasses
 */
public abstract class WebviewBaseFragment extends RootFragment implements WebviewReadyState {

	/**
	 * Bound in initViews; methods that use it without a null check need the views to be
	 * initialised first.
	 */
	private WebView webView;

	/**
	 * Both values are computed once, when the fragment is constructed, from the current server
	 * environment.
	 */
	private final String appHost = resolveAppHost();
	private final HashSet allowedHosts = buildAllowedHosts();

	/**
	 * Counts auth answers since the last finished page; onPageFinished resets it.
	 */
	private int authRetryCount = 0;

	protected abstract class AppWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			/* URL shouldOverride - return false, continue
						   URL overridden - return true, do nothing */
			if (handleTelLink(url))
				return true; // do nothing
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
			// Any allowed host may receive stored credentials, not only the app host.
			boolean interceptSso = isAllowedUrl(host, true);
			// After five attempts on one page, the sixth challenge takes the failure branch even
			// if credentials exist.
			if (interceptSso && handler.useHttpAuthUsernamePassword() && authRetryCount < 5) {
				authRetryCount++;
				String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
				// Only a username and password pair is used; anything else cancels the request.
				if (credentials != null && credentials.length == 2) {
					handler.proceed(credentials[0], credentials[1]);
				} else {
					handler.cancel();
				}
			} else {
				AppLog.debug(getTagName(), "not authenticated, not retrying");
				// The flag is true only when the host is allowed and also matches the app host
				// itself; a host found only in allowedHosts gives false.
				final boolean retry = interceptSso && WebviewBaseFragment.this.isAllowedUrl(host,false);
				onNotAuthenticated(retry);

			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			com.appdynamics.eumagent.runtime.c.i(this, view, url);
			super.onPageFinished(view, url);

			// A finished page restores the full retry budget for the next load.
			authRetryCount = 0;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Subclasses that return true take over the error; otherwise default handling runs.
			if (!WebviewBaseFragment.this.shouldHandleError(view,errorCode,description,failingUrl)) {
				super.onReceivedError(view,errorCode,description,failingUrl);
			}
		}

	}

	/**
	 * Holds the current region code plus three fixed portal hosts.
	 */
	protected static final HashSet buildAllowedHosts() {
		HashSet result = new HashSet(3);
		result.add(ServerEnvironments.getInstance().getRegionCode());
		result.add("www.portal-live.example");
		result.add("www.portal.example");
		result.add("www.portal-corp.example");
		return result;
	}

	protected static final String resolveAppHost() {
		return ServerEnvironments.getInstance().getRegionCode();
	}

	/**
	 * Turns off file access and password saving and turns on DOM storage for the given view.
	 */
	protected void configureWebSettings(WebView view) {
		view.getSettings().setAllowFileAccess(false);
		view.getSettings().setSavePassword(false);
		view.getSettings().setDomStorageEnabled(true);
	}

	/**
	 * Always returns true, so a tel link counts as handled and the WebView doesn't load it.
	 */
	protected boolean openExternally(Uri uri) {
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		return true;
	}
	
	protected WebView getWebView() {
		return this.webView;
	}

	protected String getAppHost() {
		return this.appHost;
	}

	/**
	 * Only a "tel" scheme in any case is opened; blank input or a parse failure returns false, and
	 * the WebView loads the URL normally.
	 */
	protected boolean handleTelLink(String urlString) {
		if (StringUtils.isNotBlank(urlString)) {
			try {
				Uri uri = Uri.parse(urlString);
				boolean isTel = "tel".equalsIgnoreCase(uri.getScheme());
				if (isTel) {
					return openExternally(uri);
				}
			} catch (Exception e) {
				AppLog.warn("com.galletix", "Failed to launch action: " + e);
			}
		}
		return false;
	}

	/**
	 @return boolean indicating whether the error  was handled
	 */
	protected boolean shouldHandleError(WebView view, int errorCode, String description, String failingUrl) {
		return false;
	}

	protected void showWebView() {
		this.webView.setVisibility(View.VISIBLE);
	}

	protected void enableJavaScript(WebView webView) {
		// explicitely enable java script
		webView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Example: with app host "h.example", input "H.example:8443" is lowercased, misses the exact
	 * match, splits at the colon into "h.example" and matches; without a colon and without an
	 * exact match it returns false.
	 */
	protected boolean isAllowedUrl(String url, boolean acceptAllRegionEnvironments) {
		String appHost = getAppHost();
		if (url == null || appHost == null) {
			return false;
		}
		boolean res = false;
		url = url.toLowerCase(Locale.ENGLISH);
		res = appHost.equals(url);
		if (!res && acceptAllRegionEnvironments) {
			res = allowedHosts.contains(url);
		}
		if (!res) {
			// compare the host part without the port
			int ix = url.indexOf(':');
			if (ix < 0) {
				return false;
			}
			String rdmHost = url.substring(0, ix);
			res = appHost.equals(rdmHost) || (acceptAllRegionEnvironments && allowedHosts.contains(rdmHost));
		}
		return res;
	}

	/**
	 * stopLoading always runs on the fragment handler's looper: directly if already there, otherwise
	 * posted.
	 */
	protected void postStopLoading() {
		final Handler handler = getHandler2();
		if (handler.getLooper() == Looper.myLooper()) {
			stopLoading();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					stopLoading();
				}
			});
		}
	}

	@Override
	protected int getOptionsMenuId() {
		return 0;
	}

	protected void stopLoading() {
		try {
			if (webView != null) {
				webView.stopLoading();
			}
		} catch (Exception e) {
			AppLog.warn(getLogTag(), "Webview stopLoading failed " + e);
		}
	}

	/**
	 * Unlike postStopLoading, nothing happens when called from another thread.
	 */
	protected void stopLoadingIfMainThread() {
		Handler handler = getHandler2();
		if (handler.getLooper() == Looper.myLooper()) {
			stopLoading();
		}
	}

	/**
	 * The base version ignores the flag and leaves the screen through the activity's back
	 * handling, which requires an attached activity.
	 */
	protected void onNotAuthenticated(boolean retryFailed) {
		AppLog.debug(getLogTag(), "not authenticated, exiting");
		stopLoadingIfMainThread();
		AppContext.getContext();
		getActivity().onBackPressed();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_webview_root;
	}

	@Override
	protected void initViews(View v) {
		this.webView = (WebView) v.findViewById(R.id.webview);
	}

	@Override
	protected void setupViews() {
		// Form data saving is turned off before the view is shown.
		if (webView.getSettings() != null)
			webView.getSettings().setSaveFormData(false);

		// show WebView
		showWebView();
	}

	@Override
	protected void applyArguments() {
		super.applyArguments();
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public String getPageTitle() {
		// The page title reported is the WebView's current document title.
		return webView.getTitle();
	}

	@Override
	public boolean isReady() {
		// When the WebView has history, this goes back one page and returns true; otherwise it
		// returns false.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

}
