/*
 * Confirmation screen shown after a manual hotel reservation. It shows a toolbar with no title, up
 * or home button and ignores the back button. Its Done button sends the user to the home screen
 * with a flag asking it to retrieve reservations. It also names its reporting module and view and
 * adds the chat menu icon.
 */
package hotel.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.appdynamics.eumagent.runtime.c;
import com.common.chatmenu.ui.ChatMenuViews;
import com.galletix.cwttogo.R;
import com.utils.common.app.BaseActivity;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.NavigationHelper;

public class HotelBookingManualReservationActivity extends BaseActivity {


    /**
     * Reads the toolbar from manual_booking_layout, so it must run after setContentView.
     */
    private void initActionBar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.hotelBooking.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.manualBookingConfirmation.toString();
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manual_booking_layout);
        initActionBar();
        TextView subtitle = findViewById(R.id.sub_title);
        // Appends an exclamation mark to whatever text the layout set.
        subtitle.setText(subtitle.getText() + "!");
        Button done = findViewById(R.id.btn_done);
        done.setText(getString(R.string.btn_done).toUpperCase());
        c.B(done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("SHOULD_RETRIEVE_RESERVATIONS", true);
                // Opens HOME with FLAG_ACTIVITY_CLEAR_TOP and SHOULD_RETRIEVE_RESERVATIONS set to
                // true; since back is ignored, this button is the screen's only way out.
                NavigationHelper.startScreen(HotelBookingManualReservationActivity.this, "HOME", Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The chat icon is reported under this screen's BI view name; returning true keeps the
        // menu displayed.
        ChatMenuViews.addMenuIcon(menu, this, this.getBIViewName(), MainVariantProvider.getMainVariant().getThirdPartyReportingManager(this));
        return true;

    }
}
