package flight.dorrovik.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.galletix.cwttogo.FakeAndroidKeyStore;
import com.galletix.cwttogo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Date;

import dorrovik.pojo.AirportPlaces;

/**
 * The search form's request rules: the cabin label the picker shows becomes the class the search
 * sends, and Search is allowed only with both legs complete, or the outbound alone for one way.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FlightRequestTest {

    @Test
    public void cabinLabelsAndValidity() {
        FakeAndroidKeyStore.install();
        String business = RuntimeEnvironment.getApplication().getString(R.string.cabin_class_business);
        FlightRequest.Builder builder = new FlightRequest.Builder();
        builder.withCabin(business);
        assertEquals("business", builder.getCabin());
        builder.withCabin("Sleeper");
        assertEquals("coach", builder.getCabin());

        builder.withDepartureAirport(new AirportPlaces());
        builder.withArrivalAirport(new AirportPlaces());
        builder.withDepartureDate(new Date());
        assertFalse(builder.isValid(true));
        builder.withDepartureArrivalTime("10:00");
        assertTrue(builder.isValid(true));
        assertFalse(builder.isValid(false));
        builder.withReturnDate(new Date());
        assertFalse(builder.isValid(false));
        builder.withReturnDepartureArrivalTime("18:00");
        assertTrue(builder.isValid(false));
    }

    /** A one-way request, its return date never set, goes into a parcel as the intent carrying it does. */
    @Test
    public void oneWayRequestParcels() {
        FlightRequest.Builder builder = new FlightRequest.Builder();
        builder.withDepartureAirport(new AirportPlaces());
        builder.withArrivalAirport(new AirportPlaces());
        Date departure = new Date();
        builder.withDepartureDate(departure);
        builder.withDepartureArrivalTime("10:00");
        Parcel parcel = Parcel.obtain();
        builder.build().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(departure, FlightRequest.CREATOR.createFromParcel(parcel).getDepartureDate());
    }
}
