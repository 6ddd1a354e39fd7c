/*
 * Serializes a DirectDivDTO held as JSON content, optionally merging a ViewDataDTO into the
 * top-level object under a caller-chosen key. setKeyedViewData must be called before toJsonString
 * for the merge to happen.
 */
package com.utils.common.reporting.internal.reporting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.utils.common.reporting.internal.reporting.download.dto.DirectDivDTO;
import com.utils.common.reporting.internal.reporting.download.dto.viewdata.ViewDataDTO;
import com.utils.common.utils.download.impl.json.JsonContent;

public class DirectDivJsonSerializer extends JsonContent {
    private String key;
    private ViewDataDTO viewData;

    @Override
    public String toJsonString() {
        String jsonString = null;

        // The content must be a DirectDivDTO or null; null content gives a null string.
        DirectDivDTO dto = (DirectDivDTO) this.getContent();

        if (dto != null) {
            Gson gson = this.getGson();
            String heavyDataKey = this.key;
            ViewDataDTO heavyDataObject = this.viewData;

            // The merge happens only when both the key and the view data are set; otherwise the
            // plain DTO form is used.
            if (heavyDataObject != null && heavyDataKey != null) {
                JsonElement json = gson.toJsonTree(dto);

                if (json != null && json.isJsonObject()) {
                    JsonObject jsonObject = json.getAsJsonObject();
                    // JsonObject.add replaces an existing member of the same name, so a key
                    // matching a DTO field overwrites that field.
                    jsonObject.add(heavyDataKey, gson.toJsonTree(heavyDataObject));
                    jsonString = gson.toJson(jsonObject);
                }
            }

            // Fallback when no merge happened, including a DTO that did not serialize to a JSON
            // object.
            if (jsonString == null) {
                jsonString = gson.toJson(dto);
            }
        }
        return jsonString;
    }

    public void setKeyedViewData(String key, ViewDataDTO viewData) {
        this.key = key;
        this.viewData = viewData;
    }
}
