/*
 * Shows a searchable, sectioned list of loyalty memberships taken from the launching Intent and
 * returns the one the user taps. onMenuCreated unpacks the AllMembershipsResponse and splits it
 * into the traveller's memberships and all other memberships. It hands both groups to a
 * MembershipSelectionList, which owns the adapter and the filter, and query text changes go to
 * that same controller. Tapping a membership row ends the activity with RESULT_OK and the chosen
 * LoyaltyInfo under KEY_SELECTED_MEMBERSHIP.
 */
package hotel.memberships;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import com.galletix.cwttogo.R;
import com.galletix.utils.SearchViewStyler;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.activities.CommonSearchActivity;

import hotel.pojo.LoyaltyInfo;

import java.util.List;

public class AddNewMembershipActivity extends CommonSearchActivity {
	/**
	 * Created in onMenuCreated and stays null when the Intent lacks a usable response; the click
	 * and query listeners are only installed after it exists.
	 */
	private MembershipSelectionList adapter;

	@Override
	protected void setupSearchView() {
		SearchViewStyler.styleSearchToolbar(this, findViewById(R.id.app_bar_layout), searchView, getString(R.string.add_new_loyalty_membership_search_bar_hint));
		toolbar.setTitle(getString(R.string.add_new_loyalty_membership_add_membership_filter_title));

		if(searchView != null) {
			// Clears focus so the search field does not start out focused.
			searchView.clearFocus();
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_add_new_membership;
	}

	@Override
	protected void onMenuCreated() {
		final Intent intent = getIntent();
		final AllMembershipsResponse response = intent.getParcelableExtra("KEY_ALL_MEMBERSHIPS");
		// With no response, or a response with no options, the list is left without an adapter and
		// no listeners are set.
		if(response == null) {
			return;
		}
		final List<LoyaltyInfo> travellerLoyalties;
		final List<LoyaltyInfo> allLoyalties;
		if(response.topLoyaltyOptions == null || response.topLoyaltyOptions.isEmpty()) {
			return;
		}
		else {
			// The traveller's own memberships come first, followed by all other memberships
			travellerLoyalties = response.topLoyaltyOptions.subList(0, response.travellerLoyaltiesFoundCount);
			// The count must lie between 0 and the list size, or subList throws. Example: 5
			// options with a count of 2 give traveller entries 0–1 and other entries 2–4. Both
			// lists are views over the same list.
			allLoyalties = response.topLoyaltyOptions.subList(response.travellerLoyaltiesFoundCount, response.topLoyaltyOptions.size());
		}

		adapter = new MembershipSelectionList(this, MembershipSelectionList.createSectionedItems(travellerLoyalties, allLoyalties, this));
		searchResultsListView.setAdapter(adapter.getAdapter());
		com.appdynamics.eumagent.runtime.c.D(searchResultsListView, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				final MembershipListItem item = (MembershipListItem) adapter.getItem(position);
				// Section titles carry no loyalty, so taps on them are ignored.
				if(item.loyalty == null) {
					return;
				}
				final Intent intent = new Intent();
				intent.putExtra("KEY_SELECTED_MEMBERSHIP", item.loyalty);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(final String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(final String query) {
				// Refilters on every keystroke; returning false leaves SearchView's default
				// handling in place.
				adapter.applyFilter(query);
				return false;
			}
		});
	}

	@Override
	public String getBIModuleName() {
		return ReportingConstants.modules.hotelBooking.toString();
	}

	@Override
	public String getBIViewName() {
		return ReportingConstants.views.loyaltyMembershipsFilterScreen.toString();
	}
}
