/*
 * Cancel request on top of HotelBaseRequest: it declares HotelCancelResponse as the response type
 * and wraps each parsed cancel response in a cancel-specific result wrapper.
 */
package hotel.network;

import com.utils.common.utils.download.serverapi.ResponseWithHeader;

import hotel.pojo.RequestParams;
import hotel.pojo.data.HotelBookingCwtHotelCancelResultWrapper;
import hotel.pojo.data.HotelBookingCwtResultWrapper;
import hotel.pojo.hotelhub.HotelCancelResponse;

public class HotelCancelRequest extends HotelBaseRequest
{
    public HotelCancelRequest(String baseUrl, RequestParams params, boolean useHotelBookingSettings, boolean isSecure)
    {
        super(HotelCancelResponse.class, baseUrl, params, useHotelBookingSettings, isSecure);
    }

    @Override
    protected HotelBookingCwtResultWrapper createResultWrapper(ResponseWithHeader result)
    {
        // The result comes from a parser set up for HotelCancelResponse, so this downcast relies
        // on that response class.
        return createCancelWrapper((HotelCancelResponse) result);
    }

    /**
     * Protected so a subclass can return a different cancel wrapper while the cast stays in one
     * place.
     */
    protected HotelBookingCwtHotelCancelResultWrapper createCancelWrapper(HotelCancelResponse result)
    {
        return new HotelBookingCwtHotelCancelResultWrapper(result);
    }
}
