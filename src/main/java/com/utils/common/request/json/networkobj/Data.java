/*
 * Gson target for configuration entries, each bound to a dotted key through @SerializedName; a key
 * absent from the reply leaves its field null.
 */
package com.utils.common.request.json.networkobj;

import com.google.gson.annotations.SerializedName;
import com.utils.common.pojo.pojo.AutoCompleteRadius;
import com.utils.common.pojo.pojo.Autocomplete;
import com.utils.common.pojo.pojo.BookingData;
import com.utils.common.pojo.pojo.HotelBooking;

import java.util.Map;

public class Data {

	@SerializedName("client.generic.bookingItem")
	public ClientBookingItem client_booking_item;
	@SerializedName("client.generic.session")
	public ClientGenericSession client_generic_session;
	/**
	 * Raw co-branding key/value pairs, the same Map<String, String> shape that Cobranding reads
	 * from SettingsManager.
	 */
	@SerializedName("cwt.client.co-branding")
	public Map<String, String> co_branding;
	@SerializedName("client.auto_complete")
	public Autocomplete autocomplete;
	@SerializedName("cwt.client.booking_data")
	public BookingData booking_data;
	@SerializedName("client.openX")
	public OpenXBanner openXBanner;
	@SerializedName("client.auto_complete.radius")
	public AutoCompleteRadius autocompleteRadius;
	@SerializedName("client.auto_complete.images")
	public Map<String, String> autocompleteImages;
	@SerializedName("cwt.client.hotel-booking")
	public HotelBooking hotel_booking;
	/**
	 * Also typed HotelBooking, so both booking entries share one shape.
	 */
	@SerializedName("cwt.client.rail-booking")
	public HotelBooking rail_booking;

}
