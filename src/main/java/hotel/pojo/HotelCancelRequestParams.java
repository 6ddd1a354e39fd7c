/*
 * Holds the identifiers of a hotel cancellation request, supplies them as request parameters
 * through getParamsMap, and persists them to a data stream through externalize and internalize.
 * All seven fields come from the constructor and only the GUID has a setter, so after construction
 * the object changes only through that setter or through internalize, which overwrites every
 * field.
 */
package hotel.pojo;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HotelCancelRequestParams implements RequestParams, KeepPersistable {
	private String reservationId;
	private String itineraryId;
	private String itineraryHotelId;
	private String userSub;
	private String travelerExternalGuid;
	private String pnr;
	private String cwtReservationId;
	
	@Keep  
	public HotelCancelRequestParams() {
		
	}
	
	/**
	 * Values are stored by position, and all seven parameters are Strings, so swapped arguments
	 * compile without warning. The GUID comes last here but is written fifth in the stream.
	 */
	public HotelCancelRequestParams(String reservationId, String itineraryId, String itineraryHotelId, String userSub, String pnr, String cwtReservationId, String travelerExternalGuid) {
		this.reservationId = reservationId;
		this.itineraryId = itineraryId;
		this.itineraryHotelId = itineraryHotelId;
		this.userSub = userSub;
		this.pnr = pnr;
		this.cwtReservationId = cwtReservationId;
		this.travelerExternalGuid = travelerExternalGuid;
	}
	
	/**
	 * The stream holds seven strings in this order, and internalize reads the same seven in the same
	 * order.
	 */
	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeNullableString(out, reservationId);
		DataStreams.writeNullableString(out, itineraryId);
		DataStreams.writeNullableString(out, itineraryHotelId);
		DataStreams.writeNullableString(out, userSub);
		DataStreams.writeNullableString(out, travelerExternalGuid);
		DataStreams.writeNullableString(out, pnr);
		DataStreams.writeNullableString(out, cwtReservationId);
	}

	public void setTravelerExternalGuid(String travelerExternalGuid) {
		this.travelerExternalGuid = travelerExternalGuid;
	}
	
	@Override
	public Map<String, String> getParamsMap() {
		Map<String, String> paramsMap = new HashMap<>();
		// reservationId, itineraryId, userSub and itineraryHotelId are always mapped, even when
		// their values are null. travelerExternalGuid, pnr and cwtReservationId are added only
		// when non-null, so the map holds four to seven entries.
		paramsMap.put("reservationId", reservationId);
		paramsMap.put("itineraryId", itineraryId);
		paramsMap.put("userSub", userSub);
		paramsMap.put("itineraryHotelId", itineraryHotelId);
		if(travelerExternalGuid!=null) {
			paramsMap.put("travelerExternalGuid", travelerExternalGuid);
		}
		if(pnr!=null) {
			paramsMap.put("pnr", pnr);
		}
		if(cwtReservationId!=null) {
			paramsMap.put("cwtReservationId", cwtReservationId);
		}
		return paramsMap;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		reservationId = DataStreams.readNullableString(in);
		itineraryId = DataStreams.readNullableString(in);
		itineraryHotelId = DataStreams.readNullableString(in);
		userSub = DataStreams.readNullableString(in);
		travelerExternalGuid = DataStreams.readNullableString(in);
		pnr = DataStreams.readNullableString(in);
		cwtReservationId = DataStreams.readNullableString(in);
	}

}
