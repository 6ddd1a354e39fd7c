package hotel.network;

import hotel.pojo.RequestParams;

/**
 * Hotel request whose parsed response of type T comes back in the plain result wrapper.
 */
public class CwtDefaultRequest<T> extends HotelDefaultRequest
{
	public CwtDefaultRequest(Class<T> responseClass, String baseUrl, RequestParams params, boolean useHotelBookingSettings, boolean isSecure)
	{
		super(responseClass, baseUrl, params, useHotelBookingSettings, isSecure);
	}
}
