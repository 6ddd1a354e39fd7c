/*
 * Lets the user search for a country and returns the pick to the caller. Once the menu is created,
 * a CountryListAdapter is attached to the search view and results list, fed by a places
 * autocomplete source limited to the "countries" filter, with this activity as the callback.
 * Picking an item puts the chosen JsonLocation on a result intent, sets RESULT_OK and finishes.
 * The adapter shows or hides an empty-state view and highlights the typed text in each country
 * name.
 */
package com.welderel.ui.activities.singlepane;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.utils.SearchViewStyler;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.controllers.json_adapter.PlacesSearchSource;
import com.utils.common.app.controllers.json_adapter.ResultsCallback;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.ui.LocationSearchAdapter;
import com.welderel.ui.activities.CommonSearchActivity;

public class CountryAutoCompleteActivity extends CommonSearchActivity implements ResultsCallback {

	private View emptyStateView;

	@Override
	protected void setupSearchView() {
		String hintText = getString(R.string.search_country);
		SearchViewStyler.styleSearchToolbar(this, findViewById(R.id.app_bar_layout), searchView, hintText);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_cdr_autocomplete;
	}

	@Override
	protected void onMenuCreated() {
		emptyStateView = findViewById(R.id.recent_searches_empty_state);
		ColorDrawable c = new ColorDrawable(Color.parseColor("#d3d6d8"));
		searchResultsListView.setDivider(c);
		searchResultsListView.setDividerHeight(1);

        String[] filters = {"countries"};

		CountryListAdapter adapter = new CountryListAdapter(this, emptyStateView);
		adapter.attachToSearchViewWithCallback(
                new PlacesSearchSource(ServerEnvironments.getInstance().getPlacesAutocompleteUrl(), filters),
                searchResultsListView, searchView,this);
	}

	@Override
	public void setLoading(boolean isLoading) {
	}

	class CountryListAdapter extends LocationSearchAdapter {
		View emptyView;

		public CountryListAdapter(Context context, View emptyView) {
			super(context);
			this.emptyView = emptyView;
		}

		@Override
		public int getCount() {
			// hide the empty state once results arrive
			if (items.size() > 0 && emptyView.getVisibility() == View.VISIBLE) {
				CountryAutoCompleteActivity.this.getHandler().post(new Runnable() {
					@Override
					public void run() {
						emptyView.setVisibility(View.GONE);
					}
				});
			}
			return super.getCount();
		}

		@Override
		protected void onNoResults(CharSequence constraint) {
			// Queries shorter than three characters never show the empty state, so a short search
			// with no hits leaves it as it was.
			if (constraint.length() >= 3) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected View getLocationView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item_1, null);
			}

			TextView textView = (TextView) convertView.findViewById(R.id.text1);
			JsonLocation location = (JsonLocation) items.get(position);
			// A null query becomes an empty string so the lower-casing and indexOf below can run.
			// An empty query matches at offset 0 with end 0, which gives a zero-length span.
			if (getQuery() == null) {
				setQuery("");
			}
			SpannableString spannableString = new SpannableString(location.getName());

			// highlight the matched part of the country name
			int offset = location.getName().toLowerCase().indexOf(getQuery().toLowerCase());
			int end = offset + getQuery().length();
			if(offset >= 0){
				spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wpc02)), offset, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(spannableString);

			return convertView;
		}

	}

	@Override
	public void onItemPicked(Object item) {
		JsonLocation selectedCountry = (JsonLocation) item;
		returnLocation(selectedCountry);
	}

	public void returnLocation(JsonLocation selectedCountry) {
		Intent data = new Intent();
		// The result intent and chosen country go to the helper under EXTRA_DATA_COUNTRY before
		// RESULT_OK is set and the activity finishes.
		ExtrasHelper.getExternalizable(data, "EXTRA_DATA_COUNTRY", selectedCountry);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.flightBooking.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.countryAutoComplete.toString();
	}
}
