/*
 * JSON response wrapper whose public result field carries the hotel search results.
 */
package hotel.pojo.hotelhub;

import com.utils.common.request.json.networkobj.BaseJsonResponse;

public class HotelBookingSearchResponse extends BaseJsonResponse {

    public CwtSearchHotelResults result;

}
