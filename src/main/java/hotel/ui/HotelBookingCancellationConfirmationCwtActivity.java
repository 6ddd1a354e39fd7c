/*
 * Shows the result of a hotel cancellation. onCreate reads an itinerary item key and a cancel
 * response from the launching intent, looks the hotel up in the itinerary store, marks it deleted
 * for notifications, and fills in the hotel's name, location, stay dates and cancellation id. If
 * either extra is missing or no matching hotel is found, the activity finishes right after setup.
 * The done button, the back key and the toolbar home item all lead through goToHome. Up-navigation
 * intents get FLAG_ACTIVITY_CLEAR_TOP so that activities above the parent are cleared.
 */
package hotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;

import com.appdynamics.eumagent.runtime.c;
import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.HotelType;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.ItineraryServiceActions;
import com.welderel.ItineraryStore;
import com.welderel.ViewHelper;
import com.welderel.notifications.ItineraryItemKey;
import com.welderel.ui.cards.CardViewHelper;
import com.welderel.utils.MiscNotificationsManager;

import hotel.pojo.hotelhub.HotelCancelResponse;

public class HotelBookingCancellationConfirmationCwtActivity extends BaseActivity {
    /**
     * Returns true only when both arguments are non-null and the store holds a HotelType matching
     * the key's itinerary id, item id and sequence. The done button is wired up in every case,
     * even when the caller will finish the screen.
     */
    private boolean showCancellationConfirmation(ItineraryItemKey hotelKey, HotelCancelResponse response) {
        HotelType hotel = null;
        if (response != null && hotelKey != null) {
            hotel = (HotelType) ItineraryStore.FlightQueries.findItemOfType(HotelType.class,
                    hotelKey.getItineraryId(), hotelKey.getItemId(), hotelKey.getSequence());
            if (hotel != null) {
                // The hotel is marked deleted in the notifications manager as soon as it is found,
                // before any text view is filled.
                MiscNotificationsManager.getInstance().markItemDeleted(hotel);
                this.<TextView>setText(R.id.txt_hotel_name, hotel.getName());
                this.<TextView>setText(R.id.txt_hotel_location, hotel.getLocation().getName());
                // The date line is built by CardViewHelper.formatDateRange from check-in and
                // check-out with two date patterns, and the result is inserted into the dates
                // string resource.
                this.<TextView>setText(R.id.txt_hotel_dates,
                        getString(R.string.hotel_cancellation_confirmation_hotel_dates,
                                CardViewHelper.formatDateRange(hotel.getCheckin(), hotel.getCheckout(), this, ResourceDatePattern.MONTH_DAY, ResourceDatePattern.MONTH_DAY_YEAR)));
                this.<TextView>setText(R.id.txt_your_cancel_number,
                        getString(R.string.hotel_cancellation_your_cancellation_number_is, response.getCancellationId()));
            }
        }

        // The null check means a layout without the done button does not crash here.
        Button doneBtn = (Button) ViewHelper.<Button>findViewOfTypeById(this, Button.class, R.id.btn_done);
        if (doneBtn != null) {
            c.B(doneBtn, new View.OnClickListener() {
                public void onClick(View v) {
                    // goToHome runs before finish, so the itinerary service is paused while the
                    // activity is still alive.
                    goToHome();
                    finish();
                }
            });
        }
        // hotel stays null when either input is null, so the result is false in that case too.
        return hotel != null;
    }

    /**
     * Uses the layout's toolbar as the action bar, with the home-as-up arrow shown, the app icon
     * hidden and the title from a string resource.
     */
    private void initActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle(getString(R.string.hotel_cancellation_activity_title));
        }
    }

    /**
     * Only pauses the itinerary service and starts no activity, so leaving the screen relies on
     * the caller's finish or back handling.
     */
    public void goToHome() {
        ItineraryServiceActions.pauseService(this);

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
    public Intent getSupportParentActivityIntent() {
        // A null parent intent, meaning no parent is declared, is passed through unchanged.
        Intent intent = super.getSupportParentActivityIntent();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Pauses the service before the default back handling finishes the activity.
        goToHome();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after the
        // content is set throws.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);

        setContentView(R.layout.hotel_cancellation);
        initActionBar();
        Intent intent = getIntent();
        // If the confirmation cannot be shown, the activity finishes at once, so the screen is
        // never left half-filled.
        if (!showCancellationConfirmation(
                (ItineraryItemKey) ExtrasHelper.getObject(intent, "INTENT_KEY_HOTEL_KEY", ItineraryItemKey.class),
                (HotelCancelResponse) ExtrasHelper.getObject(intent, "INTENT_KEY_HOTEL_CANCELLATION_RESPONSE", HotelCancelResponse.class))) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed to onBackPressed, so it also pauses the service instead
        // of doing parent navigation.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareSupportNavigateUpTaskStack(TaskStackBuilder builder) {
        // Flags the last intent of the synthesized up stack with CLEAR_TOP, the same flag as the
        // parent intent. An empty builder is left untouched.
        super.onPrepareSupportNavigateUpTaskStack(builder);
        int size = builder.getIntentCount();
        if (size > 0) {
            builder.editIntentAt(size - 1)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

}
