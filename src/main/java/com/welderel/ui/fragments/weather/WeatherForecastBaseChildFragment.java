/*
 * Base for weather child fragments that, when location permission is granted, inflate a subclass
 * layout, bind its views and set up its content, and fetch forecasts through a WeatherLoader
 * created in onCreate. requestWeather passes a WeatherRequestCallback to the loader. That
 * callback's onResult and onError post a ResultRunnable to a Handler on the main looper, so
 * displayWeather runs on the main thread. displayWeather hides the loader view and fills the list
 * and title from the response record. onDetach cancels loader request 0.
 */
package com.welderel.ui.fragments.weather;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.weather.WeatherLoader;
import com.galletix.weather.WeatherRecord;
import com.galletix.weather.WeatherResponse;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.welderel.WeatherUnitsListener;
import com.welderel.ui.WeatherListAdapter;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;

public abstract class WeatherForecastBaseChildFragment extends Fragment
{
	/**
	 * Created lazily on the first getHandler call; volatile so that the double-checked creation in
	 * createHandler gives other threads a fully built Handler.
	 */
	private volatile Handler handler;
	private WeatherLoader weatherLoader;
	
	@Override
	public void onStart()
	{
		c.q(this);
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		c.t(this);
		super.onStop();
	}
	
	@Override
	public void onResume()
	{
		c.n(this);
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		c.k(this);
		super.onPause();
	}
	
	protected abstract int getLayoutResId();
	
	protected abstract void bindViews(View v);
	
	protected abstract void setupContent();

    protected void hideView(View viewToHide) {
        if (viewToHide != null)
            viewToHide.setVisibility(View.GONE);
    }

	protected String getLogTag()
    {
        return getClass().getSimpleName();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = null;
		// Without location permission no view is inflated and null is returned, so bindViews and
		// setupContent never run and the fragment shows nothing.
		if (!PermissionChecker.hasLocationPermissions(getActivity())) return v;
		v = inflater.inflate(getLayoutResId(), container, false);
		bindViews(v);
		// setupContent runs after bindViews, so subclasses can rely on their view fields being
		// set.
		setupContent();
		return v;
	}

    @Override
    public void onDetach()
	{
        super.onDetach();
        // Id 0 is the id requestWeather passes to load, so this cancels a pending forecast
        // request; the null check covers the case where onCreate returned early without
        // permission.
        if (weatherLoader != null) weatherLoader.cancel(0);
    }

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		FragmentActivity ctx = getActivity();
		// Without permission neither the handler nor the loader is created, and weatherLoader
		// stays null.
		if(!PermissionChecker.hasLocationPermissions(ctx)) return;
		// Creating the handler here means later calls from loader callbacks usually take the
		// read-only fast path.
		getHandler();
		SettingsManager settings = SettingsManager.getInstance(ctx);
		weatherLoader = new WeatherLoader(settings);
	}

	protected final Handler getHandler()
	{
		Handler h = handler;
		// The volatile field is read once; only when it is still null does the call fall through
		// to the locked creation.
		if(h==null) h = createHandler();
		return h;
	}

	private Handler createHandler()
	{
		Handler h = handler;
		if(h == null)
		{
			Looper mainLooper = Looper.getMainLooper();
			// The second check inside the lock makes two threads racing here share one Handler.
			synchronized(this)
			{
				h = handler;
				if(h == null)
				{
					handler = h = new Handler(mainLooper);
				}
			}
		}
		return h;
	}

	public WeatherLoader getWeatherLoader()
	{
		return weatherLoader;
	}
	
	protected void requestWeather(String cityCode, ListView listForecasts, TextView weatherTitle, View loaderView)
	{
		AppLog.debug(getLogTag(), "Requesting weather for city code: " + cityCode);
		// Loads a single-element array with request id 0; this relies on onCreate having built the
		// loader, which happens only with location permission.
		weatherLoader.load(new String[]{cityCode}, 0, new WeatherRequestCallback(this, listForecasts, weatherTitle, loaderView));
	}
	
	final void displayWeather(WeatherResponse weatherResponse, ListView listForecasts, TextView weatherTitle, View loaderView)
	{
		FragmentActivity act = getActivity();
		// Returns without effect when the fragment is detached (getActivity is null) or hosted by
		// another activity type, so late results are dropped.
		if (!(act instanceof WeatherForecastRootActivity)) return;
		WeatherForecastRootActivity ctx = (WeatherForecastRootActivity) act;
		WeatherUnitsListener updateManager = ctx.getUpdateManager();
		SettingsManager settings = SettingsManager.getInstance(ctx);
		// A null response, as posted by onError, gives a null record, so only the loader view is
		// hidden.
		WeatherRecord rec = weatherResponse==null ? null : (WeatherRecord)weatherResponse.getRecord();
		hideView(loaderView);
		if (rec != null) {
			// Falls back to a new WeatherUnitsListener when the activity has none.
			if (updateManager == null) updateManager = new WeatherUnitsListener(this, settings);
			WeatherListAdapter adapter = (WeatherListAdapter) listForecasts.getAdapter();
			// The first result creates the adapter with the activity's units listener; later
			// results reuse the adapter and replace its records.
			if (adapter == null) listForecasts.setAdapter(new WeatherListAdapter(getActivity(), updateManager, rec));
			else
				adapter.updateRecords(rec);

			((WeatherListAdapter) listForecasts.getAdapter()).updateRecords(rec);
			weatherTitle.setText(rec.getCityName());
		}
	}
	
	/**
	 * Keeps the target views so the asynchronous loader result goes back to the same list, title
	 * and loader view that were passed to requestWeather.
	 */
	class WeatherRequestCallback implements WeatherLoader.WeatherCallback
	{
		final WeatherForecastBaseChildFragment fragment;
		final ListView listView;
		final TextView titleView;
		final View loaderView;
		
		WeatherRequestCallback(WeatherForecastBaseChildFragment fragment, ListView listView, TextView titleView, View loaderView)
		{
			this.fragment = fragment;
			this.listView = listView;
			this.titleView = titleView;
			this.loaderView = loaderView;
		}

		@Override
		public void onResult(int requestId, WeatherResponse weatherResponse, boolean isCanceled)
		{
			if(AppLog.isLoggingEnabled()) AppLog.debug(fragment.getLogTag(), "Weather request complete. Number of records: " + weatherResponse.getRecordCount());
			Handler handler = fragment.getHandler();
			// Posting to the main-looper handler moves the view updates onto the main thread,
			// whichever thread the loader reports from.
			handler.post(new ResultRunnable(this, weatherResponse));
		}

		@Override
		public void onError(int errorCode)
		{
			if(AppLog.isLoggingEnabled()) AppLog.debug(fragment.getLogTag(), "Weather request failed: " + errorCode);
			// A null response hides the loader view on the main thread.
			fragment.getHandler().post(new ResultRunnable(this, null));
		}
		
		class ResultRunnable implements Runnable
		{
			final WeatherRequestCallback callback;
			final WeatherResponse response;
			
			ResultRunnable(WeatherRequestCallback callback, WeatherResponse response)
			{
				this.callback = callback;
				this.response = response;
			}

			@Override
			public void run()
			{
				// loaderView is read from the enclosing callback, and the list and title through
				// callback; both refer to the same WeatherRequestCallback.
				fragment.displayWeather(response, callback.listView, callback.titleView, loaderView);
			}
		}
	}
}
