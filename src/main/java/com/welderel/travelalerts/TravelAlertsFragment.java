/*
 * Shows a trip's alerts as swipeable cards, most severe first, with a page counter in the action
 * bar title, an assistance call button, and an optional check-in flow. initViews reads and sorts
 * the alert list from the arguments. setupViews configures assistance, takes the activity-scoped
 * TravelAlertsViewModel and observes whether check-in is enabled. Each emission rebuilds the pager
 * and, when check-in is enabled, re-registers observers for the permission, location-service
 * resolution and check-in result. A check-in tap asks the view model for permission. Denial
 * triggers a permission request, and a grant, via onGranted, starts location tracking.
 */
package com.welderel.travelalerts;

import android.content.DialogInterface;
import android.content.IntentSender;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.galletix.cwttogo.R;
import com.utils.common.app.PhoneDialer;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.permissions.PermissionChecker;
import com.utils.common.utils.permissions.PermissionListener;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.ViewPagerCirclePagerIndicator;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ViewHelper;
import com.welderel.api.IsosApi;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.travelalerts.adapter.TravelAlertsPagerAdapter;
import com.welderel.travelalerts.adapter.TravelAlertsPagerAdapter.CheckInListener;
import com.welderel.travelalerts.model.TravelAlertsViewModel;
import com.welderel.travelalerts.model.TripCheckInController;
import com.welderel.travelalerts.state.LocationState;
import com.welderel.travelalerts.state.TravelAlertState;

import java.util.Collections;
import java.util.List;

public class TravelAlertsFragment extends RootFragment implements PermissionListener , CheckInListener {
    private ViewPager viewPager;
    /**
     * Holds AlertObject items from the arguments; it can be null, which setupPager and the other
     * callers check for.
     */
    private List tripAlerts;

    private Button assistanceButton;
    private ViewPagerCirclePagerIndicator pageIndicator;
    /**
     * Fallback number dialed when settings hold no ISOS number.
     */
    private final String assistancePhone= "+12025550100";

    private TripCheckInController viewModel ;
    private TravelAlertsPagerAdapter pagerAdapter;

    /**
     * Passed with the location-settings resolution dialog, so its result returns to the activity
     * under this code.
     */
    private final int resolutionRequestCode = 1000 ;



    /**
     * Both options give the combined request label, only the corporate agent gives the
     * change-plans label, only ISOS gives the medical-assistance label, and neither hides the
     * button.
     */
    private void updateAssistanceButton(boolean useCorporateAgent, boolean isIsosEnabled) {
        if (useCorporateAgent || isIsosEnabled) {
            String text;
            if (useCorporateAgent && isIsosEnabled) {
                text = getString(R.string.request_assistance);
            } else if (useCorporateAgent) {
                text = getString(R.string.call_to_change_travel_plans);
            } else {
                text = getString(R.string.info_medical_assistance);
            }
            assistanceButton.setText(text) ;
            assistanceButton.setVisibility(View.VISIBLE);
            trackThirdPartyEvent("Assistance Screen Displayed",true);
        }
        else {
            ViewHelper.setVisibilitySafe(assistanceButton, View.GONE);
        }
    }


    /**
     * viewModel must already be set, because the adapter is given its last shared location and
     * check-in loading state.
     */
    private void setupPager(boolean isCiEnabled){
        pagerAdapter = new TravelAlertsPagerAdapter(
                requireActivity(),
                tripAlerts,
                isCiEnabled,
                this,
                this,
                viewModel.getLastSharedLocation(),
                viewModel.getCheckInLoading()
         );
        viewPager.setAdapter(pagerAdapter);
        // The page listener is added further down, so the header and indicator for the first page
        // are set here directly.
        onPageSelected(0);
        viewPager.setClipToPadding(false);

        // Padding in pixels, together with clipToPadding false and the page margin, lets
        // neighbouring cards show at the edges.
        viewPager.setPadding(70,30,70,30);
        viewPager.setPageMargin(30);
        // Without alerts the pager stops here, with no indicator and no page listener.
        if(tripAlerts == null) return ;
        // Keeping as many offscreen pages as there are alerts keeps every card alive while
        // swiping.
        viewPager.setOffscreenPageLimit( tripAlerts.size());
        // The dot indicator appears only when there are at least two cards.
        if (tripAlerts.size() > 1) {
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setClipChildren(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TravelAlertsFragment.this.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * False means location permission is missing. The request uses code 12321 and passes this
     * fragment as listener, so the answer arrives in onGranted or onDenied.
     */
    private void handlePermissionResult( Boolean isSuccess){
        if(!isSuccess){
            // ask permission
            getBaseActivity().requestPermissions(PermissionChecker.getLocationPermissions(), 12321, this);
        }
    }
    private void handleResolution(LocationState locationState){
        // A null value means the service state is unknown and nothing happens; only an explicit
        // false leads on.
        Boolean isSuccess = locationState.isServiceEnabled();
        if(isSuccess != null && !isSuccess ){
            ResolvableApiException resolution = locationState.getResolvableApiException();
            if( resolution != null) {
                try {
                    // Shows the system dialog that lets the user enable location services.
                    resolution.startResolutionForResult(requireActivity()   , resolutionRequestCode);
                } catch ( IntentSender.SendIntentException e){
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debugWithThrowable(getClass().getSimpleName(), "error cannot show dialog message request: ", e);
                    }
                }
            } else {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug(getClass().getSimpleName(), "Show informative message");
                }
            }
        }
    }
    private void onCheckInDialogClick(DialogInterface dialog, int which){
        trackThirdPartyEvent("Check-in confirmation screen Click",true);
        dialog.dismiss();
    }
    /**
     * Success shows a confirmation dialog whose close button is tracked by onCheckInDialogClick.
     * Failure with a non-empty message shows an error dialog, and failure with an empty message
     * shows nothing.
     */
    private void showCheckInState(TravelAlertState stateEvent){
        if(stateEvent.isSuccess()){
            trackThirdPartyEvent("Check-in confirmation screen display",true);

            getDialogsHelper().showDialogWithListener(getResources().getString(R.string.trip_check_in_alert_message) ,
                    getResources().getString(R.string.trip_check_in_alert_title ),
                    getResources().getString(R.string.com_mixpanel_android_close),false, this::onCheckInDialogClick );
        } else if(!stateEvent.getErrorMessage().isEmpty()){
            //error
            trackThirdPartyEvent("Check-in confirmation screen display",false);
            String error = stateEvent.getErrorMessage();
            String title = getResources().getString(R.string.error_msg_header);
            String description = getString(R.string.dialog_button_close);
            getDialogsHelper().showDialog(error,title,description,false);
        }
    }
    private void onCheckInEnabled( Boolean isEnabled){

        setupPager(isEnabled);
        // register events

        if(isEnabled) {
            trackThirdPartyEvent("Check-in display", true  );
            // Old observers are removed first, so repeated check-in-enabled emissions do not stack
            // duplicate observers on this fragment.
            viewModel.getLocationPermissionState().removeObservers(this);
            viewModel.getResolutionState().removeObservers(this);
            viewModel.getCheckInResult().removeObservers(this);
            viewModel.getLocationPermissionState().observe(this,permissionObserver -> {
                handlePermissionResult((Boolean) permissionObserver);
            });
            viewModel.getResolutionState().observe(this, resolutionState -> handleResolution((LocationState) resolutionState));
            viewModel.getCheckInResult().observe(this, checkInResult -> showCheckInState((TravelAlertState) checkInResult));
        }

    }

    private void onContactAssistanceClick(boolean useCorporateAgent, boolean isIsosEnabled,  View v) {

        // An empty stored ISOS number falls back to assistancePhone.
        String ISOSNumber= SettingsManager.getInstance(getActivity()).getIsosNumberOrEmpty();
        if (StringUtils.isEmpty(ISOSNumber)){
            ISOSNumber= assistancePhone;
        }

        trackThirdPartyEvent("Contact assistance click",true);
        trackThirdPartyEvent("Assistance Screen Displayed",true);

        // With both options a list dialog opens: item 0 calls the corporate agent and item 1 calls
        // ISOSNumber, both handled by TravelAlertsFragmentCallClickListener.
        if (useCorporateAgent && isIsosEnabled) {
            String[] strings = new String[]{getString(R.string.call_to_change_travel_plans), getString(R.string.call_info_medical_assistance)};

            getDialogsHelper().buildListDialog(null, getString(R.string.request_assistance), null, getString(R.string.dialog_button_cancel), true,
                    strings, new TravelAlertsFragmentCallClickListener(this,ISOSNumber), new TravelAlertsFragmentNoOpClickListener(this), null, Boolean.TRUE);
        }
        else {
            // Stays empty only when neither option is on, and in that case updateAssistanceButton
            // has hidden the button.
            String phone = "";
            if (useCorporateAgent) {
                phone =  SettingsManager.getInstance(getActivity()).getCorporateAgentPhone();
                trackThirdPartyEvent("Call to change travel plans click",true);
            }
            else if (isIsosEnabled) {
                phone = ISOSNumber;
                trackThirdPartyEvent("Call for info & medical assistance click",true);
            }

            PhoneDialer.dial(getActivity(), phone, getString(R.string.install_skype), getString(R.string.travel_counselor_number_unavailable_text));

        }
    }
    /**
     * Example: position 1 with 3 adapter items passes 2 and 3 to the counter string. The adapter
     * must already be set, since its count is read.
     */
    private void updateHeader(int currentPosition, boolean isMoreAlerts) {

        StringBuilder bildHeader = new StringBuilder();
        bildHeader.append(getString(R.string.safety_alerts_header));

        if(isMoreAlerts){
            bildHeader.append(" "+
                    getString(R.string.safety_alerts_header_counter, currentPosition + 1, viewPager.getAdapter().getCount()));
        }

        getActionBar().setTitle(bildHeader.toString());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_travel_alerts;
    }


    @Override
    protected void initViews(View view) {
        pageIndicator = view.findViewById(R.id.page_indicator);
        viewPager = view.findViewById(R.id.travel_alerts_slide_view_pager);
        assistanceButton = view.findViewById(R.id.contact_assistance_button);
        // The key must match the one TravelAlertsMainActivity uses when it copies the intent bytes
        // into the arguments.
        tripAlerts = ExtrasHelper.getArrayList(getArguments(), "List<AlertObject>", AlertObject.class);
        if (tripAlerts != null) {
            // Sorts with AlertObject.compareTo, which puts the most severe alert on the first
            // card.
            Collections.sort(tripAlerts);
        }
    }

    final void trackThirdPartyEvent(String name , boolean addScreenName) {
        // The event goes to the main variant's third-party reporting manager with no extra
        // properties.
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(requireActivity()).track(String.format(name  ,addScreenName), null);

    }
    @Override
    public void onGranted() {
       // Reached after the location permission request succeeds, so tracking starts only with
       // permission.
       viewModel.startLocationTracking();
    }

    @Override
    public void onDenied() {

    }

    @Override
    protected void setupViews() {
        // The assistance button is configured only when there is at least one alert.
        if (CollectionUtils.isNotEmptyCollection(tripAlerts)) {
            setupAssistance();
        }
        // Scoped to the activity, so this is the same instance that TravelAlertsMainActivity
        // obtains to stop location tracking on destroy.
        viewModel = ViewModelProviders.of(requireActivity()).get(TravelAlertsViewModel.class);
        viewModel.getCheckInEnabled().removeObservers(this);
        viewModel.getCheckInEnabled().observe(this,isEnabled->{
            onCheckInEnabled( (Boolean) isEnabled);
        });
        // The refresh is expected to emit on getCheckInEnabled, which builds the pager through
        // onCheckInEnabled.
        viewModel.refreshCheckInEnabled();

    }

    @Override
    public String getTrackingScreenName() {
      return "Check-in display";
    }

    /**
     * The two settings are read once, and the click listener uses those captured values rather
     * than re-reading settings.
     */
    protected void setupAssistance() {
        final SettingsManager settingsManager = SettingsManager.getInstance(getBaseActivity());
        final boolean useCorporateAgent = settingsManager.isCorporateTravelAgentUsed();
        final boolean isIsosEnabled = settingsManager.isIsosEnabled();
        IsosApi.refreshIsosNumberIfAllowed(getActivity(),isIsosEnabled);
        updateAssistanceButton(useCorporateAgent, isIsosEnabled);
        assistanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactAssistanceClick(useCorporateAgent, isIsosEnabled, v);
            }
        });
    }

    @Override
    public boolean shouldShowRationale() {
        return true;
    }

    /**
     * Called for the initial page and by the pager's page-change listener.
     */
    public void onPageSelected(int position) {
        pageIndicator.onPageSelected(position);
        updateHeader(position,CollectionUtils.isNotEmptyCollection(tripAlerts));
    }

    @Override
    public void onCheckIn() {
        trackThirdPartyEvent("Check-in click" , true);
        // The answer comes back through the location permission state observed in
        // onCheckInEnabled.
        viewModel.checkLocationPermission();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // The flag is true only once a pager adapter has been set.
        trackThirdPartyEvent("Check-in display", viewPager.getAdapter() != null  );
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

}
