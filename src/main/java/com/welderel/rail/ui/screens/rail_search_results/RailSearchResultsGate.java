/*
 * Static isEnabled check; no state is read, and it returns true.
 */
package com.welderel.rail.ui.screens.rail_search_results;

public abstract class RailSearchResultsGate {
    static public boolean isEnabled() {
        return true;
    }
}
