/*
 * Shows a traveler arranger the confirmation of a cancelled hotel booking. onCreate reads the
 * parsed hotel segment and the cancellation response from the intent and binds them into the
 * layout. Both the Done button and back navigation run saveUserContext, which removes the current
 * arrangee's user and trips from TelneTiaModel. Done then reopens TripsApiTripsActivity on the
 * upcoming view for the segment's trip, and up navigation adds CLEAR_TOP to the parent intent.
 */
package com.welderel.telnetia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;

import com.galletix.cwttogo.R;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.ViewHelper;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.telnetia.model.TelneTiaModel;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.adaptor.BaseSegmentIntentParser;
import com.welderel.tripsapi.scheme.HotelSegment;
import com.welderel.tripsapi.uiadapters.TripsUiAdapter;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.cards.CardViewHelper;

import hotel.pojo.hotelhub.HotelCancelResponse;

import java.util.HashMap;

public class HotelBookingCancellationConfirmationTravelerArrangerActivity extends RootActivity {

    /**
     * Parsed in onCreate and read again when Done is tapped, for the trip and item ids.
     */
    private HotelSegment hotelSegment;

    /**
     * Cleans up first, then rebuilds a user context from the launch extras that points at this
     * segment's trip and item and at the current arrangee. The user id ends up as the arrangee's
     * traveler id, replacing the value that came from the extras. NEW_TASK with CLEAR_TOP reuses a
     * trips activity already in the task and removes the screens above it, instead of stacking a
     * second copy.
     */
    private void onDoneClicked(View tappedView) {
        saveUserContext();

        UserContext userContext = ExtrasHelper.getBundleValue(getIntent().getExtras(), "USER_CONTEXT_KEY", new UserContext());
        userContext.tripId = hotelSegment.tripId;
        userContext.itemId = hotelSegment.getItemId();
        userContext.setTravelerGuid(Arrangee.getCurrentArrange().getTravelerGuid());
        userContext.setUserId(Arrangee.getCurrentArrange().getTravelerId());

        Intent intent = new Intent(this, TripsApiTripsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("DAILY_PLAN_IS_UPCOMING_FLAG", true);
        ExtrasHelper.getExternalizable(bundle, "USER_CONTEXT_KEY", userContext);
        intent.putExtras(bundle);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The two header texts are fixed strings. Hotel name, location and date range are filled only
     * when the segment and its hotel are present, and the range is formatted with the month-day
     * and month-day-year patterns.
     */
    private void bindCancellationDetails(HotelSegment hotelSegment, HotelCancelResponse hotelCancelResponse) {
        setText(R.id.txt_your_cancel_title, getString(R.string.traveler_arranger_this_reservation));
        setText(R.id.txt_cancel_dates, getString(R.string.traveler_arranger_as_your_requested));
        if (hotelSegment != null && hotelSegment.hotel != null) {
            setText(R.id.txt_hotel_name, hotelSegment.hotel.propertyName);
            setText(R.id.txt_hotel_location, TripsUiAdapter.formatLocation(hotelSegment.startLocation));
            setText(R.id.txt_hotel_dates, getString(R.string.hotel_cancellation_confirmation_hotel_dates,
                    CardViewHelper.formatDateRange(hotelSegment.beginTimestamp.local, hotelSegment.endTimestamp.local, this,
                            ResourceDatePattern.MONTH_DAY, ResourceDatePattern.MONTH_DAY_YEAR)));
        }

        setText(R.id.txt_your_cancel_number, getString(R.string.traveler_arranger_cancellation_number_message_format, hotelCancelResponse.getCancellationId() ));
        Button doneBtn = (Button) ViewHelper.findViewOfTypeById(this, Button.class, R.id.btn_done);

        // Without a Done button in the layout no listener is set, and only back or up navigation
        // leave the screen.
        if ( doneBtn != null )
        {
            doneBtn.setOnClickListener(this::onDoneClicked  );
        }
    }

    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle(getString(R.string.hotel_cancellation_activity_title));
        }
    }

    @Override
    public HashMap getBIExtraData() {
        HashMap<String, String> extraDate = new HashMap<>();
        extraDate.put("travelerExternalGuid", StringUtils.nullToEmpty(ExtrasHelper.getString(getIntent(), "HotelBookingCancellationConfirmationTravelerArrangerActivity.TRAVELER_EXTERNAL_GUID")));
        return extraDate;
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.hotelBooking.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.hotelCancellationConfirmationScreen.toString();
    }

    @Override
    @Nullable
    public Intent getSupportParentActivityIntent() {
        // CLEAR_TOP makes up navigation return to an existing parent instance and close what sits
        // above it, rather than starting a second copy.
        Intent intent = super.getSupportParentActivityIntent();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return intent;
    }

    @Override
    public void onBackPressed() {
        // Cleanup runs before super, so the user's trips are removed before the activity finishes.
        saveUserContext();
        super.onBackPressed();

    }

    // The last activity of the up-navigation stack clears the activities above it
    @Override
    public void onPrepareSupportNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onPrepareSupportNavigateUpTaskStack(builder);
        int intentCount = builder.getIntentCount();
        // Guards against an empty stack. With three intents, for example, the intent at index 2
        // gets the flag.
        if (intentCount > 0) {
            Intent intent = builder.editIntentAt(intentCount - 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, otherwise
        // Android throws.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.hotel_cancellation);
        initActionBar();

        Intent intent = getIntent();
        // The segment arrives wrapped in a BaseSegmentIntentParser, and a new parser is passed as
        // the default value.
        hotelSegment = (HotelSegment) ((BaseSegmentIntentParser) ExtrasHelper.getIntentValue(intent, "INTENT_KEY_HOTEL_KEY", new BaseSegmentIntentParser())).getParsedSegment();

        HotelCancelResponse hotelCancelResponse = (HotelCancelResponse) ExtrasHelper.getObject(intent, "INTENT_KEY_HOTEL_CANCELLATION_RESPONSE", HotelCancelResponse.class);
        bindCancellationDetails(hotelSegment, hotelCancelResponse);
    }

    /**
     * Uses the arrangee's account id as the user id when it is set, so 42 becomes "42", and the
     * traveler GUID otherwise. It then asks TelneTiaModel to remove that user and its trips.
     */
    public void saveUserContext() {
        UserContext userContext = ExtrasHelper.getBundleValue(getIntent().getExtras(), "USER_CONTEXT_KEY", new UserContext());
        Arrangee arrangee = Arrangee.getCurrentArrange();
        String userId = arrangee.getAccountId() != null ? Integer.toString(arrangee.getAccountId()) : arrangee.getTravelerGuid();
        userContext.setUserId(userId);
        TelneTiaModel.getInstance().removeUserAndTrips(userContext);
    }
}
