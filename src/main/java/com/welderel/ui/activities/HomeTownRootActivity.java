/*
 * Lets the user search for a city and saves the chosen one as the home city. onMenuCreated
 * attaches a JSON adapter fed by the server's location URL to the search view, and a selected
 * CityRecord is stored through SettingsManager before the screen finishes.
 */
package com.welderel.ui.activities;

import com.galletix.cwttogo.R;
import com.galletix.schemas.CityRecord;
import com.galletix.utils.SearchViewStyler;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.app.controllers.json_adapter.JsonAdapter;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.json.CityListAdapter;

public class HomeTownRootActivity extends CommonSearchActivity implements JsonAdapter.SelectionListener {

    @Override
    protected void setupSearchView() {
        SearchViewStyler.styleSearchToolbar(this, findViewById(R.id.app_bar_layout), searchView, getString(R.string.select_location));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_hometown_location;
    }

    @Override
    protected void onMenuCreated() {
        JsonAdapter adapter = new JsonAdapter(this, null);
        CityListAdapter adp = new CityListAdapter(ServerEnvironments.getInstance().getLocationUrl());
        // Results are listed in searchResultsListView as the user types, and this activity is
        // passed as the listener that receives the selection.
        adapter.attachToSearchView(adp, searchResultsListView, searchView, this);
    }

    @Override
    public void onItemSelected(Object item) {
        CityRecord city = (CityRecord) item;
        saveHometown(city);

    }

    public void saveHometown(CityRecord city) {
        // The city is stored with the flag set to true, and the screen closes right after.
        SettingsManager.getInstance(this).setHomeCity(city, true);
        finish();
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.settings.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.homeTownRoot.toString();
    }

}
