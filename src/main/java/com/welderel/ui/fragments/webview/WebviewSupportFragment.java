/*
 * Hosts a WebView whose URL, JavaScript flag and past trip id come from the fragment arguments,
 * and loads that URL with default headers plus auth headers. Each navigation passes through
 * WebviewPageClient.onPageStarted. That method calls handleMapAndCloseUrl, which opens a native
 * map for map links and finishes the activity on close markers. Any URL it consumes has its load
 * stopped. When a close URL finishes loading, the page client tears the WebView down and then
 * either presses back or records pendingClose. WebviewChromeClient turns JavaScript confirms into
 * native dialogs and forwards load progress to the activity.
 */
package com.welderel.ui.fragments.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.RequestHelper;
import com.utils.common.app.BaseActivity;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ItineraryCityUtils;
import com.welderel.ItineraryServiceActions;
import com.welderel.PastTripsManager;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.activities.singlepane.MapImplementationRootActivity;

import java.net.URLDecoder;
import java.util.HashMap;

public class WebviewSupportFragment extends WebviewSupportBaseFragment
{

	private String pastTripId;

    /**
     * When set, teardown after a close URL only sets pendingClose instead of pressing back.
     */
    private boolean closeRequested;
	private boolean pendingClose;

	@Override
	protected boolean handleTelLink(String url)
	{
		// A URL containing the current region code followed by "/forgotPassword" is treated as a
		// back navigation and reported as handled. Every other URL is passed to the superclass.
		boolean isHandledUrl = false;
		if (url.contains(ServerEnvironments.getInstance().getRegionCode() + "/forgotPassword"))
		{
			getActivity().onBackPressed();
			isHandledUrl = true;
		}

		return !isHandledUrl ? super.handleTelLink(url) : isHandledUrl;
	}

	@Override
	protected void initWebView()
	{
		super.initWebView();

		if (getArguments() != null)
		{
			final Bundle bundle = getArguments();

			if (bundle.getBoolean("EXTRA_SHOULD_SUPPORT_JS"))
			{
				enableJavaScript(getWebView());
			}

			configureWebView(getWebView());

			// Cookies are cleared before the load, so the page starts without cookies from earlier
			// sessions and relies on the headers built below.
			CookieManager.getInstance().removeAllCookie();


			// Caching uses LOAD_NO_CACHE unless a subclass overrides isOfflineCacheAllowed to
			// return true.
			if (isOfflineCacheAllowed())
			{
				getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}
			else
			{
				getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
			getWebView().getSettings().setLoadWithOverviewMode(true);

			getWebView().setWebViewClient(new WebviewPageClient());

			getWebView().setWebChromeClient(new WebviewSupportFragment.WebviewChromeClient());
			getWebView().requestFocus(View.FOCUS_DOWN);


			String url = bundle.getString("URL");

			if (url == null)
			{
				getActivity().onBackPressed();
			}

			WebSettings webSettings = getWebView().getSettings();
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);

			// Kept for clearTripSession, which requests a sync for this trip when the page closes.
			pastTripId = bundle.getString("PAST_TRIP_ID");

			final HashMap<String, String> headers = RequestHelper.getDefaultHeaders(url);
			final HashMap<String, String> authHeaders = RequestHelper.getAuthHeaders(url);
			if (authHeaders != null)
			{
				// Auth headers are copied over the default headers, so an auth header replaces any
				// default header with the same key.
				for (String key : authHeaders.keySet())
				{
					headers.put(key, authHeaders.get(key));
				}
			}

			WebView webView = getWebView();
			com.appdynamics.eumagent.runtime.c.d(webView);
			webView.loadUrl(url, headers);
		}
	}

	/**
	 * Checks the URL against three patterns in turn and returns true only when a map activity was
	 * started or the activity was finished by _closeBrowser. The trips close pages also finish the
	 * activity, but they leave the result unchanged.
	 */
	protected boolean handleMapAndCloseUrl(String url)
	{
		boolean consumed = false;
		Activity activity = getActivity();
		if (url.contains("map/map.html?"))
		{

			String latitude = null;
			String longitude = null;
			String title = "";

			// Each value runs from just after its key up to the next '&'. For
			// "map/map.html?latitude=48.85&longitude=2.35&title=Paris%20Office&" this gives
			// "48.85", "2.35" and "Paris Office". A value with no '&' after it stays null, or ""
			// for the title.
			int start = url.indexOf("latitude=");
			if (start != -1)
			{
				int end = url.indexOf("&", start);
				if (end != -1)
				{
					latitude = url.substring(start + "latitude=".length(), end);
				}
			}

			start = url.indexOf("longitude=");
			if (start != -1)
			{
				int end = url.indexOf("&", start);
				if (end != -1)
				{
					longitude = url.substring(start + "longitude=".length(), end);
				}
			}

			start = url.indexOf("title=");
			if (start != -1)
			{
				int end = url.indexOf("&", start + 1);
				if (end != -1 && start < end)
				{
					title = URLDecoder.decode(url.substring(start + "title=".length(), end));
				}
			}

			// The map opens only when both coordinates were found and are non-empty. A missing
			// title just gives an empty one.
			if (!ItineraryCityUtils.isEmpty(latitude) && !ItineraryCityUtils.isEmpty(longitude))
			{
				final Intent mapIntent = new Intent(AppContext.getContext(), MapImplementationRootActivity.class);
				mapIntent.putExtra("MAP_DEFAULT_PARAMETER_LATITUDE", latitude);
				mapIntent.putExtra("MAP_DEFAULT_PARAMETER_LONGITUDE", longitude);
				mapIntent.putExtra("MAP_DEFAULT_PARAMETER_TITLE", title);
				mapIntent.putExtra("MAP_DEFAULT_PARAMETER_TITLE2", "");


				if (activity != null)
				{
					startActivity(mapIntent);
					consumed = true;
				}
			}
		}

		if (url.contains("?target=_closeBrowser"))
		{
			if (activity != null)
			{
				MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall("finish by url",url);
				activity.finish();
				consumed = true;
			}
		}

		// Trip sync runs even when the activity is gone; only the finish call depends on it.
		if (url.endsWith("trips/close.ahtml") || url.endsWith("trips/closeOnDelete.ahtml"))
		{
			clearTripSession();
			if (activity != null)
			{
				MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall("finish by url",url);
				activity.finish();
			}
		}


		return consumed;

	}

	protected boolean isOfflineCacheAllowed()
	{
		return false;
	}

	/**
	 * Requests a sync for the past trip when its id is not blank, and always requests a sync of
	 * the current trip. It then pauses the itinerary service.
	 */
	protected void clearTripSession()
	{

		Context ctx = AppContext.getContext();

		if (ItineraryCityUtils.notBlank(pastTripId))
		{
			PastTripsManager.getInstanceWithContext(ctx).requestSync(pastTripId);
		}
		PastTripsManager.getInstanceWithContext(ctx).requestSyncCurrent();

		ItineraryServiceActions.pauseService(ctx);
	}


	protected class WebviewPageClient extends SupportWebClient
	{

		@Override
		public void onPageFinished(WebView view, final String url)
		{
			com.appdynamics.eumagent.runtime.c.i(this, view, url);
			// Nothing runs for a WebView that is not shown, so neither the progress dialog is
			// hidden nor the superclass is called.
			if (getWebView().isShown())
			{
				if (getActivity() != null)
				{
					((RootActivity) getActivity()).hideProgressDialog();
				}
				super.onPageFinished(view, url);
				// Posted to run after this callback returns, and it checks the activity again
				// because the fragment may have detached by then.
				getHandler2().post(new Runnable()
				{
					@Override
					public void run()
					{
						Activity activity = getActivity();
						if (activity != null)
						{
							activity.setProgressBarVisibility(false);


							if (url.contains("?target=_closeBrowser") ||
								url.endsWith("trips/close.ahtml") ||
								url.endsWith("trips/closeOnDelete.ahtml"))
							{
								// Loading is stopped and memory freed, then the WebView is removed
								// from its parent before destroy(), so the destroyed view is no
								// longer in the layout.
								getWebView().stopLoading();
								getWebView().clearView();

								getWebView().freeMemory();
								ViewGroup vg = (ViewGroup) (getWebView().getParent());
								vg.removeView(getWebView());
								getWebView().destroy();

								if (! closeRequested)
								{
									activity.onBackPressed();
								}
								else
								{
									pendingClose = true;
								}
							}
						}

					}
				});
			}
		}


		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
		{
			final BaseActivity activity = getBaseActivity();
			if (activity != null)
			{
				// A cancellable please-wait dialog is shown for every navigation. Cancelling it
				// presses back on the activity.
				activity.showProgressDialog("", getString(R.string.please_wait), new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						ComponentActivity activity = getActivity();
						if (activity != null)
						{
							activity.onBackPressed();
						}

					}
				}, true, false);
			}

			if (AppLog.isLoggingEnabled())
			{
				AppLog.debug(getTagName(), "Start loading url: " + url);
			}

			// A consumed URL has already been acted on natively, so its load is stopped instead of
			// being passed to the superclass.
			boolean urlConsumed = handleMapAndCloseUrl(url);

			if (!urlConsumed)
			{
				super.onPageStarted(view, url, favicon);
				getHandler2().post(new Runnable()
				{
					@Override
					public void run()
					{
						if (getActivity() != null)
						{
							getActivity().setProgressBarVisibility(true);
						}
					}
				});
			}
			else
			{
				stopLoadingSafely();
			}

		}
	}

	private class WebviewChromeClient extends WebChromeClient
	{
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
		{
			// The page URL becomes the dialog title. Returning true leaves the JsResult to the
			// dialog, which completes it on a button, back or an outside touch.
			new AlertDialog.Builder(getActivity()).setTitle(url).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						result.confirm();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
						result.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						result.cancel();
					}
				}).create().show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, final int progress)
		{
			super.onProgressChanged(view, progress);

			// WebView reports progress from 0 to 100, and Activity.setProgress takes 0 to 10000,
			// so 42 becomes 4200.
			getHandler2().post(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null) {
						getActivity().setProgress(progress * 100);
					}
				}
			});
		}

	}

}
