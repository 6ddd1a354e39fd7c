/*
 * Parses the client setup JSON array into ClientSetup items, keeping their order. The keys id,
 * description and type are read into typed fields, value is kept as a raw element, and every other
 * key becomes an extra.
 */
package com.galletix.model.provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ClientSetupDeserializer implements JsonDeserializer<ArrayList<ClientSetup>> {

    private ClientSetup parseClientSetup(JsonElement json) {
        // Each array element must be an object; any other kind makes getAsJsonObject throw.
        JsonObject jobject = json.getAsJsonObject();
        ClientSetup setup = new ClientSetup();

        // mandatory fields
        setup.setId(jobject.get("id").getAsInt());
        // A missing description or type makes get return null, and the call on it throws, so one
        // bad item fails the whole array.
        setup.setDescription(jobject.get("description").getAsString());
        setup.setType(jobject.get("type").getAsString());
        // the value may be of any JSON type, so it is kept as is
        setup.setValue(jobject.get("value"));

        // any other key is kept as an extra
        for (String extraKey : jobject.keySet()) {
            // Example: {"id":3,"description":"d","type":"t","value":true,"scope":"all"} yields one
            // extra, scope.
            if (!"id".equals(extraKey) && !"description".equals(extraKey) && !"value".equals(extraKey) && !"type".equals(extraKey)) {
                setup.setExtra(extraKey, jobject.get(extraKey));
            }
        }

        return setup;
    }

    @Override
    public ArrayList<ClientSetup> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A single object is rejected with IllegalArgumentException rather than being wrapped as a
        // one-item list.
        if (json instanceof JsonObject) { // undesired - one setup
            throw new IllegalArgumentException("Expected Array, got Json object: " + json);
        }

        // Any other non-array element makes getAsJsonArray throw IllegalStateException.
        JsonArray jarray = json.getAsJsonArray();
        ArrayList<ClientSetup> setups = new ArrayList<>(jarray.size());
        for (int i = 0; i < jarray.size(); i++) {
            ClientSetup one = parseClientSetup(jarray.get(i));
            setups.add(one);
        }

        return setups;
    }
}
