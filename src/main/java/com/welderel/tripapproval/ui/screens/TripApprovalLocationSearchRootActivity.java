/*
 * Runs a search screen that autocompletes airports and cities from the places endpoint and returns
 * the chosen JsonLocation to the caller. onMenuCreated builds the adapter and routes list taps to
 * onItemClick, while picks delivered through ResultsCallback arrive at onItemPicked. Both paths
 * end in finishWithLocation, which puts the location in a result Intent and finishes. The inner
 * adapter shows or hides an empty-state view based on query length and result count. onCreate must
 * assign that view before onMenuCreated runs, because the adapter captures it when it is built.
 */
package com.welderel.tripapproval.ui.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.app.controllers.json_adapter.ResultsCallback;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.permissions.PermissionListener;
import com.welderel.tripapproval.utils.PlacesAutoCompleteAdapter;
import com.welderel.ui.activities.CommonSearchActivity;

import java.util.HashMap;

public abstract class TripApprovalLocationSearchRootActivity extends CommonSearchActivity
    implements ResultsCallback, PermissionListener {
  /**
   * Created without a Looper argument, so it posts to the thread that built the activity;
   * setLoading relies on this to move progress updates there.
   */
  private final Handler handler = new Handler();
  private View emptyStateView;

  private void onItemClick(LocationSearchAdapter adapter, AdapterView parent, View view, int position, long id) {
    // Tapped rows that are not JsonLocation are ignored, and the screen stays open.
    if (adapter.getItem(position) instanceof JsonLocation) {
      finishWithLocation((JsonLocation) adapter.getItem(position));
    }
  }

  private void setProgressIndeterminate(boolean visible) {
    setSupportProgressBarIndeterminateVisibility(visible);
  }

  @Override
  public void onItemPicked(Object item) {

    // Casts without a check, so the callback must pass only JsonLocation items.
    finishWithLocation((JsonLocation) item);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_search_location;
  }

  @Override
  protected void onMenuCreated() {
    LocationSearchAdapter adapter = new LocationSearchAdapter(this, emptyStateView);
    // The autocomplete source queries the current server environment's places URL for the airports
    // and cities types. It is bound to the result list and the search view, with this activity as
    // its callback.
    adapter.attachToSearchViewWithCallback(new PlacesAutoCompleteAdapter(
            ServerEnvironments.getInstance().getPlacesAutocompleteUrl(),
            new String[]{"airports",
                    "cities"}),
            searchResultsListView, searchView, this);
    // The lambda forwards each tap, together with this adapter, to onItemClick.
    com.appdynamics.eumagent.runtime.c.D(searchResultsListView, (parent, view, position, id) -> onItemClick(adapter, parent, view, position, id));
  }

  @Override
  public boolean shouldShowRationale() {
    return true;
  }

  public void finishWithLocation(JsonLocation location) {
    Intent intent = new Intent();
    // Copies the KEY_DEPARTURE_OR_ARRIVAL flag from the launching Intent into the result, and uses
    // false when the flag was never set.
    intent.putExtra("KEY_DEPARTURE_OR_ARRIVAL", getIntent().getBooleanExtra("KEY_DEPARTURE_OR_ARRIVAL", false));
    ExtrasHelper.putExternalizable(intent, "SELECTED_LOCATION", location);
    setResult(Activity.RESULT_OK, intent);
    dismissKeyboard();
    finish();
  }

  @Override
  public HashMap getBIExtraData() {
    HashMap map = new HashMap<>();
    map.put("travelerExternalGuid", SettingsManager.getInstance(this).getExternalGuid());

    return map;
  }

  @Override
  public String getBIModuleName() {
    return ReportingConstants.modules.hotelBooking.toString();
  }

  @Override
  public String getBIViewName() {
    return ReportingConstants.views.autoCompleteSearchLocation.toString();
  }

  @Override
  public void setLoading(boolean enabled) {
    // Posted rather than applied directly, so a call from another thread still updates the
    // progress bar on the handler's thread.
    handler.post(() -> setProgressIndeterminate(enabled));
  }

  @Override
  public void onGranted() {
    // A granted permission reruns the full setup, which builds a new adapter and a new tap
    // handler.
    onMenuCreated();
  }

  @Override
  public void onDenied() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stored here for onMenuCreated, which hands it to the adapter.
    emptyStateView = findViewById(R.id.recent_searches_empty_state);
  }

  class LocationSearchAdapter extends com.welderel.ui.LocationSearchAdapter {

    View emptyStateView;

    public LocationSearchAdapter(Context context, View emptyStateView) {
      super(context);
      this.emptyStateView = emptyStateView;
    }

    @Override
    protected void onNoResults(CharSequence constraint) {
      // Only queries of three or more characters show the empty state. For example, "ro" with no
      // results hides it, while "rom" with no results shows it.
      if (constraint.length() >= 3) {
        emptyStateView.setVisibility(View.VISIBLE);
      } else {
        emptyStateView.setVisibility(View.GONE);
      }
    }

    @Override
    public int getCount() {
      // When results exist but the empty state is still showing, hiding is posted to the
      // activity's handler rather than done inside getCount. The super count is returned either
      // way.
      if (items.size() > 0 && emptyStateView.getVisibility() == View.VISIBLE) {
        TripApprovalLocationSearchRootActivity.this.getHandler().post(this::hideEmptyState);
      }
      return super.getCount();
    }

    private void hideEmptyState() {
      emptyStateView.setVisibility(View.GONE);
    }
  }
}
