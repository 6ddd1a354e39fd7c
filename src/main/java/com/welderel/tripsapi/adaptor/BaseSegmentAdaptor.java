/*
 * Turns a JSON array of travel segments into a BaseSegmentsList of concrete subclasses, picking
 * each element's class from its typeDescription string through a static lookup table. The same
 * table is exposed for stream reading, where BaseSegmentIntentParser uses it to choose the class
 * to internalize.
 */
package com.welderel.tripsapi.adaptor;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.tripsapi.scheme.AirSegment;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.scheme.BaseSegmentsList;
import com.welderel.tripsapi.scheme.CarSegment;
import com.welderel.tripsapi.scheme.HotelSegment;
import com.welderel.tripsapi.scheme.RailSegment;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BaseSegmentAdaptor implements JsonDeserializer<List<BaseSegment>>, LoadedInRuntime {
	
	/**
	 * Adding a segment kind means adding one entry here; the table is filled once when the class
	 * loads and is not modified afterwards.
	 */
	private final static Map<String, Class<? extends BaseSegment>> segmentMap = new TreeMap<String, Class<? extends BaseSegment>>();
	static { //keys are the values of BaseSegment.typeDescription
		segmentMap.put("air", AirSegment.class);
		segmentMap.put("hotel", HotelSegment.class);
        segmentMap.put("rail", RailSegment.class);
        segmentMap.put("car", CarSegment.class);
	}
	
	public BaseSegmentAdaptor(){
	}
	
	@Override
	public List<BaseSegment> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		BaseSegmentsList<BaseSegment> result = new BaseSegmentsList<BaseSegment>();
		
		for (JsonElement element : json.getAsJsonArray()){
			BaseSegment bSegment = null;
			// Every element must be a JSON object, otherwise getAsJsonObject throws; elements
			// lacking typeDescription, or with a value absent from the table such as "bus", are
			// dropped without error.
			JsonElement descEL = element.getAsJsonObject().get("typeDescription");
			if (descEL!=null){
				String desc = descEL.getAsString();
				Class<? extends BaseSegment> aClass = segmentMap.get(desc);
				if (aClass!=null){
					bSegment = context.deserialize(element, aClass);
					result.add(bSegment);
				}
			}
		}
		
		return result;
	}
	
	public static Class<? extends BaseSegment> getClassByTypeDescription(String typeDescription) {
		return segmentMap.get(typeDescription);
	}
}
