/*
 * Styles the app bar and search view of the location search with the search hint; all other
 * behaviour comes from TripApprovalLocationSearchRootActivity.
 */
package com.welderel.tripapproval.ui.screens;

import com.galletix.cwttogo.R;
import com.galletix.utils.SearchViewStyler;

public class TripApprovalLocationSearchActivity extends TripApprovalLocationSearchRootActivity {
  @Override
  protected void setupSearchView() {
    SearchViewStyler.styleSearchToolbar(this, findViewById(R.id.app_bar_layout), searchView, getText(R.string.search_hint));
  }
}
