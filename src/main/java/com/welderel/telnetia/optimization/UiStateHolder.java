/*
 * Keeps one TravelersListState in a static field shared across the process; getState returns it,
 * setState replaces it, and it starts from a default state.
 */
package com.welderel.telnetia.optimization;

import com.welderel.telnetia.optimization.ui_update.views.TravelersListState;

public final class UiStateHolder {

    public static final UiStateHolder INSTANCE = new UiStateHolder();

    // Starts with the state's default values
    private static TravelersListState state = new TravelersListState();

    public static TravelersListState getState() {
        return state;
    }

    public static void setState(TravelersListState newState) {
        state = newState;
    }

    private UiStateHolder() {

    }
}
