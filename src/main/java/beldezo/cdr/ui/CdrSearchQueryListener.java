package beldezo.cdr.ui;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import beldezo.cdr.CdrDownloader;
import beldezo.cdr.response.AutoCompleteResponse;

import com.galletix.cwttogo.R;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.networkobj.BaseJsonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads autocomplete values for the query text and rebuilds the list view with their labels.
 */
public class CdrSearchQueryListener implements SearchView.OnQueryTextListener
{
	private List results;
	SimpleJsonDownloader.SimpleJsonDownloaderListener listener;
	private String cdrId;

	public CdrSearchQueryListener(final List results, final String id, final ListView listView)
	{
		this.results = results;
		// A passed-in list is kept and later cleared and refilled, so the caller's list changes
		// too.
		if (results == null)
		{
			this.results = new ArrayList();
		}
		cdrId = id;
		listener = new SimpleJsonDownloader.SimpleJsonDownloaderListener()
		{

			public void handleResponse(final AutoCompleteResponse response, final boolean fromCache)
			{
				if (response != null && response.getValues() != null)
				{
					// The list is refilled on the callback's thread. Only the adapter is built on
					// the UI thread.
					CdrSearchQueryListener.this.results.clear();
					for (int i = 0; i < response.getValues().length; i++)
					{
						CdrSearchQueryListener.this.results.add(response.getValues()[i].getLabel());
					}

					// update on UI thread with new dataset
					((Activity) listView.getContext()).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							ArrayAdapter<String> adapter = new ArrayAdapter(listView.getContext(),
									R.layout.simple_list_item_1, CdrSearchQueryListener.this.results);
							adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
							listView.setAdapter(adapter);
						}
					});
				}
			}

			@Override
			public void onJsonResult(final BaseJsonResponse response, final boolean fromCache)
			{
				handleResponse((AutoCompleteResponse) response, fromCache);
			}

			@Override
			public void onError(final int errorCode) { }
		};
		CdrDownloader.downloadAutoComplete(listener, cdrId, ""); // seed the original dropdown values
	}

	@Override
	public boolean onQueryTextChange(final String s)
	{
		// Every call starts a new download. Results from an older query can arrive after a newer
		// one and replace it.
		CdrDownloader.downloadAutoComplete(listener, cdrId, s);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(final String s)
	{
		return false;
	}
}
