/*
 * Builds the default property map for review analytics. For each of six fixed keys it takes the
 * value stored in the shared review properties, or a default when that value is missing or null: 0
 * for the counts and scores, and an empty string for the explanatory word.
 */
package hotel.utils;

import com.galletix.model.ModelsHub;
import com.galletix.model.SharedData;

import java.util.HashMap;
import java.util.Map;

public abstract class ReviewAnalyticsHelper {


    /**
     * A key whose stored value is null gets the default, so every key is always present in the
     * result.
     */
    private static void putWithDefault(HashMap result, SharedData sharedData, String key, Object defaultValue) {

        Object value = sharedData.getBIReviewsProperties().get(key);
        if (null != value) {
            result.put(key, value);
        } else {
            result.put(key, defaultValue);
        }
    }

    public static Map getReviewAnalyticsDefaults() {

        HashMap result = new HashMap();

        // Reads from the shared singleton on each call, so the result reflects the stored
        // properties at that moment.
        ModelsHub modelsHub = ModelsHub.getInstance();
        final SharedData sharedData = modelsHub.getSharedData();
        putWithDefault(result, sharedData, "Average of Reviews per Property", 0);
        putWithDefault(result, sharedData, "Amount of Properties with Reviews", 0);
        putWithDefault(result, sharedData, "Amount of Properties with Reviews Above Selected Position", 0);
        putWithDefault(result, sharedData, "Number of Hotel Reviews", 0);
        putWithDefault(result, sharedData, "Review Score of Hotel", 0);
        putWithDefault(result, sharedData, "Explanatory Word of Review", "");

        return result;
    }
}
