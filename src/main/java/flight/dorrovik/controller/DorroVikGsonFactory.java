/*
 * Builds a Gson instance with custom type adapters for Date and for the segment list type, and
 * exposes the same adapter pairs as arrays. getDateAdapters returns only the date pair.
 */
package flight.dorrovik.controller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.utils.common.utils.Pair2;

import flight.dorrovik.apigateway.DorroVikDateFormatParser;
import flight.dorrovik.apigateway.DorroVikSearchResponseParser.DorroVikSegmentsList;
import flight.dorrovik.apigateway.DorroVikSearchResponseParser.CustomAirSegmentAdaptor;

import java.lang.reflect.Type;
import java.util.Date;

public abstract class DorroVikGsonFactory {
    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Each pair's first element is the target type and its second the adapter registered for
        // it.
        for (Pair2 adapter : getTypeAdapters()) {
            gsonBuilder.registerTypeAdapter((Type) adapter.getFirst(), adapter.getSecond());
        }
        return gsonBuilder.create();
    }

    public static Pair2[] getTypeAdapters() {
        // New adapter instances are created on every call.
        return new Pair2[]{
                new Pair2(Date.class, new DorroVikDateFormatParser()),
                new Pair2(new DorroVikSegmentsList().getClass(), new CustomAirSegmentAdaptor())
        };
    }

    public static Pair2[] getDateAdapters() {
        return new Pair2[]{
                new Pair2(Date.class, new DorroVikDateFormatParser())
        };
    }
}
