/*
 * Hosts TravelAlertsFragment in a single pane. It copies the serialized alert list from the intent
 * into the fragment's arguments under the same key, and colours the action bar. Back presses are
 * ignored while a DotWaitingFragment is on top. In onResume it fetches the activity-scoped
 * TravelAlertsViewModel, which the fragment shares, so it can stop location tracking when
 * destroyed.
 */
package com.welderel.travelalerts;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.travelalerts.model.TravelAlertsViewModel;
import com.welderel.travelalerts.model.TripCheckInController;
import com.welderel.ui.activities.singlepane.SinglePaneActivity;
import com.welderel.ui.fragments.DotWaitingFragment;

import java.util.List;

public class TravelAlertsMainActivity extends SinglePaneActivity {
    private TripCheckInController viewModel ;

    @Override
    protected void addContentFragment() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("actionbar_home_as_up_enabled", true);
        // The bytes are passed on unchanged; the fragment decodes them under the same key.
        arguments.putByteArray("List<AlertObject>", ExtrasHelper.getByteArray(getIntent(), "List<AlertObject>"));

        TravelAlertsFragment fragment = new TravelAlertsFragment();
        String tag = fragment.getTagName();

        // commit() runs asynchronously, so the arguments set below are in place before the
        // fragment sets up its views.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, tag).addToBackStack(tag).commit();
        initActionBar();
        fragment.setArguments(arguments);
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.trips.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.travelAlertsMain.toString();
    }

    protected void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The same colour is applied to the magic_stripe view when the layout has one.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.wtc17)));
        View v = findViewById(R.id.magic_stripe);
        if (v != null) {
            v.setBackgroundColor(getResources().getColor(R.color.wtc17));
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        // While a DotWaitingFragment is the last fragment, back does nothing; otherwise the whole
        // activity finishes instead of popping the back stack.
        if (!(list.get(list.size() - 1) instanceof DotWaitingFragment)) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tracking is stopped only if onResume ever fetched the view model.
        if( viewModel != null){
            viewModel.stopLocationTracking();
            viewModel = null ;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on the first resume; the activity scope makes it the same instance the fragment
        // observes.
        if( viewModel == null)
            viewModel = new ViewModelProvider(this).get(TravelAlertsViewModel.class);

    }
}
