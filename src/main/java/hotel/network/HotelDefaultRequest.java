/*
 * Generic request for any response class: URL building and parsing come from HotelBaseRequest, and
 * every parsed result gets the plain base result wrapper.
 */
package hotel.network;

import com.utils.common.utils.download.serverapi.ResponseWithHeader;

import hotel.pojo.RequestParams;
import hotel.pojo.data.HotelBookingCwtResultWrapper;

public class HotelDefaultRequest extends HotelBaseRequest
{
	public HotelDefaultRequest(Class responseClass, String baseUrl, RequestParams params, boolean useHotelBookingSettings, boolean isSecure)
	{
		super(responseClass, baseUrl, params, useHotelBookingSettings, isSecure);
	}

	@Override
	protected HotelBookingCwtResultWrapper createResultWrapper(ResponseWithHeader result)
	{
		return new HotelBookingCwtResultWrapper(result);
	}
}
