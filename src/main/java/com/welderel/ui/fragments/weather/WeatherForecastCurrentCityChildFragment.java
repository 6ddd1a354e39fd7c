/*
 * Shows the forecast for the device's current city. setupContent reuses a city code restored from
 * saved state, or else asks CurrentCityCache for the current city and passes this fragment as the
 * callback. Resolved cities arrive through onCityResolved and go to updateCity, which requests
 * weather and stores the code as the last known city. awaitingLocation marks an outstanding
 * lookup, so only the first callback after setupContent can show the no-location view.
 */
package com.welderel.ui.fragments.weather;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galletix.cwttogo.R;
import com.utils.common.utils.permissions.PermissionChecker;
import com.welderel.AppPreferences;
import com.welderel.geocoding.CurrentCityCache;
import com.welderel.geocoding.ReverseGeoCodingCallback;
import com.welderel.geocoding.ReverseGeoCodingCity;

import java.util.concurrent.atomic.AtomicBoolean;

public class WeatherForecastCurrentCityChildFragment extends WeatherForecastBaseChildFragment implements ReverseGeoCodingCallback {
    private String cityCode;
    private ListView forecastList;
    private TextView titleView;
    private ReverseGeoCodingCity currentCity;
    private View noLocationView;
    private View loaderView;

	/**
	 * Set true while setupContent waits for a lookup; compareAndSet in onCityResolved clears it,
	 * so at most one callback per lookup passes showError as true.
	 */
	private final AtomicBoolean awaitingLocation = new AtomicBoolean(false);

	public static WeatherForecastCurrentCityChildFragment newInstance() {return new WeatherForecastCurrentCityChildFragment();}

    private void updateCity(final ReverseGeoCodingCity geoCodingCity,final boolean showError)
	{
        if(geoCodingCity!=null)
		{
			final ReverseGeoCodingCity city = currentCity;
			// A city is accepted only when none is known yet or its weather code matches the
			// current one; with current code A, an incoming code B changes nothing, so the first
			// resolved city stays.
			if(city == null || city.getWeatherCode().equals(geoCodingCity.getWeatherCode()))
			{
				currentCity = geoCodingCity;
				cityCode = geoCodingCity.getWeatherCode();
				requestWeather(cityCode, forecastList, titleView, loaderView);
				final FragmentActivity activity = getActivity();
				AppPreferences appPreferences = AppPreferences.from(activity);
				appPreferences.setLastKnownCityWeatherId(cityCode);
			}
        }
		else if(showError && currentCity == null) getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the main thread and checks currentCity again, because a city may resolve
                // between posting and running; the views are swapped only while the loader is
                // still visible.
                final View loader = loaderView;
                final View errorMessageView = noLocationView;
                if(currentCity == null && loader!=null && loader.getVisibility()!=View.GONE)
                {
                    loader.setVisibility(View.GONE);
                    if(errorMessageView!=null) errorMessageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

	@Override
	public void onCityResolved(ReverseGeoCodingCity result)
	{
		updateCity(result, awaitingLocation.compareAndSet(true, false));
	}
	
	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
		FragmentActivity ctx = getActivity();
		if(!PermissionChecker.hasLocationPermissions(ctx)) return;
		String cached = null;
		if(state != null)
			cached = state.getString(CITY_CODE_SAVED_INSTANCE_STATE_KEY);
		// Without a saved code the field is left unchanged, so setupContent falls back to a
		// location lookup.
		if(cached==null) return;;
		cityCode = cached;
	}
	
	@Override
	public void onSaveInstanceState(Bundle out)
	{
		final String s = cityCode;
		// Null or empty codes are not saved, so a restore never produces an empty code.
		if(s!=null && !s.isEmpty()) out.putString(CITY_CODE_SAVED_INSTANCE_STATE_KEY, cityCode);
		super.onSaveInstanceState(out);
	}
	
	@Override
	protected int getLayoutResId()
	{
		return R.layout.fragment_weather_forecast_child_current;
	}

	@Override
	protected void bindViews(View v)
	{
		titleView = (TextView)v.findViewById(R.id.weather_forecast_child_current_title);
		forecastList = (ListView)v.findViewById(R.id.weather_forecast_child_current_list);
		noLocationView = v.findViewById(R.id.weather_forecast_current_no_location_view);
		loaderView = v.findViewById(R.id.weather_forecast_current_loader_view);
	}

	@Override
	protected void setupContent() {
		loaderView.setVisibility(View.VISIBLE);
		noLocationView.setVisibility(View.GONE);
		// A restored code skips the lookup and clears awaitingLocation.
		if (cityCode != null && !cityCode.isEmpty()) {
			awaitingLocation.set(false);
			requestWeather(cityCode, forecastList, titleView, loaderView);
		} else {
			awaitingLocation.set(true);
			// A non-null return is used at once; showError is false here, so a null return keeps
			// the loader visible and leaves the error decision to onCityResolved.
			updateCity(CurrentCityCache.getInstance(getActivity()).requestCurrentCity(this), false);
		}
	}

    @Override
    protected void hideView(View viewToHide) {
        // displayWeather calls this when a result arrives, so the no-location view is hidden along
        // with the loader view.
        super.hideView(viewToHide);
        if (noLocationView != null)
            noLocationView.setVisibility(View.GONE);
    }

    private static final String CITY_CODE_SAVED_INSTANCE_STATE_KEY = "city_id_saved_instance_state_key";
}
