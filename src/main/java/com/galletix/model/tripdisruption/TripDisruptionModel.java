/*
 * Pairs a disruption type string with a payload whose type AI the caller chooses; @Keep keeps it
 * available for reflective loading.
 */
package com.galletix.model.tripdisruption;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.utils.common.utils.download.LoadedInRuntime;

@Keep
public class TripDisruptionModel<AI> implements LoadedInRuntime {

    @SerializedName("type")
    private String type;

    /**
     * Gson can give this field the type AI only when deserialization is handed the parameterized
     * type, for example through a TypeToken.
     */
    @SerializedName("additionalInfo")
    private AI additionalInfo;

    public AI getAdditionalInfo() {
        return additionalInfo;
    }

    public String getType() {
        return type;
    }

    public void setAdditionalInfo(AI additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TripDisruptionModel{" +
                "type='" + type + '\'' +
                ", additionalInfo=" + additionalInfo +
                '}';
    }
}
