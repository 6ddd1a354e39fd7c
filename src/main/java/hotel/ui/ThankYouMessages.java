/*
 * Builds the booking thank-you message. In arranger mode it uses the arranger text plus the
 * current arrangee's full name, or null when there is none. Otherwise it uses the plain text with
 * no name. Both messages share the view-trips string.
 */
package hotel.ui;

import com.galletix.cwttogo.R;
import com.welderel.telnetia.model.Arrangee;

public abstract class ThankYouMessages {

    public static final HotelConfirmationView getThankYouMessage(){
        if(Arrangee.isArrangerMode()){
            Arrangee arrangee = Arrangee.getCurrentArrange();
            return new HotelConfirmationView(R.string.tnx_for_booking_splited_hotel_TA, R.string.home_screen_view_trips_one_line, arrangee != null ? arrangee.getFullName() : null);
        }
        return new HotelConfirmationView(R.string.tnx_for_booking_splited, R.string.home_screen_view_trips_one_line, null);
    }
}
