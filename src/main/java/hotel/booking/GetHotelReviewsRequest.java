/*
 * Carries a hotel id for a reviews request, fixing the page size at 200 on construction.
 */
package hotel.booking;

import com.utils.common.utils.download.LoadedInRuntime;

public class GetHotelReviewsRequest implements LoadedInRuntime {
    public int pageSize;
    public String hotelId;


    public GetHotelReviewsRequest(String hotelIdin) {
        hotelId =hotelIdin;
        pageSize = 200;
    }

}
