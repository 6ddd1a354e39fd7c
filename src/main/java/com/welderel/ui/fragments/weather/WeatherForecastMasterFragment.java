/*
 * Hosts three weather tabs (current city, trip cities and search) in a NonSwipeableViewPager
 * driven by three buttons. setupPager builds a TabPagerAdapter, opens the tab named by the
 * DEFAULT_SELECTED_KEY argument and highlights its button. onClick changes the page and the
 * highlight together. setupData records which tabs were opened as boolean properties, and
 * onReportPrepared gives those properties false defaults. ListenerHandler lets the search tab
 * report a searched city back while holding this fragment only weakly.
 */
package com.welderel.ui.fragments.weather;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.weather.WeatherRecord;
import com.welderel.ui.NonSwipeableViewPager;
import com.welderel.ui.fragments.RootFragment;

import java.lang.ref.WeakReference;

public class WeatherForecastMasterFragment extends RootFragment implements View.OnClickListener
{
	private Button currentCityButton;
	private Button tripCitiesButton;
	private Button searchButton;
	private NonSwipeableViewPager pager;

	private void setupPager()
	{
		TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		// A limit of 3 with three pages keeps every tab fragment alive while the user moves
		// between tabs.
		pager.setOffscreenPageLimit(3);
		// Arguments are required here; a missing key reads as 0, which is the current city tab.
		int defTabId = getArguments().getInt(DEFAULT_SELECTED_KEY);
		pager.setCurrentItem(defTabId);
		switch ( defTabId ) {
			case 0: selectTab(currentCityButton); break;
			case 1: selectTab(tripCitiesButton); break;
			case 2: selectTab(searchButton); break;
			// Any other id highlights the current city button.
			default: selectTab(currentCityButton);
		}
	}

	@Override
	public boolean shouldRebuildOptionsMenu()
	{
		return false;
	}
	
	/**
	 * The highlight is exclusive among the LinearLayout siblings: the given view is selected and
	 * each sibling with a different id is deselected, so the buttons need distinct ids.
	 */
	private void selectTab(View view) {
		view.setSelected(true);
		LinearLayout parent = (LinearLayout)view.getParent();
		for ( int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getId() != view.getId()) {
				child.setSelected(false);
			}
		}
	}

	public int getCurrentPage() {
		return pager.getCurrentItem();
	}

	public NonSwipeableViewPager getPager() {
		return pager;
	}

	@Override
	public String getTrackingScreenName() {
		return "Weather Forecast Screen Displayed";
	}

	@Override
	public String getScreenName() {
		return "Weather Forecast Screen";
	}

	@Override
	protected int getOptionsMenuId()
	{
		return 0;
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_weather_forecast_master;
	}

	@Override
	protected void initViews(View view)
	{
		pager = (NonSwipeableViewPager)view.findViewById(R.id.weather_forecast_content_pager);
		currentCityButton = (Button)view.findViewById(R.id.weather_forecast_current_city_btn);
		tripCitiesButton = (Button)view.findViewById(R.id.weather_forecast_trip_cities_btn);
		searchButton = (Button)view.findViewById(R.id.weather_forecast_search_btn);
	}

	@Override
	protected void setupViews()
	{
		setupPager();
	}

	@Override
	protected void setupData()
	{
		c.B(currentCityButton, this);
		c.B(tripCitiesButton, this);
		c.B(searchButton, this);
		// Recorded up front because onPageSelected below names only positions 1 and 2.
		addProperty("Current City Tab", Boolean.TRUE);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				String title = null;
				// Position 0 leaves title null, so only the trip and search tabs are named here.
				switch (position)
				{
					case 1:
						title = "Trip Cities Tab";
						break;
					case 2:
						title = "Search Tab";
						break;
				}
				WeatherForecastMasterFragment.this.addProperty(title, Boolean.TRUE);
			}
		});
	}

	@Override
	public void onClick(View view)
	{
        hideKeyboard();
        // Each button press moves the highlight and the page together, with animation, so the two
        // stay in step.
        if ( view.equals(currentCityButton) ) {
			selectTab(currentCityButton);
			pager.setCurrentItem(0, true);
		}
        else if ( view.equals(tripCitiesButton) ) {
			selectTab(tripCitiesButton);
			pager.setCurrentItem(1, true);
		}
        else if ( view.equals(searchButton) ) {
			selectTab(searchButton);
			pager.setCurrentItem(2, true);
		}
	}

	@Override
	public void onReportPrepared()
	{
		super.onReportPrepared();
		// These defaults give each tab property a false value, so tabs that were never opened
		// still carry a value.
		addDefaultValueProperty("Current City Tab", false);
		addDefaultValueProperty("Trip Cities Tab", false);
		addDefaultValueProperty("Search Tab", false);
	}

	@Override
	public void onLeave()
	{
		super.onLeave();
	}

	private static final String DEFAULT_SELECTED_KEY = "default_selected_key";

	private static class ListenerHandler implements WeatherForecastSearchChildFragment.OnCitySearchedListener
	{
		/**
		 * Held weakly so that a search fragment keeping this listener does not keep the master
		 * fragment alive.
		 */
		private WeakReference fragmentRef;

		public ListenerHandler(WeatherForecastMasterFragment fragment)
		{
			fragmentRef = new WeakReference<>(fragment);
		}

		/**
		 * Nothing is read from the parcel, so fragmentRef stays null and onCitySearched does
		 * nothing for a recreated handler.
		 */
		protected ListenerHandler(Parcel in)
		{
		}

		@Override
		public void onCitySearched(final WeatherRecord weatherRecord)
		{
			// The searched city is recorded only while the search page (position 2) is showing and
			// the master fragment is still reachable.
			if (fragmentRef != null && fragmentRef.get() != null && weatherRecord != null && ((WeatherForecastMasterFragment)fragmentRef.get()).getCurrentPage() == 2)
				((WeatherForecastMasterFragment)fragmentRef.get()).addProperty("Searched City", weatherRecord.getCityName());
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
		}

		public static final Parcelable.Creator<ListenerHandler> CREATOR = new Parcelable.Creator<ListenerHandler>()
		{
			@Override
			public ListenerHandler createFromParcel(Parcel source)
			{
				return new ListenerHandler(source);
			}

			@Override
			public ListenerHandler[] newArray(int size)
			{
				return new ListenerHandler[size];
			}
		};
	}

	private class TabPagerAdapter extends FragmentStatePagerAdapter
	{
		public TabPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return 3;
		}
		
		@Override
		public int getItemPosition(Object item)
		{
		    // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged each page fragment is
		    // treated as removed and rebuilt through getItem.
		    return -2;
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment = null;
			switch (position)
			{
				case 0:
					fragment = WeatherForecastCurrentCityChildFragment.newInstance();
					break;
				case 1:
					Bundle args = new Bundle();
					// getArguments here is the master fragment's; the trip id is copied into the
					// child's arguments only when present.
					String tripId = getArguments().getString("trip_id_key");
					if(tripId!=null) args.putString("trip_id_key", tripId);
					fragment = WeatherForecastTripCitiesChildFragment.newInstance(args);
					fragment.setArguments(args);
					break;
				case 2:
					// Each new search fragment gets a fresh ListenerHandler bound to this master
					// fragment.
					fragment = WeatherForecastSearchChildFragment.newInstance(new ListenerHandler(WeatherForecastMasterFragment.this));
					break;
			}
			return fragment;
		}
	}
}
