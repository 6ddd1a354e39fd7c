package com.welderel;

/**
 * Implemented by the activity that hosts an item view: it hands the fragment the trip's items as a
 * DirectionsHelper.
 */
public interface DirectionsProvider {
    /**
     * The helper built last, or a new one when none is built yet; null when the trip is not found.
     */
    DirectionsHelper getDirectionsHelper();

    /**
     * Builds the helper from the stored trip; reload builds it again even when one is held.
     */
    DirectionsHelper createDirectionsHelper(boolean reload);
}
