/*
 * Holds one client setup item: an int id, a description, a type, a value of any JSON kind, and a
 * map of extra keys. ClientSetupDeserializer fills it through the setters.
 */
package com.galletix.model.provider;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

import java.util.HashMap;
import java.util.Map;

public class ClientSetup  implements LoadedInRuntime {
    @SerializedName("id")
    private int id;
    @SerializedName("description")
    private String description;
    @SerializedName("type")
    private String type;
    /**
     * Neither field has a serialized name; both are filled by the deserializer.
     */
    private JsonElement value;
    private Map<String, JsonElement> extras;


    public String getDescription() {
        return description;
    }

    public JsonElement getExtra(String key) {
        // Returns null both when no extras exist and when the key is absent.
        return extras != null ? extras.get(key) : null;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public JsonElement getValue() {
        return value;
    }

    public boolean hasExtras() {
        // False until the first setExtra call, which creates the map even when the value is null.
        return extras != null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // region setters/getters
    public void setExtra(String key, JsonElement value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(JsonElement value) {
        this.value = value;
    }

    // endregion


    @Override
    public String toString() {
        return "ClientSetup{" +
                "id=" + id +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                ", value=" + value +
                ", extras=" + extras +
                '}';
    }
}
