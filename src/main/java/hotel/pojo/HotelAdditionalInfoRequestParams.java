/*
 * Collects the inputs of a hotel additional-info request and offers them two ways: getParamsMap
 * builds a string map of request parameters, and externalize/internalize persist every field to a
 * data stream. The map leaves out the memberships and the chain code, which are only persisted.
 * Those two and the traveler GUID are set through setters, not through the four-argument
 * constructor.
 */
package hotel.pojo;

import androidx.annotation.Keep;

import com.galletix.model.users.telnetia.pojo.Membership;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotelAdditionalInfoRequestParams implements RequestParams, KeepPersistable {
	private String travelerExternalGuid;
	private String hotelCode;
	private String sessionId;
	private int imageWidth;
	private int imageHeight;
	private ArrayList<Membership> travelerMemberships;
	private String hotelHarpChainCode;
	
	@Keep 
	public HotelAdditionalInfoRequestParams() {
		
	}
	
	public HotelAdditionalInfoRequestParams(String hotelCode, String sessionId, int imageWidth, int imageHeight) {
		this.hotelCode = hotelCode;
		this.sessionId = sessionId;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}
	
	@Override
	public void externalize(DataOutput out) throws IOException {
		// The stream order is hotelCode, sessionId, width, height, GUID, memberships, chain code,
		// and internalize reads in the same order, so a new field must go at the same position in
		// both methods.
		DataStreams.writeNullableString(out, hotelCode);
		DataStreams.writeNullableString(out, sessionId);
		out.writeInt(imageWidth);
		out.writeInt(imageHeight);
		DataStreams.writeNullableString(out, travelerExternalGuid);
		DataStreams.writeExternalizableCollection(out, travelerMemberships);
		DataStreams.writeNullableString(out, hotelHarpChainCode);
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
	
	public int getImageWidth() {
		return imageWidth;
	}
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}
	
	public int getImageHeight() {
		return imageHeight;
	}
	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
	
	public void setTravelerExternalGuid(String travelerExternalGuid) {
		this.travelerExternalGuid = travelerExternalGuid;
	}
		
	@Override
	public Map<String, String> getParamsMap() {
		Map<String, String> paramsMap = new HashMap<>();
		// hotelCode and sessionId are put even when they are null, because HashMap accepts null
		// values; only the GUID is skipped when it is absent.
		paramsMap.put("hotelCode", hotelCode);
		paramsMap.put("sessionId", sessionId);
		// The sizes go in as decimal text; for example, an imageWidth of 640 becomes "640".
		paramsMap.put("imageWidth", String.valueOf(imageWidth));
		paramsMap.put("imageHeight", String.valueOf(imageHeight));
		if(travelerExternalGuid!=null) {
			paramsMap.put("travelerExternalGuid", travelerExternalGuid);
		}
		return paramsMap;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		hotelCode = DataStreams.readNullableString(in);
		sessionId = DataStreams.readNullableString(in);
		imageWidth = in.readInt();
		imageHeight = in.readInt();
		travelerExternalGuid = DataStreams.readNullableString(in);
		// Rebuilds the list that writeExternalizableCollection wrote in externalize, with
		// Membership as the element class.
		travelerMemberships = (ArrayList<Membership>) DataStreams.readArrayList(Membership.class, in, 0);
		hotelHarpChainCode = DataStreams.readNullableString(in);
	}
	
	public void setMemberships(ArrayList<Membership> memberships) {
		travelerMemberships=memberships;
	}
	
	public void setChainCode(String hotelHarpChainCode) {
		this.hotelHarpChainCode = hotelHarpChainCode;
	}
}
