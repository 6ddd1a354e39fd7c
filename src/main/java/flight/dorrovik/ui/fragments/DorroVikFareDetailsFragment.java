/*
 * Shows the airline, fare name and fare rules of one branded fare, taking its inputs from the
 * fragment arguments. setupViews picks one of two paths from a cached platform flag. One path
 * builds the rules text from arguments or opens a rules URL. The other observes a
 * BrandedFareViewModel shared with the activity, loads rules for the fare ids and renders the
 * entry for brandFareId. When rules are missing and a URL exists, the URL opens in a web view and
 * this fragment's back-stack entry is popped. updateViews shows a waiting indicator until both the
 * airline and the rules are set.
 */
package flight.dorrovik.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.common.currency.CurrencyMenu;
import com.galletix.cwttogo.R;
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.WaitingIndicator;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.controller.BrandedFareViewModel;
import flight.dorrovik.pojo.BrandedFareItem;
import flight.dorrovik.pojo.BrandedFaresResponse;

import java.util.ArrayList;

public class DorroVikFareDetailsFragment extends RootFragment {

    private TextView airlineView;
    private TextView fareNameView;
    private TextView fareDescriptionView;
    private Group detailsGroup;
    private WaitingIndicator waitingIndicator;

    /**
     * Null means the rules are not ready yet; updateViews keeps the waiting indicator up while it
     * is null.
     */
    public String fareRules = null;
    public String brandFareId;
    ArrayList fareIds;
    String airline = null;
    String fareName = null;
    private String fareRulesUrl;

    private BrandedFareViewModel viewModel;
    /**
     * While true, the first LiveData value starts a load instead of being rendered.
     */
    private boolean initialLoad = true;
    private Observer rulesObserver;

    public enum SuccessResponseHandlingResult {
        Success,
        ShouldShowWebRules,
        Error
    }

    /**
     * An error shows a dialog and leaves the screen when it closes. Otherwise, Error swaps in the
     * no-info text and still renders, and ShouldShowWebRules opens the rules URL instead of
     * rendering.
     */
    private void handleResponse(ReactiveResponseWrapper wrapper) {
        if (wrapper.status == ReactiveResponseWrapper.STATUS.FINISHED_ERROR) {
            getDialogsHelper().showErrorDialog(wrapper.failure.message, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            SuccessResponseHandlingResult result = processResponse(wrapper);
            if (result == SuccessResponseHandlingResult.Error) {
                setNoFareInfoText();
            }
            if (result != SuccessResponseHandlingResult.ShouldShowWebRules) {
                updateViews();
            } else {
                openFareRules();
            }
        }
    }

    private void createObserver() {
        rulesObserver = new Observer<ReactiveResponseWrapper>() {
            @Override
            public void onChanged(ReactiveResponseWrapper wrapper) {
                // the first value is skipped and triggers loading, unless the rules were already loaded
                if (wrapper.status != ReactiveResponseWrapper.STATUS.NOT_STARTED && !initialLoad) {
                    handleResponse(wrapper);
                } else {
                    // The first value may be left over from another fare, so it is replaced by a
                    // fresh load. A NOT_STARTED value arriving later also restarts the load.
                    initialLoad = false;
                    viewModel.loadBrandedFares(fareIds);
                }
            }
        };
    }

    private void setNoFareInfoText() {
        fareRules = getString(R.string.no_fare_info_text);
    }

    private void updateViews() {
        airlineView.setText(airline);
        fareNameView.setText(fareName);
        fareDescriptionView.setText(fareRules);
        // Either value missing keeps the indicator running and hides the details.
        if (airline == null || fareRules == null) {
            if (!waitingIndicator.isRunning()) {
                waitingIndicator.start();
            }

            waitingIndicator.setVisibility(View.VISIBLE);
            detailsGroup.setVisibility(View.GONE);
        } else {
            if (waitingIndicator.isRunning()) {
                waitingIndicator.stop();
            }
            waitingIndicator.setVisibility(View.GONE);
            detailsGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only FINISHED_SUCCESS reads the rules. Any other status returns Success without setting
     * fareRules, so the indicator stays. Missing or blank rules give ShouldShowWebRules if a URL
     * exists, or Error otherwise. Line breaks are doubled, so "A\nB" becomes "A\n\nB".
     */
    public SuccessResponseHandlingResult processResponse(ReactiveResponseWrapper wrapper) {
        if (wrapper.status == ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS) {
            BrandedFareItem brandedFareItem = wrapper.value == null ? null : ((BrandedFaresResponse) wrapper.value).brandFareIdToRulesMap.get(brandFareId);
            if (brandedFareItem == null || !StringUtils.isNotBlank(brandedFareItem.rules)) {
                if (fareRulesUrl != null && StringUtils.isNotEmpty(fareRulesUrl)) {
                    return SuccessResponseHandlingResult.ShouldShowWebRules;
                }
                return SuccessResponseHandlingResult.Error;
            }
            fareRules = brandedFareItem.rules;
            fareRules = fareRules.replace("\n", "\n\n");
        }
        return SuccessResponseHandlingResult.Success;
    }

    protected void loadFromArguments() {
        brandFareId = getArguments().getString("brand_fare_id");
        fareIds = getArguments().getStringArrayList("fare_ids");
        airline = getArguments().getString("airline");
        fareName = getArguments().getString("fare_name");
        fareRulesUrl = getArguments().getString("fare_rules_url");
        // With no fare ids, nothing is loaded. A success with a null value goes straight through
        // handleResponse, which opens the URL if there is one or shows the no-info text.
        if (CollectionUtils.isEmptyCollection(fareIds)) {
            ReactiveResponseWrapper blockingResponse = new ReactiveResponseWrapper();
            blockingResponse.status = ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS;
            blockingResponse.value = null;
            handleResponse(blockingResponse);
        } else {
            ArrayList savedValues = viewModel.getSelectedCodes();
            // If the shared view model already holds this brand fare's code, the first value is
            // rendered directly and no new load starts.
            if (savedValues != null && savedValues.contains(brandFareId)) {
                initialLoad = false;
            }
            createObserver();
            // Observation is tied to this fragment's lifecycle, while the data lives in the
            // activity-scoped view model.
            viewModel.getResponseLiveData().observe(this,rulesObserver);
        }
    }

    protected void loadFromArgumentsAmadeus() {
        brandFareId = getArguments().getString("brand_fare_id");
        fareIds = getArguments().getStringArrayList("fare_ids");
        airline = getArguments().getString("airline");
        fareName = getArguments().getString("fare_name");
        fareRulesUrl = getArguments().getString("fare_rules_url");
        int[] airHub = getArguments().getIntArray("branded_fare_list_air_hub");

        // A valid URL and hub open the web rules; otherwise the rules text is built from the
        // parcelable description list in the arguments.
        if (viewModel.isValidQuery(fareRulesUrl, airHub)) {
            openFareRules();
        } else {
            ArrayList brandedFaresDescription = getArguments().getParcelableArrayList("branded_fare_desc_MAP_amadeus");
            fareRules = viewModel.buildBookingRequest(brandedFaresDescription);
            updateViews();
        }
    }

    public void openFareRules() {
        WebviewRootActivity.startWebview(getActivity(), fareRulesUrl, getActivity()
                .getString(R.string.fare_details), 0, true);
        FragmentManager fragmentManager;
        fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the "fare_details" entry itself is popped as
            // well as any entries above it.
            fragmentManager.popBackStack("fare_details",
                    1);
        }
    }

    @Override
    protected int getOptionsMenuId() {
        // Used as a hook to set up the action bar; returning 0 is what this fragment gives as its
        // options-menu id.
        applyActionBarArguments(getArguments());
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dorrovik_fare_details_fragment;
    }

    @Override
    protected void initViews(View view) {
        airlineView = (TextView) view.findViewById(R.id.tv_airline_company);
        fareNameView = (TextView) view.findViewById(R.id.tv_fare_name);
        fareDescriptionView = (TextView) view.findViewById(R.id.tv_fare_description);
        detailsGroup =  view.findViewById(R.id.details_group);
        waitingIndicator =view.findViewById(R.id.waiting_indicator_view);
    }

    @Override
    protected void setupViews() {
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            loadFromArgumentsAmadeus();
        } else {
            loadFromArguments();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the base activity shares the view model, and its loaded rules, with other
        // fragments of that activity.
        viewModel = ViewModelProviders.of(getBaseActivity()).get(BrandedFareViewModel.class);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        CurrencyMenu.hideCurrencyItem(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-renders on each resume so the indicator and details match the current fields.
        updateViews();
    }
}
