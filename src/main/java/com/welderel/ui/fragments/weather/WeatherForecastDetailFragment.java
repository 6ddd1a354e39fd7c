/*
 * Shows a forecast for one city in a list, or an image when there is no data. prepareLoading
 * builds the progress dialog first. requestWeather then shows it and asks the given WeatherManager
 * for request 1, with this fragment as listener. onWeatherLoaded or onError closes the dialog and
 * switches between the list and the no-data image. The last record is kept so
 * refreshAdapterFromActivity can rebuild the list with the host activity's display settings.
 * onDetach cancels request 1.
 */
package com.welderel.ui.fragments.weather;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galletix.cwttogo.R;
import com.galletix.weather.WeatherManager;
import com.galletix.weather.WeatherRecord;
import com.galletix.weather.WeatherResultSet;
import com.utils.common.app.AppSettings;
import com.welderel.WeatherDisplaySettings;
import com.welderel.ui.WeatherForecastAdapter;
import com.welderel.ui.activities.multipane.WeatherForecastRootActivity;
import com.welderel.ui.fragments.RootFragment;

public class WeatherForecastDetailFragment extends RootFragment implements WeatherManager.WeatherListener
{

    /**
     * Last record passed to showRecord; while it is null, refreshAdapterFromActivity does nothing.
     */
    private WeatherRecord weatherRecord;

    private ProgressDialog progressDialog;

    private ListView forecastList;

    private ImageView noDataImage;

    /**
     * Only builds the non-cancelable dialog; requestWeather shows it and relies on this having run
     * first.
     */
    private void showProgressDialog()
	{
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setCancelable(false);
	}

	private void showForecastList()
	{
        // The swap is queued through getHandler2, so it runs after the current call returns rather
        // than at once.
        getHandler2().post(new Runnable()
        {
            @Override
            public void run()
            {
                noDataImage.setVisibility(View.GONE);
                forecastList.setVisibility(View.VISIBLE);
            }
        });
	}

	private void showNoData()
	{
        getHandler2().post(new Runnable()
        {
            @Override
            public void run()
            {
                forecastList.setVisibility(View.GONE);
                noDataImage.setVisibility(View.VISIBLE);
            }
        });
	}

    @Override
    protected int getToolbarLayoutId() { return 0; }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_weather_forecast_detail;
    }

	@Override
    protected void initViews(View view)
    {
		forecastList = (ListView) view.findViewById(R.id.weather_forecast_detail_list);
		noDataImage = (ImageView)view.findViewById(R.id.weather_forecast_detail_no_data);

        // Starts in the no-data state until a record arrives.
        showNoData();
    }

    @Override
    protected void prepareLoading()
    {
        showProgressDialog();
    }

    @Override
	public void onWeatherLoaded(int requestID, final WeatherResultSet<WeatherRecord> weatherResultSet, boolean wasOffline)
	{
        // Only the dismiss is queued here; the result is handled at once below, and showRecord and
        // showNoData queue their own view changes.
        getHandler2().post(new Runnable()
        {
            @Override
            public void run()
            {
                progressDialog.dismiss();
            }
        });
		// A null result set and a null record both end in showNoData, but only a missing result
		// set also shows the toast.
		if ((null != weatherResultSet)) {
			WeatherRecord record = weatherResultSet.getResult();
			if(null != record) {
				showRecord(record);
			} else {
				showNoData();
			}
		} else {
			showNoData();
			Toast.makeText(getActivity(), getString(R.string.weather_no_city), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(int requestID)
	{
		// Unlike onWeatherLoaded, the dialog is hidden directly here rather than through
		// getHandler2.
		progressDialog.hide();
		Toast.makeText(getActivity(), getString(R.string.weather_no_city), Toast.LENGTH_SHORT).show();
		showNoData();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		FragmentActivity activity = getActivity();
		// Cancels request 1, the id requestWeather uses, on the WeatherManager held by the
		// activity's secondary fragment.
		if (activity instanceof WeatherForecastRootActivity) {
			WeatherForecastSelectionListFragment weatherForecastRightPane = (WeatherForecastSelectionListFragment) ((WeatherForecastRootActivity) activity).getSecondaryFragment();

			if (weatherForecastRightPane != null) {
				WeatherManager weatherManager = weatherForecastRightPane.getWeatherManager();
				if(null != weatherManager) {
					weatherManager.cancelRequest(1);
				}
			}
		}
	}

    public void refreshAdapterFromActivity()
	{
		FragmentActivity activity = getActivity();
		if (activity instanceof WeatherForecastRootActivity) {
			WeatherDisplaySettings config = ((WeatherForecastRootActivity) activity).getWeatherDisplaySettings();
			// Nothing happens before a record has loaded, when the activity has no display
			// settings, or when the host is not a WeatherForecastRootActivity.
			if ((weatherRecord != null) && (config != null)) {
				WeatherForecastAdapter adapter = new WeatherForecastAdapter(getActivity(), config, weatherRecord);
				forecastList.setAdapter(adapter);
			}
		}
	}

	public void showRecord(final WeatherRecord record)
	{
		// Stored before posting so that refreshAdapterFromActivity can later rebuild the list from
		// it.
		weatherRecord = record;
		final AppSettings userPreferences = AppSettings.getInstance(getActivity());
        // Built from user preferences here, whereas refreshAdapterFromActivity takes its settings
        // from the activity.
        final WeatherDisplaySettings provider = new WeatherDisplaySettings(getActivity(), userPreferences);
        getHandler2().post(new Runnable()
        {
            @Override
            public void run()
            {

                if (noDataImage.getVisibility() == View.VISIBLE) {
                    showForecastList();
                }

                WeatherForecastAdapter adapter = new WeatherForecastAdapter(getActivity(), provider, record);
                forecastList.setAdapter(adapter);
            }
        });
	}

	public void requestWeather(String cityName, WeatherManager weatherManager)
	{
		// A null name becomes an empty string, so loadWeather never gets null; an empty name
		// passes through unchanged.
		if ((cityName==null)||(cityName.isEmpty())) {
			cityName = "";
		}
		String[] cityArray = new String[] { cityName, };
		// Shows the dialog built by prepareLoading; the request id 1 passed to loadWeather is the
		// one onDetach cancels.
		progressDialog.show();
		weatherManager.loadWeather(cityArray.clone(), 1, new WeatherManager.ListenerHandler(this), false);
	}
}
