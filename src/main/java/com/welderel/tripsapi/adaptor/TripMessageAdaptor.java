/*
 * Deserializes a JSON array of trip messages into a MessagesList, choosing each element's Gson
 * target class from its subType. Known sub types map to specific message classes; any other sub
 * type falls back to the base Message class, so unrecognized messages are still kept.
 */
package com.welderel.tripsapi.adaptor;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.tripsapi.scheme.FlightAlertMessage;
import com.welderel.tripsapi.scheme.FlightConnectionMessage;
import com.welderel.tripsapi.scheme.Message;
import com.welderel.tripsapi.scheme.MessagesList;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TripMessageAdaptor implements JsonDeserializer<List<Message>>, LoadedInRuntime {
	
	private static Map<String, Class<? extends Message>> messagesMap = new TreeMap<String, Class<? extends Message>>();
	static {
		messagesMap.put("flightAlert", FlightAlertMessage.class);
		messagesMap.put("flightConnection", FlightConnectionMessage.class);
	}
	
	public TripMessageAdaptor(){
	}
	
	@Override
	public List<Message> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		MessagesList result = new MessagesList();
		
		for (JsonElement element : json.getAsJsonArray()){
			Message message = null;
			JsonElement messageType = element.getAsJsonObject().get("type");
			JsonElement messageSybtype = element.getAsJsonObject().get("subType");
			
			// Both type and subType must be present; an element missing either is skipped, and a
			// non-object element makes getAsJsonObject throw.
			if (messageType!=null && messageSybtype!=null){
				// the type is read but the parser is chosen by sub type only
				messageType.getAsString();
				String subType = messageSybtype.getAsString();
				Class<? extends Message> aClass = getMessageParser(subType);
				message = context.deserialize(element, aClass);
			}
			
			// Only non-null results are added, which also filters out the skipped elements whose
			// message stayed null.
			if (message!=null){
				result.add(message);
			}
		}
		
		return result;
	}
	
	/**
	 * Never returns null: "flightConnection" gives FlightConnectionMessage, while an unlisted
	 * value such as "gateChange" gives Message.
	 */
	public static Class<? extends Message> getMessageParser(String subType){
		Class<? extends Message> aClass = messagesMap.get(subType);
		if (aClass == null){
			aClass = Message.class;
		}
		return aClass;
	}

}
