/*
 * Full-screen search for picking one CDR value: it is started with intent extras and returns the
 * chosen label as its result. After the menu exists, it picks one of three search modes. It
 * filters results cached in a static field locally, or runs a booking-based search when a booking
 * id was passed, or otherwise runs remote CDR autocomplete. The static cache must be set before
 * launch and is dropped when the screen finishes. A tapped row ends the activity with RESULT_OK.
 */
package beldezo.cdr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;

import beldezo.ui.BookingOptionsSearchListener;

import com.galletix.cwttogo.R;
import com.galletix.utils.SearchViewStyler;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.activities.CommonSearchActivity;

import java.util.ArrayList;

public class CdrAutocompleteActivity extends CommonSearchActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Static, so setCachedResults must be called before the activity starts. onDestroy clears it
	 * when the screen finishes, so a later launch without a new call falls back to remote search.
	 */
	private static ArrayList cachedResults;

	private CdrSearchQueryListener cdrQueryListener;
	private BookingOptionsSearchListener bookingQueryListener;
	/**
	 * cdrId and selectedCdrId are both read from the same extra in onCreate. cdrId goes to the
	 * remote listeners, and selectedCdrId is echoed back in the result.
	 */
	private String cdrId;
	private String selectedCdrId;
	private String hint;

	private String bookingId;
	private ArrayAdapter adapter;

	// used when a booking id is given
	private void setupBookingSearch()
	{
		bookingQueryListener = new BookingOptionsSearchListener(cachedResults, cdrId, bookingId, searchResultsListView);
		searchView.setOnQueryTextListener(bookingQueryListener);
	}

	// used when there are no cached results and no booking id
	private void setupCdrSearch()
	{
		cdrQueryListener = new CdrSearchQueryListener(cachedResults, cdrId, searchResultsListView);
		searchView.setOnQueryTextListener(cdrQueryListener);
	}

	/**
	 * Shows the cached list directly and narrows it with the adapter's own filter as the user
	 * types, without any download.
	 */
	private void setupAdapterSearch()
	{
		adapter = new ArrayAdapter(this, R.layout.simple_list_item_1, cachedResults);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		searchResultsListView.setAdapter(adapter);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextChange(final String s)
			{
				adapter.getFilter().filter(s);
				// Returning false leaves the SearchView's default handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(final String s)
			{
				return false;
			}
		});
	}

	public static void setCachedResults(final ArrayList cachedResults)
	{
		CdrAutocompleteActivity.cachedResults = cachedResults;
	}

	@Override
	protected void setupSearchView()
	{
		View toolbar = findViewById(R.id.app_bar_layout);
		SearchViewStyler.styleSearchToolbar(this, toolbar, searchView, hint);
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_cdr_autocomplete;
	}

	@Override
	protected void onMenuCreated()
	{
		com.appdynamics.eumagent.runtime.c.D(searchResultsListView, this);
		// A non-empty cache wins even when a booking id is also present. An empty but non-null
		// cache falls through to the booking or remote search.
		if (cachedResults != null && cachedResults.size() > 0)
		{
			setupAdapterSearch();
		}
		else if (bookingId != null)
		{
			setupBookingSearch();
		}
		else
		{
			setupCdrSearch();
		}
	}

	@Override
	public String getBIModuleName()
	{
		return ReportingConstants.modules.flightBooking.toString();
	}

	@Override
	public String getBIViewName()
	{
		return ReportingConstants.views.cdrAutocomplete.toString();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		selectedCdrId = intent.getStringExtra("CDR_AUTOCOMPLETE_FRAGMENT_CDRID_KEY");
		cdrId = intent.getStringExtra("CDR_AUTOCOMPLETE_FRAGMENT_CDRID_KEY");
		bookingId = intent.getStringExtra("CDR_AUTOCOMPLETE_FRAGMENT_BOOKINGID_KEY");
		hint = intent.getStringExtra("CDR_AUTOCOMPLETE_FRAGMENT_HINT_KEY");
	}

	@Override
	public void onDestroy()
	{
		// Cleared only when finishing, so a recreation such as a rotation keeps the cached list
		// for the new instance.
		if (isFinishing())
		{
			cachedResults = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id)
	{
		Intent resultIntent = new Intent();
		// The clicked row is cast to String, so every item shown by the active adapter must be a
		// String.
		resultIntent.putExtra("CDR_AUTOCOMPLETE_RESULT_VALUE", (String) adapterView.getItemAtPosition(position));
		resultIntent.putExtra("CDR_AUTOCOMPLETE_FRAGMENT_CDRID_KEY", selectedCdrId);
		setResult(RESULT_OK, resultIntent);
		dismissKeyboard();
		finish();
	}

}
