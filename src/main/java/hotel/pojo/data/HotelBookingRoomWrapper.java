/*
 * Persists a rate plan, its booking rules response, an OpenX response and the time stamp of the
 * rules response as one unit. externalize writes the three objects through DataStreams in the
 * order rate plan, rules, OpenX, with the time stamp last. internalize reads them back in exactly
 * that order, so reordering either side breaks saved data.
 */
package hotel.pojo.data;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import hotel.openx.json.OpenXResponse;
import hotel.pojo.hotelhub.HotelBookingRulesResponse;
import hotel.pojo.hotelhub.HotelRatePlan;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

//Room wrapper which stores both Rateplan and the bookingRules
public class HotelBookingRoomWrapper implements KeepPersistable {
     private HotelRatePlan mHotelRatePlan;
     private HotelBookingRulesResponse mHotelBookingRulesResponse;
     /**
      * Stays 0 until setBookingRuleResponseTimestamp is called; the two-argument constructor
      * leaves it at 0.
      */
     private long bookingRuleResponseTimestamp = 0;
     private OpenXResponse mOpenXResponse;

     @Keep
     public HotelBookingRoomWrapper() {
          super();
     }

     /**
      * Leaves the OpenX response null; it is set separately through setmOpenXResponse.
      */
     public HotelBookingRoomWrapper(final HotelRatePlan hotelRatePlan,
                                    final HotelBookingRulesResponse hotelBookingRulesResponse) {
          super();
          mHotelRatePlan = hotelRatePlan;
          mHotelBookingRulesResponse = hotelBookingRulesResponse;
     }

    @Override
    public void externalize(final DataOutput dataOutput) throws IOException {
        DataStreams.writeExternalizable(dataOutput, mHotelRatePlan);
        DataStreams.writeExternalizable(dataOutput, mHotelBookingRulesResponse);
        DataStreams.writeExternalizable(dataOutput, mOpenXResponse);
        // The long is boxed for writeNullableLong, so a value is written here and never the null
        // marker; internalize assigns what readNullableLongValue returns to the long field.
        DataStreams.writeNullableLong(dataOutput, bookingRuleResponseTimestamp);
    }

    @Override
    public void internalize(final DataInput dataInput) throws IOException {
        mHotelRatePlan = DataStreams.readNullableInstance(HotelRatePlan.class, dataInput);
        mHotelBookingRulesResponse = DataStreams.readNullableInstance(HotelBookingRulesResponse.class, dataInput);
        mOpenXResponse = DataStreams.readNullableInstance(OpenXResponse.class, dataInput);
        bookingRuleResponseTimestamp = DataStreams.readNullableLongValue(dataInput);
    }

     public long getBookingRuleResponseTimestamp() {
          return bookingRuleResponseTimestamp;
     }

     public HotelBookingRulesResponse getHotelBookingRulesResponse() {
          return mHotelBookingRulesResponse;
     }

     public HotelRatePlan getHotelRatePlan() {
          return mHotelRatePlan;
     }

     public OpenXResponse getmOpenXResponse() {
          return mOpenXResponse;
     }

     public void setBookingRuleResponseTimestamp(final long bookingRuleResponseTimestamp) {
          this.bookingRuleResponseTimestamp = bookingRuleResponseTimestamp;
     }

     public void setHotelBookingRulesResponse(final HotelBookingRulesResponse hotelBookingRulesResponse) {
          mHotelBookingRulesResponse = hotelBookingRulesResponse;
     }

     public void setHotelRatePlan(final HotelRatePlan hotelRatePlan) {
          mHotelRatePlan = hotelRatePlan;
     }

     public void setmOpenXResponse(final OpenXResponse openXResponse) {
          mOpenXResponse = openXResponse;
     }
}
