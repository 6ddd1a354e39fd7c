/*
 * Shows weather for the cities of one trip, or for the itinerary cities of the current date when
 * no trip id is given, as ViewPager pages with wrap-around arrow buttons and a fading title.
 * setupContent reads "trip_id_key" and resolves city ids, off the main thread in the date case.
 * setupCities builds a CityPagerAdapter and starts weather request type 1. onResult first loads
 * Location entries for the returned city ids into locationMap, then posts updateWeather.
 * updateWeather drops cities that have no record, rebuilds the pages and updates the arrows and
 * title. onDetach cancels request type 1.
 */
package com.welderel.ui.fragments.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Location;
import com.galletix.weather.WeatherLoader;
import com.galletix.weather.WeatherRecord;
import com.galletix.weather.WeatherResponse;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.log.AppLog;
import com.welderel.ItineraryCityUtils;
import com.welderel.ItineraryStore;
import com.welderel.WeatherUnitsListener;
import com.welderel.common.utils.MathUtils;
import com.welderel.ui.WeatherListAdapter;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class WeatherForecastTripCitiesChildFragment extends WeatherForecastBaseChildFragment implements WeatherLoader.WeatherCallback, ViewPager.OnPageChangeListener
{
	private ImageView						leftArrow;
	private ImageView						rightArrow;
	private TextView						titleView;
	private ViewPager						pager;
	private CityPagerAdapter				cityPagerAdapter;
	/**
	 * Starting page index; reset to 0 in setupCities and lowered in removeUnavailable when
	 * removals leave it past the end.
	 */
	private int								selectedIndex;
	/**
	 * Page chosen last by applyWeatherData or the arrow buttons.
	 */
	private int								currentPage;
	/**
	 * City id to Location map filled in onResult before the posted update; getCityName reads it to
	 * build the page titles.
	 */
	Map<String, Location> locationMap = null;
	private View noTripsView;
	private String	tripId;
	/**
	 * When non-null, applyWeatherData moves the pager to the page whose city id equals it.
	 */
	private String					focusCity;

	private final View.OnClickListener previousClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			goToPreviousPage();
		}
	};
	private final View.OnClickListener nextClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			goToNextPage();
		}
	};

	private void updateWeather(WeatherResponse result)
	{
		cityPagerAdapter.applyWeatherData(result);
		// With fewer than two pages the arrows are INVISIBLE, which hides them but keeps their
		// layout space.
		int arrowsVisibility = cityPagerAdapter.getCount() < 2 ? View.INVISIBLE : View.VISIBLE;
		if (leftArrow != null)
		{
			com.appdynamics.eumagent.runtime.c.B(leftArrow, previousClickListener);
			leftArrow.setVisibility(arrowsVisibility);
		}
		if (rightArrow != null)
		{
			com.appdynamics.eumagent.runtime.c.B(rightArrow, nextClickListener);
			rightArrow.setVisibility(arrowsVisibility);
		}
		updateTitle();
	}

	private WeatherRecord findWeatherRecord(String cityId, WeatherResponse result)
	{
		return result == null ? null : (WeatherRecord) result.getRecord(cityId);
	}

	private void setupCities(final String cityIds[])
	{
		if (cityIds != null)
		{
			selectedIndex = 0;
			getHandler().post(new Runnable()
			{
				public void run()
				{
					if (cityIds.length > 0)
					{
						cityPagerAdapter = new CityPagerAdapter(cityIds);
						pager.setAdapter(cityPagerAdapter);
						fetchWeather(cityIds);
					}
					else
					{
						pager.setVisibility(View.GONE);
						noTripsView.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		else
		{
			pager.setVisibility(View.GONE);
			noTripsView.setVisibility(View.VISIBLE);
		}
	}

	public static WeatherForecastTripCitiesChildFragment newInstance(Bundle arguments)
	{
		WeatherForecastTripCitiesChildFragment fragment = new WeatherForecastTripCitiesChildFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	private void fetchWeather(String cityIds[])
	{
		WeatherLoader loader = getWeatherLoader();
		// The loader gets its own copy of the id array; request type 1 is what onDetach cancels.
		loader.loadWeather(cityIds.clone(), 1, new WeatherLoader.WeatherCallbackAdapter(this), false);
	}

	private void loadTripCities()
	{
		loadCities(ItineraryCityUtils.getCityIds(ItineraryStore.ItineraryQueries.findItineraryById(tripId)));
	}

	private void updateTitle()
	{
		final String title = cityPagerAdapter.getCityNameAt(pager.getCurrentItem());
		// While the title is INVISIBLE the text is set directly. Otherwise it fades out over 100
		// ms, the text changes, and it fades back in over 100 ms.
		if (titleView.getVisibility() == View.INVISIBLE)
		{
			titleView.setText(title);
		}
		else
		{
			ObjectAnimator animator = ObjectAnimator.ofFloat(titleView, "alpha", 0).setDuration(100);
			animator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					super.onAnimationEnd(animation);
					titleView.setText(title);
					ObjectAnimator animator = ObjectAnimator.ofFloat(titleView, "alpha", 1).setDuration(100);
					animator.start();
				}
			});
			animator.start();
		}
	}

	private void loadCities(final String[] cityIds)
	{
		// A null id list means "cities for the current time": they are looked up in the background
		// using the settings time source. The lookup yields null when the host is not a live
		// WeatherForecastRootActivity, which leads setupCities to the no-trips view.
		if (cityIds == null)
		{
			new AsyncTask<Void, Void, String[]>()
			{
				@Override
				protected String[] doInBackground(Void... params)
				{
					FragmentActivity activity = getActivity();
					if (activity instanceof WeatherForecastRootActivity && !((WeatherForecastRootActivity) activity).isActivityDestroyed())
					{
						return ItineraryCityUtils.getCityIdsForDate(SettingsManager.getInstance(((WeatherForecastRootActivity) activity)).getTimeSource().getCurrentTime());
					}
					return null;
				}

				@Override
				protected void onPostExecute(String[] result)
				{
					super.onPostExecute(result);
					setupCities(result);
				}
			}.execute((Void) null);
		}
		else
		{
			setupCities(cityIds);
		}
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.fragment_weather_forecast_child_trip_cities;
	}

	@Override
	protected void bindViews(View rootView)
	{
		pager = (ViewPager) rootView.findViewById(R.id.weather_forecast_child_cities_view_pager);
		pager.setOnPageChangeListener(this);
		leftArrow = (ImageView) rootView.findViewById(R.id.weather_forecast_child_cities_left_arrow);
		rightArrow = (ImageView) rootView.findViewById(R.id.weather_forecast_child_cities_right_arrow);
		titleView = (TextView) rootView.findViewById(R.id.weather_forecast_child_cities_title);
		noTripsView = rootView.findViewById(R.id.no_trips_text);

	}

	@Override
	protected void setupContent()
	{
		Bundle args = getArguments();
		// With no arguments nothing is loaded. A missing or empty trip id selects the current-date
		// lookup.
		if (args != null)
		{
			tripId = args.getString("trip_id_key");
			if (tripId == null || tripId.length() <= 0)
			{
				loadCities(null);
			}
			else
			{
				loadTripCities();
			}
		}
	}

	/**
	 * cities keeps the city ids in order. records keeps, in the same order, the weather for the
	 * ids that survived removeUnavailable. The page count is records.size(), so no pages exist
	 * until weather has been applied.
	 */
	class CityPagerAdapter extends PagerAdapter
	{
		private final ArrayList<String>				cities	= new ArrayList<String>();
		private final ArrayList<WeatherRecord>	records	= new ArrayList<WeatherRecord>();

		public CityPagerAdapter(String cityIds[])
		{
			if (cityIds != null)
			{
				cities.addAll(Arrays.asList(cityIds));
			}
		}

		/**
		 * Iterates over a copy so that removing from cities does not shift the loop. Example:
		 * cities [A,B,C], selectedIndex 2, no record for C; C is removed, the size becomes 2, and
		 * 2 >= 2 lowers selectedIndex to 1. A null or empty response clears every city and returns
		 * true if any existed.
		 */
		private boolean removeUnavailable(WeatherResponse result)
		{
			records.clear();
			if (result != null && !result.isEmpty())
			{
				boolean changed = false;
				ArrayList<String> citiesList = new ArrayList<String>(cities);
				int size = citiesList.size();
				for (int i = 0; i < size; i++)
				{
					String cityId = citiesList.get(i);
					WeatherRecord record = findWeatherRecord(cityId, result);
					if (record != null)
					{
						records.add(record);
					}
					else
					{
						cities.remove(cityId);
						if (selectedIndex >= cities.size())
						{
							selectedIndex -= 1;
						}
						changed = true;
					}
				}
				return changed;
			}
			else
			{
				if (cities.size() > 0)
				{
					cities.clear();
					return true;
				}
			}

			return false;
		}

		private void applyWeatherData(WeatherResponse result)
		{
			// Skips the update once the fragment is detached.
			if (getActivity() == null)
				return;
			removeUnavailable(result);
			int count = getCount();
			// The page is clamped into -1..count-1. Example: 3 pages with selectedIndex 5 gives
			// page 2, and an empty response gives -1 with 0 pages.
			int selection = result.isEmpty() ? -1 : selectedIndex;
			currentPage = MathUtils.clampInt(-1, selection, count - 1);
			// Detaching and reattaching the adapter makes the pager drop and rebuild every page,
			// since getItemPosition never reports a page as removed.
			pager.setAdapter(null);
			pager.setAdapter(this);
			pager.setCurrentItem(currentPage);
			pager.invalidate();
			if (focusCity != null)
			{
				// When the focus city appears more than once, the last match decides the page.
				for (int i = 0; i < cities.size(); i++)
				{
					if (cities.get(i).equals(focusCity))
					{
						pager.setCurrentItem(i);
					}
				}
			}

		}

		@Override
		public void startUpdate(View container)
		{
		}

		/**
		 * Reuses the list's existing WeatherListAdapter; otherwise it creates one with the update
		 * manager of the host, which must be a WeatherForecastRootActivity.
		 */
		private void bindCityView(Context context, View convertView, WeatherRecord record)
		{
			ListView citiesList = (ListView) convertView.findViewById(R.id.day_weather_list);
			ListAdapter adapter = citiesList.getAdapter();
			if (adapter instanceof WeatherListAdapter)
			{
				((WeatherListAdapter) adapter).updateRecords(record);
				citiesList.invalidate();
			}
			else
			{
				final WeatherUnitsListener updateManager = ((WeatherForecastRootActivity)context).getUpdateManager();
				citiesList.setAdapter(new WeatherListAdapter(context, updateManager, record));
			}
		}

		public WeatherRecord getRecordAt(int position)
		{
			if (position >= 0 && position < records.size())
			{
				return records.get(position);
			}
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			ViewPager pager = (ViewPager) container;
			View view = (View) object;
			pager.removeView(view);
		}

		@Override
		public void finishUpdate(View container)
		{
			container.invalidate();
		}

		@Override
		public int getCount()
		{
			return records.size();
		}

		@Override
		public int getItemPosition(Object object)
		{
			// -1 is PagerAdapter.POSITION_UNCHANGED, so notifyDataSetChanged keeps existing pages;
			// applyWeatherData reattaches the adapter instead.
			return -1;
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			// No page is created when the pager has no context.
			Context context = pager.getContext();
			if (context == null)
			{
				return null;
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.weather_city, null);

			WeatherRecord record = getRecordAt(position);
			bindCityView(context, view, record);
			// The view is added to the pager directly and returned as the page key that
			// isViewFromObject compares by identity.
			pager.addView(view, 0);
			view.requestLayout();
			view.invalidate();
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		@Override
		public Parcelable saveState()
		{
			return null;
		}

		public String getCityNameAt(int position)
		{
			WeatherRecord record = getRecordAt(position);
			return getCityName(record);
		}

		public String getCityName(WeatherRecord record)
		{
			// Looks up the record's weather id in locationMap. It returns an empty string for no
			// record or a location without a city.
			String city = record == null ? null : locationMap.get(record.getWeatherID()).getCity();
			return city == null ? "" : city;
		}
	}

	@Override
	public void onResult(int requestType, final WeatherResponse result, boolean isFresh)
	{
		AppLog.debug(getLogTag(),"Got weather response ");
		// The Location lookup runs on the calling thread before the UI update is posted, so
		// locationMap is ready when titles are built.
		locationMap = ItineraryStore.FlightQueries.findLocationsByCityIds(Arrays.copyOf(result.keys().toArray(),result.keys().toArray().length,String[].class));
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				updateWeather(result);
			}
		});
	}

	public void goToNextPage()
	{
		int count = cityPagerAdapter.getCount();
		if (count < 2)
		{
			return;
		}
		int nextIndex = pager.getCurrentItem() + 1;
		// Wraps forward: with 3 pages, moving from page 2 gives index 3, which becomes 0.
		if (nextIndex >= count)
		{
			nextIndex = 0;
		}
		else
		{
			nextIndex = MathUtils.clampInt(0, nextIndex, count - 1);
		}
		currentPage = nextIndex;
		pager.setCurrentItem(nextIndex, true);
	}

	public void goToPreviousPage()
	{
		int count = cityPagerAdapter.getCount();
		if (count < 2)
		{
			return;
		}
		int nextIndex = pager.getCurrentItem() - 1;
		// Wraps backward: with 3 pages, moving from page 0 gives -1, which becomes page 2.
		if (nextIndex < 0)
		{
			nextIndex = count - 1;
		}
		else
		{
			nextIndex = MathUtils.clampInt(0, nextIndex, count - 1);
		}
		currentPage = nextIndex;
		pager.setCurrentItem(nextIndex, true);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		updateTitle();
	}

	@Override
	public void onError(int requestType)
	{
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		WeatherLoader loader = getWeatherLoader();
		if (loader != null)
		{
			// Cancels the pending weather request of type 1.
			loader.cancel(1);
		}
	}
}
