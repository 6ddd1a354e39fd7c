/*
 * Fills a ListView with remote CDR autocomplete results as the SearchView text changes. Each text
 * change starts a download tagged with a sequence number. Only the response to the newest request
 * reaches the shared listener. That listener gathers the labels and swaps them into the results
 * list and a fresh adapter on the UI thread. Construction immediately fetches the empty query, so
 * the list has values before any typing.
 */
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

public class CdrSearchQueryListener implements SearchView.OnQueryTextListener
{
	/**
	 * Also the adapter's backing list, so a caller's list passed in here gets cleared and
	 * refilled. A null argument is replaced by a new empty list.
	 */
	private List results;
	SimpleJsonDownloader.SimpleJsonDownloaderListener listener;
	private String cdrId;
	private volatile int latestQuery;

	public CdrSearchQueryListener(final List results, final String id, final ListView listView)
	{
		this.results = results;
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
					// The labels are collected on the callback's thread. The list is refilled and the
					// adapter is built on the UI thread.
					final List<String> labels = new ArrayList<>();
					for (int i = 0; i < response.getValues().length; i++)
					{
						labels.add(response.getValues()[i].getLabel());
					}

					// update on UI thread with new dataset
					((Activity) listView.getContext()).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							CdrSearchQueryListener.this.results.clear();
							CdrSearchQueryListener.this.results.addAll(labels);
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
		download(""); // seed the original dropdown values
	}

	private void download(final String s)
	{
		// Sequence number for this request. After the seed download (1), typing "a" then "ab"
		// gives 2 and 3. If the answer for 2 arrives after 3 started, it is dropped.
		final int query = ++latestQuery;
		CdrDownloader.downloadAutoComplete(new SimpleJsonDownloader.SimpleJsonDownloaderListener()
		{
			@Override
			public void onJsonResult(final BaseJsonResponse response, final boolean fromCache)
			{
				if (query == latestQuery)
				{
					listener.onJsonResult(response, fromCache);
				}
			}

			@Override
			public void onError(final int errorCode)
			{
				// Errors are forwarded whatever their sequence number.
				listener.onError(errorCode);
			}
		}, cdrId, s);
	}

	@Override
	public boolean onQueryTextChange(final String s)
	{
		// Every call starts a new download. Results from an older query are ignored once a newer
		// one has started.
		download(s);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(final String s)
	{
		return false;
	}
}
