/*
 * Holds a raw JSON array string and parses it into SearchTypeRadius entries on first request,
 * caching the result.
 */
package com.utils.common.pojo.pojo;

import com.google.gson.Gson;
import com.utils.common.utils.download.LoadedInRuntime;

public class AutoCompleteRadius implements LoadedInRuntime {
    public String value;
    private SearchTypeRadius[] parsedValue;

    public SearchTypeRadius[] getParsedValue() {
        // Parsed once, so later changes to value are not picked up; a null value makes Gson return
        // null, so parsing is retried on each call.
        if (parsedValue == null) {
            Gson gson = new Gson();
            parsedValue = gson.fromJson(value, SearchTypeRadius[].class);
        }
        return parsedValue;
    }
}
