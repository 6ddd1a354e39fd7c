/*
 * Gson support for the segment lists of a search response: each array element's "type" field picks
 * the class to build it as. Layovers stay DorroVikBaseFlightSegment and flights become
 * DorroVikFlightSegment. The adaptor must be registered for the List<DorroVikBaseFlightSegment>
 * type for Gson to call it, and it always returns a DorroVikSegmentsList.
 */
package flight.dorrovik.apigateway;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class DorroVikSearchResponseParser {

	public static class CustomAirSegmentAdaptor implements JsonDeserializer<List<DorroVikBaseFlightSegment>> {

	    /**
	     * Type string to segment class; lookups need the exact string, so "Flight" or "FLIGHT" is
	     * not found.
	     */
	    private static Map segmentClassesByType = new TreeMap<>();

	    static {
	        segmentClassesByType.put("layover", DorroVikBaseFlightSegment.class);
	        segmentClassesByType.put("flight", DorroVikFlightSegment.class);
	    }

	    @Override
	    public List<DorroVikBaseFlightSegment> deserialize(JsonElement json,
	                                                         Type typeOfT,
	                                                         JsonDeserializationContext context) {
	        List<DorroVikBaseFlightSegment> segments = new DorroVikSegmentsList<>();

	        for (JsonElement jsonElement : json.getAsJsonArray()) {
	            // An element with no type, or with a type not in the map, is skipped rather than
	            // failing the whole list.
	            JsonElement aSeg = jsonElement.getAsJsonObject().get("type");

	            if (aSeg != null) {
	                String elementType = aSeg.getAsString();
	                Class elementClass = (Class) segmentClassesByType.get(elementType);

	                if (elementClass != null) {
	                    // context.deserialize builds the element with Gson's normal handling for
	                    // the chosen class.
	                    segments.add((DorroVikBaseFlightSegment) context.deserialize(jsonElement, elementClass));
	                }
	            }
	        }

	        return segments;
	    }
	}

	/**
	 * List of flight segments returned by the custom segment deserializer.
	 */

	public static final class DorroVikSegmentsList<DorroVikBaseFlightSegment> extends ArrayList<flight.dorrovik.apigateway.DorroVikBaseFlightSegment> {
	}
}
