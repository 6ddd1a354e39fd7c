/*
 * Returns the current DirectionsHelper or creates one for a given compact-mode setting.
 */
package com.welderel;

public interface ResourceResolver {

	public abstract DirectionsHelper getDirectionsHelper();

	public abstract DirectionsHelper createDirectionsHelper(boolean isCompactMode);

}
