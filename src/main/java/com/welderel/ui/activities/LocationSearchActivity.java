/*
 * Styles the location search toolbar, applying the app bar layout and the search hint to the
 * inherited searchView.
 */
package com.welderel.ui.activities;

import com.galletix.cwttogo.R;
import com.galletix.utils.SearchViewStyler;
import com.welderel.ui.activities.exclusive.LocationSearchRootActivity;

public class LocationSearchActivity extends LocationSearchRootActivity {

    @Override
    protected void setupSearchView() {
        SearchViewStyler.styleSearchToolbar(this, findViewById(R.id.app_bar_layout),
                searchView, getText(R.string.search_hint));
    }
}
