/*
 * Map from a string key to the search types and radius for that item, loaded at runtime.
 */
package com.utils.common.pojo.pojo;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.HashMap;

public class Autocomplete extends HashMap<String, SearchTypesForItem> implements LoadedInRuntime {
}
