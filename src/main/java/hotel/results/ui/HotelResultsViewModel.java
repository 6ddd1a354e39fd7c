/*
 * ViewModel holding the availability request parameters and the booking data for the hotel results
 * screen, so they outlive configuration changes. Both fields are null until set, and the setters
 * do no checks.
 */
package hotel.results.ui;

import androidx.lifecycle.ViewModel;

import com.utils.common.request.HotelAvailabilityRequestParams;

import hotel.pojo.data.HotelBookingDataCwt;

public class HotelResultsViewModel extends ViewModel {
    private HotelAvailabilityRequestParams requestParams;
    private HotelBookingDataCwt bookingData;

    public HotelBookingDataCwt getBookingData() {
        return bookingData;
    }

    public HotelAvailabilityRequestParams getRequestParams() {
        return requestParams;
    }

    public void setBookingData(HotelBookingDataCwt bookingData) {
        this.bookingData = bookingData;
    }

    public void setRequestParams(HotelAvailabilityRequestParams requestParams) {
        this.requestParams = requestParams;
    }
}
