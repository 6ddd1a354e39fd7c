/*
 * Lets the user choose a city from an autocomplete field backed by a location lookup, then loads
 * that city's weather and shows it in a list. setupContent attaches the suggestion adapter and
 * picks a starting city: the saved-state city if there is one, otherwise the stored last city,
 * otherwise the home city. After a 500 ms delay it stores that city as the last city and requests
 * its weather. Picking a suggestion goes through requestWeather, which starts request type 10 and
 * fades in a dim overlay. onResult or onError then fades the overlay out and either fills the list
 * and notifies the OnCitySearchedListener, or shows a toast and empties the list.
 */
package com.welderel.ui.fragments.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.galletix.cwttogo.R;
import com.galletix.schemas.CityRecord;
import com.galletix.utils.AppContext;
import com.galletix.weather.WeatherLoader;
import com.galletix.weather.WeatherRecord;
import com.galletix.weather.WeatherResponse;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.app.controllers.json_adapter.ResultsCallback;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.welderel.AppPreferences;
import com.welderel.ViewHelper;
import com.welderel.WeatherUnitsListener;
import com.welderel.json.CityListAdapter;
import com.welderel.ui.WeatherListAdapter;

/**
 * A fragment for searching city weather by its name
 */
public class WeatherForecastSearchChildFragment extends WeatherForecastBaseChildFragment implements WeatherLoader.WeatherCallback
{
	private AutoCompleteTextView	cityInput;
	private ListView				resultsList;
	/**
	 * City whose weather is shown or requested; read back from saved state in onCreate, otherwise
	 * filled from preferences in setupContent, and saved again in onSaveInstanceState.
	 */
	private CityRecord				selectedCity;
	private View					loaderView;
	private View					dimView;
	private JsonAdapter				suggestionAdapter;
	private AppPreferences 				cityManager;
	/**
	 * Units listener handed to WeatherListAdapter; created in onCreate and recreated in onResult
	 * if it is missing.
	 */
	private WeatherUnitsListener update;
	/**
	 * Read in onCreate from the "Listener" argument that newInstance stores.
	 */
	private OnCitySearchedListener  searchListener;

	/**
	 * Extends Parcelable so an implementation can be placed in the fragment's argument Bundle by
	 * newInstance.
	 */
	public static interface OnCitySearchedListener extends Parcelable
	{
		public void onCitySearched(WeatherRecord record);
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.fragment_weather_forecast_child_search;
	}

	@Override
	protected void bindViews(View rootView)
	{
		cityInput = (AutoCompleteTextView) rootView.findViewById(R.id.weather_forecast_child_search_autocomplete);
		resultsList = (ListView) rootView.findViewById(R.id.weather_forecast_child_search_list);
		loaderView = rootView.findViewById(R.id.weather_forecast_search_loader_view);
		dimView=rootView.findViewById(R.id.dim_view);

	}

	@Override
	protected void setupContent()
	{
		loaderView.setVisibility(View.VISIBLE);
		suggestionAdapter = new JsonAdapter(getActivity(), null);
		// The suggestion adapter reports a pick through onItemPicked, which casts the item to
		// CityRecord; loading-state reports are ignored.
		ResultsCallback callback = new ResultsCallback()
		{
			public void onCityPicked(CityRecord city)
			{
				if (city != null)
				{
					// Focus is taken away while the request runs; the posted runnable restores
					// touch focus, and onResult makes the field focusable again.
					cityInput.setFocusable(false);
					cityInput.setText(city.m_aStringName);
					selectedCity = city;
					requestWeather();
					getHandler().post(new Runnable()
					{
						@Override
						public void run()
						{
							loaderView.setVisibility(View.VISIBLE);
							cityInput.setFocusableInTouchMode(true);
						}
					});
				}
			}

			@Override
			public void setLoading(boolean loading)
			{

			}

			@Override
			public void onItemPicked(Object item)
			{
				onCityPicked((CityRecord) item);
			}

		};
		// Lowers the threshold to 2 typed characters, undoing the 300 set by restoreCityText, so
		// typing shows suggestions again. When a hint is set, the shown city name is cleared on
		// touch. Returning false lets the normal touch handling go on.
		cityInput.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				cityInput.setThreshold(2);
				if(!cityInput.getHint().toString().equals(""))
				{
					cityInput.setText("");
					ViewHelper.setHintWithDefaultColor(cityInput,getString(R.string.select_city));
				}
				return false;
			}
		});
		// Hides the soft keyboard whenever focus changes, whether the field gains or loses focus.
		com.appdynamics.eumagent.runtime.c.C(cityInput, new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		// A null city means nothing came from saved state. An empty city id counts as no stored
		// city, so the code falls back from the last city to the home city. The result of
		// getLastCity is dereferenced directly, so it must not be null.
		if (selectedCity == null)
		{
			selectedCity = AppPreferences.from(getActivity()).getLastCity();
			if (selectedCity.m_aStringCityId.length() > 0)
			{
				restoreCityText();
			}
			else
			{
				selectedCity = AppPreferences.from(getActivity()).getHomeCity();
				if (selectedCity.m_aStringCityId.length() > 0)
				{
					restoreCityText();
				}
			}
		}
		else
		{
			// City restored from saved instance state; restoreCityText sets the text again under
			// the high threshold.
			cityInput.setText(selectedCity.m_aStringName);
			restoreCityText();
		}

		// Attached after the text is restored, so the programmatic text above does not open the
		// suggestion dropdown.
		suggestionAdapter.attachToAutoComplete(new CityListAdapter(ServerEnvironments.getInstance().getLocationUrl()), cityInput, callback,getString(R.string.select_city));
		// Runs 500 ms later. It stores selectedCity as the last city and loads weather only for a
		// city with a non-empty weather station. It uses request type 10, the one that onDetach
		// cancels.
		getHandler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				cityManager.setLastCity(selectedCity);
				if (selectedCity != null && selectedCity.m_aStringWeatherStation.length() != 0)
				{
					String[] cityIds = new String[] { selectedCity.m_aStringCityId };
					getWeatherLoader().loadWeather(cityIds, 10, new WeatherLoader.WeatherCallbackAdapter(WeatherForecastSearchChildFragment.this), false);
				}
			}
		}, 500);
	}

	/**
	 * Sets the threshold to 300 characters before setting the text, so the shown name does not
	 * open suggestions until the touch listener lowers it.
	 */
	private void restoreCityText()
	{
		if (cityInput != null && selectedCity != null)
		{
			String cityName = selectedCity.m_aStringName;
			if (cityName != null && !cityName.isEmpty())
			{
				String text = selectedCity.m_aStringName;
				cityInput.setThreshold(300);
				cityInput.setText(text);
			}
		}
	}

	private void requestWeather()
	{
		// A missing city or empty city id shows an error on the input and starts no request.
		if (selectedCity == null || selectedCity.m_aStringCityId.length() == 0)
		{
			cityInput.setError(getString(R.string.weather_error_enter_city_name));
		}
		else
		{
			cityInput.setError(null);

			String cityId = selectedCity.m_aStringCityId;

			if (AppLog.isLoggingEnabled())
			{
				AppLog.debug(getLogTag(), "Requesting weather for: " + cityId);
			}
			AppPreferences.from(getActivity()).setLastCity(selectedCity);
			// Request type 10 with this fragment as the callback; results arrive in onResult or
			// onError.
			getWeatherLoader().loadWeather(new String[] {cityId}, 10, new WeatherLoader.WeatherCallbackAdapter(this), false);

			showLoadingOverlay();
		}
	}
	/**
	 * Resets the dim view to transparent and fades it in over 300 ms; both overlay views become
	 * visible as the animation starts.
	 */
	private void showLoadingOverlay() {

		dimView.setAlpha(0);

		ObjectAnimator animator = ObjectAnimator.ofFloat(dimView, "alpha", 1);

		animator.setDuration(300);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				dimView.setVisibility(View.VISIBLE);
				loaderView.setVisibility(View.VISIBLE);
			}
		});
		animator.start();
	}

	/**
	 * Fades the dim view out over 300 ms and removes both overlay views from layout when the fade
	 * ends.
	 */
	private void hideLoadingOverlay()
	{
		ObjectAnimator animator = ObjectAnimator.ofFloat(dimView, "alpha", 0);

		animator.setDuration(300);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationStart(animation);
				dimView.setVisibility(View.GONE);
				loaderView.setVisibility(View.GONE);
			}
		});
		animator.start();
	}

	/**
	 * Create a new instance
	 * 
	 * @return A new child search fragment
	 */
	public static WeatherForecastSearchChildFragment newInstance(OnCitySearchedListener listener )
	{
		WeatherForecastSearchChildFragment fragment = new WeatherForecastSearchChildFragment();
		Bundle args = new Bundle();
		// The "Listener" key must match the one onCreate reads.
		args.putParcelable("Listener",listener);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Same key that onSaveInstanceState writes under.
			selectedCity = (CityRecord) ExtrasHelper.getObject(savedInstanceState, "search_city_record_saved_state", CityRecord.class);
		}
		// getArguments is dereferenced without a check, so the fragment must be created through
		// newInstance.
		searchListener = (OnCitySearchedListener) getArguments().getParcelable("Listener");
		cityManager = AppPreferences.from(getActivity());
		update =new WeatherUnitsListener(this,cityManager);
	}

	@Override
	public void onResult(int requestType, WeatherResponse result, boolean isFresh)
	{
		// An empty or null response takes the same no-city path as an error.
		if (result != null && result.size() > 0)
		{
			if (update == null)
			{
				update = new WeatherUnitsListener(this, cityManager);
			}
			// Only the first record of the response is used.
			final WeatherRecord record = (WeatherRecord) result.first();
			if (AppLog.isLoggingEnabled())
			{
				AppLog.debug(getLogTag(), "Got weather record for city: " + record.getCityName());
			}
			getHandler().post(new Runnable()
			{
				public void run()
				{
					if (searchListener != null)
					{
						searchListener.onCitySearched(record);
					}
					hideLoadingOverlay();
					// The first result creates the list adapter; later results replace the records
					// in the existing one.
					WeatherListAdapter adapter = (WeatherListAdapter) resultsList.getAdapter();
					if (adapter == null)
					{
						adapter = new WeatherListAdapter(getActivity(), update, record);
						resultsList.setAdapter(adapter);
					}
					else
					{
						adapter.updateRecords(record);
					}
				}
			});
		}
		else
		{
			showNoCityMessage();
		}
		cityInput.setFocusable(true);
	}

	private void showNoCityMessage()
	{
		// The toast appears only when the list already has an adapter. The list is emptied by
		// clearing the adapter's record list directly and then notifying it.
		getHandler().post(new Runnable()
		{
			public void run()
			{
				hideLoadingOverlay();
				if (resultsList.getAdapter() != null)
				{
					WeatherListAdapter adapter = (WeatherListAdapter) resultsList.getAdapter();
					Toast.makeText(getActivity(), getString(R.string.weather_no_city), Toast.LENGTH_LONG).show();
					if (adapter.getCount() > 0)
					{
						adapter.getRecords().clear();
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void onError(int requestType)
	{
		if (AppLog.isLoggingEnabled())
		{
			AppLog.debug(getLogTag(), "Can't update weather. Code: " + requestType);
		}
		showNoCityMessage();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		WeatherLoader loader = getWeatherLoader();
		if (loader != null)
		{
			// Cancels the pending weather request of type 10.
			loader.cancel(10);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		if (selectedCity != null)
		{
			// selectedCity is passed to ExtrasHelper under the key that onCreate reads back.
			ExtrasHelper.getExternalizable(outState, "search_city_record_saved_state", selectedCity);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Re-shows the selected city's name each time the page becomes visible.
		if (isVisibleToUser)
		{
			restoreCityText();
		}
	}
}
