/*
 * Hosts the hotel search screen. onCreate sets the layout and toolbar; addContentFragment then
 * wires the activity-scoped search and radius view models, builds the arguments for
 * HotelSearchControllerFragment, adds it once under a fixed tag and seeds the search from intent
 * extras. onActivityResult later forwards selected results to that same fragment by tag, and
 * updateDestinationImage swaps the header image. Both Up paths add FLAG_ACTIVITY_CLEAR_TOP, while
 * the toolbar home button uses onBackPressed.
 */
package hotel.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import beldezo.radius.RadiusViewModel;

import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.ExtrasHelper;
import com.utils.customviews.SwitchableDownloadableImageViews;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.ui.fragments.HotelSearchControllerFragment;
import com.welderel.ui.NavigationHelper;

import hotel.utils.HotelUtils;

import java.util.HashMap;

public class HotelBookingCwtActivity extends HotelBaseActivity implements LoadedInRuntime {

    private static final String TAG = HotelBookingCwtActivity.class.getSimpleName();
    /**
     * When this is true in the launching intent, addContentFragment switches to refine mode and
     * reads the parameters stored under EXTRA_SEARCH_PARAMS.
     */
    public final static String EXTRA_EDIT_SEARCH = "com.galletix.cwttogo.EXTRA_EDIT_SEACH";
    public final static String EXTRA_SEARCH_PARAMS = "com.galletix.cwttogo.EXTRA_SEARCH_PARAMS";
    public static final String EXTRA_OPEN_TRIP_SCREEN_ON_START = "com.galletix.cwttogo.OPEN_TRIP_SCREEN_ON_START";
    public static final String EXTRA_FINISH_SELF = "com.galletix.cwttogo.FINISH_SELF";
    /**
     * Serves as the add-once guard in addContentFragment and as the lookup key when
     * onActivityResult forwards results.
     */
    private static final String FRAGMENT_TAG_REFINE_SEARCH = "REFINE_SEARCH";

    /**
     * Obtained through the activity's ViewModel store, so a configuration change returns the same
     * instance with its search parameters intact.
     */
    HotelSearchViewModel hotelSearchPresenter;

    private SwitchableDownloadableImageViews mDestinationImageView;

    RadiusViewModel radiusViewModel;

    /**
     * Joins the base URL, the name and the extension with nothing inserted between them, so the
     * name X gives the base followed by X followed by the extension; imageName must already be in
     * the form the server uses.
     */
    private String buildDestinationImageUrl( String imageName){
    	
    	return ServerEnvironments.getInstance().getCityImageBaseUrl() + imageName + ServerEnvironments.getInstance().getImageExtension();
    	
    }


    /**
     * The radius view model is attached to the search view model first, because startHotelResults
     * reads the selected distance from it.
     */
    protected void addContentFragment() {
        hotelSearchPresenter = ViewModelProviders.of(this).get(HotelSearchViewModel.class);
        radiusViewModel = new ViewModelProvider(this).get(RadiusViewModel.class);
        hotelSearchPresenter.setRadiusViewModel(radiusViewModel);
        FragmentManager fragmentManager = getSupportFragmentManager();
        HotelSearchControllerFragment controllerFragment = new HotelSearchControllerFragment();
        Bundle bundle = new Bundle();
        final Intent intent = getIntent();

        final String telneTiaUserName = getIntent().getStringExtra("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME");
        if(telneTiaUserName != null) {
            bundle.putString("actionbar_subtitle_key", String.format(getString(R.string.hotel_booking_travel_arranger_title), telneTiaUserName));
        }
        bundle.putString("actionbar_title_key", getString(R.string.booking_title));
        bundle.putBoolean("actionbar_home_as_up_enabled", true);

        if (intent != null) {
            final boolean refineSearch = intent.getBooleanExtra(EXTRA_EDIT_SEARCH, false);
            if (refineSearch) {
                hotelSearchPresenter.setSearchMode(HotelSearchMode.REFINE_SEARCH);
                Bundle extras = intent.getExtras();
                if (extras.containsKey(EXTRA_SEARCH_PARAMS)) {
                    hotelSearchPresenter.setSearchParams((HotelAvailabilityRequestParams) ExtrasHelper.getObject(extras,
                            EXTRA_SEARCH_PARAMS, HotelAvailabilityRequestParams.class));
                }
            } else
                hotelSearchPresenter.setSearchMode(HotelSearchMode.NEW_SEARCH);
        }
        controllerFragment.setArguments(bundle);
        HotelUtils.copyArrangeeExtrasToBundle(getIntent(), bundle);
// Add the fragment to the currently active activity layout
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_REFINE_SEARCH) == null) {
            // After recreation the FragmentManager restores the tagged fragment itself, so adding
            // only when the tag is absent keeps a single controller; the newly built fragment is
            // then discarded.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.search_controller_container, controllerFragment, FRAGMENT_TAG_REFINE_SEARCH);
            transaction.commit();
        }

        if (intent != null) {
            hotelSearchPresenter.startSuggestionLookup (intent.getStringExtra("com.galletix.cwttogo.SUGGESTION_KEY_1"), intent.getStringExtra("com.galletix.cwttogo.SUGGESTION_KEY_TRIP"));
            if (intent.getBooleanExtra(EXTRA_OPEN_TRIP_SCREEN_ON_START, false)) {
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("SHOULD_RETRIEVE_RESERVATIONS", true);
                NavigationHelper.startScreen(this, "HOME", Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle1);
            }
            // finish() does not end this method, so the trip-approval prefill below still runs on
            // the finishing activity.
            if (intent.getBooleanExtra(EXTRA_FINISH_SELF, false))
                finish();
            TripApprovalHelper.INSTANCE.prefillHotelSearch(intent, hotelSearchPresenter,
                    SettingsManager.getInstance(getApplicationContext()));

        } else {
            // Without an intent, the search falls back to defaults: today, two nights, one guest,
            // and no location.
            hotelSearchPresenter.setDefaultSearchParams ();
        }
    }

    @Override
    public HashMap<String, Object> getBIExtraData() {
        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("travelerExternalGuid", SettingsManager.getInstance(this).getExternalGuid());
        return extraParams;
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.hotelBooking.toString();
    }

    @Override
    public String getBIScreenNameForOrigin() {
        return "Hotel Search";
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.hotelSearchScreen.toString();
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        Intent intent = super.getSupportParentActivityIntent();
        // CLEAR_TOP makes Up reuse an existing parent instance and drop the activities above it,
        // instead of stacking a new copy.
        if (intent != null)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // This is non-null only because a toolbar was just installed, so the booking layout must
        // contain R.id.toolbar.
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final boolean shouldPassResultToController;
        // Only request codes 101 and 102 with RESULT_OK, and code 11 with result 200, reach the
        // controller; for example, code 11 returning RESULT_OK (-1) is dropped.
        switch (requestCode) {
            case 101:
                shouldPassResultToController = (resultCode == Activity.RESULT_OK);
                break;

            case 102:
                shouldPassResultToController = (resultCode == Activity.RESULT_OK);
                break;

            case 11:
                shouldPassResultToController = resultCode == 200;
                break;

            default:
                shouldPassResultToController = false;
                break;
        }
        if (shouldPassResultToController) {
            // Relies on the controller added in addContentFragment still being attached under its
            // tag.
            HotelSearchControllerFragment fragment = (HotelSearchControllerFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_REFINE_SEARCH);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // Window features must be requested before setContentView, so this order cannot change.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.booking);
        initActionBar();
        // Cached here for updateDestinationImage, which therefore must not be called before
        // onCreate.
        mDestinationImageView = (SwitchableDownloadableImageViews) findViewById(R.id.destination_image);
        addContentFragment();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // getIntent() keeps returning the original intent because setIntent is not called, and
        // addContentFragment does not run again.
        super.onNewIntent(newIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button acts like Back and does not go through
            // getSupportParentActivityIntent.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onPrepareSupportNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onPrepareSupportNavigateUpTaskStack(builder);
        int numOfIntents = builder.getIntentCount();
        // Only the last intent in the synthesized stack gets CLEAR_TOP: with three intents, index
        // 2 is edited, and an empty builder is left untouched.
        if (numOfIntents > 0) {
            final Intent intent = builder.editIntentAt(numOfIntents - 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    public void updateDestinationImage(String searchLocation) {

        mDestinationImageView.setNewImageWithUrl(buildDestinationImageUrl(searchLocation));
    }

}
