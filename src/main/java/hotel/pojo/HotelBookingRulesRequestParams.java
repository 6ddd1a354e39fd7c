/*
 * Gathers the inputs of a hotel booking-rules request, all held as strings. getParamsMap turns
 * them into request parameters, and externalize/internalize persist all nine fields to a data
 * stream in one fixed order. The traveler GUID is not a constructor argument and reaches the
 * object only through its setter.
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

public class HotelBookingRulesRequestParams implements RequestParams, KeepPersistable {

	private String hotelCode;
	private String sessionId;
	private String ratePlanID;
	private String start;
	private String end;
	private String iataCode;
	private String travelerExternalGuid;
	private String numberOfGuests;
	private String countryCode;
	
	@Keep  
	public HotelBookingRulesRequestParams() {
		
	}
	
	/**
	 * This constructor takes numberOfGuests before iataCode, with countryCode last. Callers must
	 * keep that order, because every parameter is a String and swapped arguments compile without
	 * warning.
	 */
	public HotelBookingRulesRequestParams(String hotelCode, String sessionId, String ratePlanID, String start, String end, String numberOfGuests, String iataCode, String countryCode) {
		this.hotelCode = hotelCode;
		this.sessionId = sessionId;
		this.ratePlanID = ratePlanID;
		this.start = start;
		this.end = end;
		this.numberOfGuests = numberOfGuests;
		this.iataCode = iataCode;
		this.countryCode = countryCode;
	}
	
	@Override
	public void externalize(DataOutput out) throws IOException {
		// Writes hotelCode, sessionId, ratePlanID, start, end, numberOfGuests, iataCode, GUID and
		// countryCode, and internalize reads in the same order, so a field added to one method
		// must be added at the same spot in the other.
		DataStreams.writeNullableString(out, hotelCode);
		DataStreams.writeNullableString(out, sessionId);
		DataStreams.writeNullableString(out, ratePlanID);
		DataStreams.writeNullableString(out, start);
		DataStreams.writeNullableString(out, end);
		DataStreams.writeNullableString(out, numberOfGuests);
		DataStreams.writeNullableString(out, iataCode);
		DataStreams.writeNullableString(out, travelerExternalGuid);
		DataStreams.writeNullableString(out, countryCode);
	}
	
	public String getHotelCode() {
		return hotelCode;
	}
	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public String getRatePlanID() {
		return ratePlanID;
	}
	public void setRatePlanID(String ratePlanID) {
		this.ratePlanID = ratePlanID;
	}
	
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	
	public String getNumberOfGuests() {
		return numberOfGuests;
	}
	public void setNumberOfGuests(String numberOfGuests) {
		this.numberOfGuests = numberOfGuests;
	}
	
	public String getIataCode() {
		return iataCode;
	}
	public void setIataCode(String iataCode) {
		this.iataCode = iataCode;
	}
		
	public void setTravelerExternalGuid(String travelerExternalGuid) {
		this.travelerExternalGuid = travelerExternalGuid;
	}
		
	@Override
	public Map<String, String> getParamsMap() {
		Map<String, String> paramsMap = new HashMap<>();
		// The first seven keys are always present and carry a null value when their field is null;
		// the GUID and countryCode keys appear only when they are set. For example, with
		// countryCode null and a GUID set, the map has eight entries.
		paramsMap.put("hotelCode", hotelCode);
		paramsMap.put("sessionId", sessionId);
		paramsMap.put("ratePlanID", ratePlanID);
		paramsMap.put("start", start);
		paramsMap.put("end", end);
		paramsMap.put("numberOfGuests", numberOfGuests);
		paramsMap.put("iataCode", iataCode);
		if(travelerExternalGuid!=null) {
			paramsMap.put("travelerExternalGuid", travelerExternalGuid);
		}
		if(countryCode!=null) {
			paramsMap.put("countryCode", countryCode);
		}
		return paramsMap;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		// Each read must match the write at the same position in externalize; misaligning one read
		// shifts every later field.
		hotelCode = DataStreams.readNullableString(in);
		sessionId = DataStreams.readNullableString(in);
		ratePlanID = DataStreams.readNullableString(in);
		start = DataStreams.readNullableString(in);
		end = DataStreams.readNullableString(in);
		numberOfGuests = DataStreams.readNullableString(in);
		iataCode = DataStreams.readNullableString(in);
		travelerExternalGuid = DataStreams.readNullableString(in);
		countryCode = DataStreams.readNullableString(in);
	}

}
