/*
 * Shows one URL in a WebView and turns load failures into a retry dialog. onViewRendered reads the
 * URL from the fragment arguments, installs the page and progress clients and loads it, finishing
 * the host activity when there is no URL. The first error since the last reset posts a dialog to
 * the handler. Its refresh button reloads the page or loads the failing URL, while dismissing the
 * dialog without refreshing finishes the activity. The page title can also be copied to the
 * activity when the arguments ask for it.
 */
package com.welderel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galletix.cwttogo.R;
import com.welderel.common.utils.StringUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class NoWebAppWebViewFragment extends WebViewBaseFragment
{

	/**
	 * Set by the first onWebError and cleared by setErrorVisible(false) on retry, so only one
	 * retry dialog is shown until the user retries.
	 */
	private final AtomicBoolean errorReported = new AtomicBoolean(false);
	private final AtomicBoolean errorVisible = new AtomicBoolean(false);

	private boolean updateTitleFromWeb = false;

	@Override
	protected boolean handleTelLink(String intentString)
	{
		return super.handleTelLink(intentString);
	}

	@Override
	protected boolean onWebError(final WebView webView, final int errorCode, String description, final String failingUrl)
	{
		// compareAndSet succeeds only for the first error since the last reset; later errors go to
		// the base handling.
		if (!errorReported.compareAndSet(false, true))
		{
			return super.onWebError(webView, errorCode, description, failingUrl);
		}
		else
		{
			// UI work runs on the handler and first checks that the failing WebView is still the
			// fragment's current one, so an error from a replaced view shows no dialog.
			getHandler2().post(new Runnable()
			{
				@Override
				public void run()
				{
					if (webView != null && webView == NoWebAppWebViewFragment.this.webView)
					{
						setErrorVisible(true);
						try
						{
							webView.clearView();
						}
						catch (Exception e)
						{
						}
						String message = getString(R.string.web_view_error_retrieve_details_message);
						// ERROR_CONNECT and ERROR_HOST_LOOKUP get the network-unavailable title.
						// Any other code, for example ERROR_TIMEOUT, gets the general title.
						String title = (errorCode != WebViewClient.ERROR_CONNECT && errorCode != WebViewClient.ERROR_HOST_LOOKUP)?
								getString(R.string.web_view_error_retrieve_title) : getString(R.string.web_view_error_retrieve_title_network_unavailable);
						// One listener is passed both as the click listener and again in the call,
						// so it can tell a dismissal after refresh from a plain dismissal.
						RetryDialogListener dialogClickListener = new RetryDialogListener(failingUrl);
						Dialog dialog = ViewHelper.createDialog(getActivity(),
							dialogClickListener,
							title,
							message,
							getString(R.string.menu_refresh),
							dialogClickListener, false);
						dialog.show();
					}
				}
			});
		}
		return true;
	}

	@Override
	protected int getOptionsMenuId()
	{
		return 0;
	}

	@Override
	protected boolean requiresLogin()
	{
		return false;
	}

	protected boolean isErrorReported()
	{
		return errorReported.get();
	}

	class RetryDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener
	{
		/**
		 * The failing URL, captured when the error occurred.
		 */
		private final String url;
		private boolean positiveClicked = false;

		public RetryDialogListener(String url)
		{
			this.url = url;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				// Retry is skipped when the view is gone or the fragment is being removed.
				// positiveClicked then stays false, so the dismissal finishes the activity.
				if (webView != null && !isRemoving())
				{
					setErrorVisible(false);
					onViewReady();
					// reload when the URL is blank or already loaded, otherwise load it
					if (StringUtils.isBlank(url) || url.equals(webView.getUrl()))
					{
						webView.reload();
					}
					else
					{
						String url = this.url;
						com.appdynamics.eumagent.runtime.c.d(webView);
						webView.loadUrl(url);
						webView.clearHistory();
					}
					// Set after a retry so the dismissal that follows the click keeps the activity
					// open.
					positiveClicked = true;
				}
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog)
		{
			// Any other way of closing the dialog, such as back, finishes the host activity.
			if (!positiveClicked)
			{
				getActivity().finish();
			}
		}

	}

	@Override
	public int getLayoutId2()
	{
		return R.layout.webview;
	}

	protected class PageEventClient extends BaseWebViewClient
	{
		public PageEventClient()
		{
			super();
		}

		@Override
		public void onPageFinished(final WebView view, String url)
		{
			com.appdynamics.eumagent.runtime.c.i(this, view, url);
			super.onPageFinished(view, url);
			NoWebAppWebViewFragment.this.getHandler2().post(new Runnable()
			{
				@Override
				public void run()
				{
					// Uses the same current-view check as the error path. The title is applied
					// only when title-from-web is on, an activity is attached and the page title
					// is not blank.
					if (view != null && view == NoWebAppWebViewFragment.this.webView)
					{
						if (shouldUpdateTitleFromPage() && getActivity() != null)
						{
							if (StringUtils.isNotBlank(view.getTitle()))
							{
								getActivity().setTitle(view.getTitle());
							}
						}
					}

				}
			});
		}

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon)
		{
			setPageLoading(false);
			super.onPageStarted(webView, url, favicon);
		}
	}

	private class ProgressChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
		}
	}

	protected final boolean isTitleFromWeb()
	{
		return updateTitleFromWeb;
	}

	@Override
	protected void initViews(View container)
	{
	}

	protected void setErrorVisible(boolean visible)
	{
		// Both flags take the given value; false re-arms onWebError so a later failure shows the
		// dialog again.
		errorReported.set(visible);
		errorVisible.set(errorReported.get());
	}

	public void setPageLoading(boolean loading)
	{
		errorVisible.set(loading);
	}

	protected void setUpdateTitleFromWeb(boolean updateTitleFromWeb)
	{
		this.updateTitleFromWeb = updateTitleFromWeb;
	}

	@Override
	protected int getLayoutId()
	{
		return 0;
	}

	protected void readTitleArgument(Bundle args)
	{
		// Missing arguments or a missing key leave title updating off.
		this.setUpdateTitleFromWeb(args != null && args.getBoolean("UPDATE_TITLE_FROM_WEB_PAGE", false));
	}

	@Override
	protected void setupViews()
	{
	}

	protected boolean shouldUpdateTitleFromPage()
	{
		return isTitleFromWeb();
	}

	@Override
	public void applyArguments()
	{
	}

	@Override
	public void onViewInitialized(View rootView)
	{
	}

	@Override
	public void onViewRendered(View rootView)
	{
		webView = (WebView)rootView.findViewById(R.id.webview_webview);
		configureWebSettings(webView);
		Bundle args = getArguments();
		if (args != null)
		{
			String url = getUrlArg(args);
			if (url != null)
			{
				webView.setWebViewClient(new PageEventClient());
				webView.setWebChromeClient(new ProgressChromeClient());
				getTitleArg(args);
				readTitleArgument(args);
				// Headers from getHostData go with this first load only; retries in
				// RetryDialogListener call loadUrl without them.
				HashMap<String, String> hostData = getHostData(url);
				com.appdynamics.eumagent.runtime.c.d(webView);
				webView.loadUrl(url, hostData);
				return;
			}
		}
		getActivity().finish();
	}

	@Override
	public void onDestroy()
	{
		if (webView != null)
		{
			try
			{
				// Exceptions here are ignored so destruction always reaches super.onDestroy.
				webView.clearSslPreferences();
			}
			catch (Exception e)
			{
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
}
