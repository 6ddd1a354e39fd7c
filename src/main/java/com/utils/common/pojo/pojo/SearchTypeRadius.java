/*
 * Name and radius pair, both kept as strings, parsed from the AutoCompleteRadius JSON.
 */
package com.utils.common.pojo.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

public class SearchTypeRadius implements LoadedInRuntime {
    public String name;
    public String radius;
}
