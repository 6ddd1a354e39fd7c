/*
 * Search types string with a nullable integer radius, used as the value type of Autocomplete.
 */
package com.utils.common.pojo.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

public class SearchTypesForItem implements LoadedInRuntime {
    public String types;
    public Integer radius;
}
